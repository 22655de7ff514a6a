/*
 * Keeps the app's login state on AppContext and links it to the ShareSDK QQ (QZone), Sina Weibo
 * and WeChat platforms. The login type stored in AppConfig picks which Platform to build. After an
 * authorization, setUserInfo copies the platform's user name and icon into a UserInfo and marks
 * AppContext as logged in. Logging out reverses this: it removes the platform account, clears the
 * stored login JSON and type, resets AppContext and sends a local cancel broadcast.
 */
package com.velriro.leyousm.utils;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.fastjson.JSONObject;
import com.velriro.leyousm.AppConfig;
import com.velriro.leyousm.AppContext;
import com.velriro.leyousm.activity.LoginActivity;
import com.velriro.leyousm.bean.Member;
import com.velriro.leyousm.bean.UserInfo;

public enum LoginHelp {
    mHelp;

    public LoginHelp getInstance() {
        return mHelp;
    }

    /**
     * Any login type other than the three matched here returns null, so callers must null-check.
     */
    public Platform getPLPlatform(Context context, int login_type) {
        Platform mPlatform = null;
        if (login_type == LoginActivity.TYPE_QQ) {
            mPlatform = new QZone(context);
        } else if (login_type == LoginActivity.TYPE_SINA) {
            mPlatform = new SinaWeibo(context);
        } else if (login_type == LoginActivity.TYPE_WX) {
            mPlatform = new Wechat(context);
        }
        return mPlatform;
    }

    /**
     * Works as a guard: a false result means LoginActivity has already been started from the given
     * context.
     */
    public boolean isLogin(AppContext app, Context context) {
        boolean isLogin;
        if (!app.isLogin) {
            Intent mIntent = new Intent(context, LoginActivity.class);
            context.startActivity(mIntent);
            isLogin = false;
        } else {
            isLogin = true;
        }
        return isLogin;
    }

    public int getLoginType(Context context) {
        return AppConfig.getInstance().getLoginType(context);
    }

    public void setUserInfo(Platform mPlatform, AppContext app, UserInfo mInfo) {
        int login_type = getLoginType(app);
        PlatformDb mDb = mPlatform.getDb();
        if (mInfo == null) {
            mInfo = new UserInfo();
        }
        String url = null;
        // The QQ icon comes from the raw iconQQ field, passed through StringUtils.sub with 140
        // appended; other platforms use the db's own user icon.
        if (login_type == LoginActivity.TYPE_QQ) {
            url = StringUtils.mUtils.sub(mDb.get("iconQQ")) + "140";
        } else {
            url = mDb.getUserIcon();
        }
        mInfo.setUrl(url);
        mInfo.setName(mDb.getUserName());
        // Delegating keeps info and isLogin set together for both login paths.
        setUserInfo(mInfo, app);
    }

    public synchronized void saveLoginJson(final Context context, final UserInfo info) {
        // fastjson serializes the user and stores it on a new thread, so the method returns before
        // the write finishes and synchronized covers only starting the thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                AppConfig.getInstance().setLoginJson(context, JSONObject.toJSONString(info));
            }
        }).start();
    }

    public void setUserInfo(UserInfo mInfo, AppContext app) {
        app.info = mInfo;
        app.isLogin = true;
    }

    public void cancelLogin(AppContext app) {
        app.info = null;
        app.isLogin = false;
    }

    public void cancelLogin(Context mContext, AppContext app) {

        int login_type = AppConfig.getInstance().getLoginType(mContext);
        // Type 0 is the value written at logout, so a logged-out state clears and broadcasts
        // nothing.
        if (login_type != 0) {
            if (login_type != 0 && login_type != LoginActivity.TYPE_APP) {
                Platform mPlatform = getPLPlatform(mContext, login_type);
                // The isValid check limits removeAccount to a platform that reports a valid
                // authorization.
                if (mPlatform != null && mPlatform.isValid()) {
                    mPlatform.removeAccount();
                }
            }
            AppConfig.getInstance().setLoginJson(mContext, "");
            AppConfig.getInstance().setLoginType(mContext, 0);
            cancelLogin(app);
            // LocalBroadcastManager delivers this only inside the app, to receivers registered for
            // this action, with login=false.
            Intent mIntent = new Intent("com.velriro.lysm.action.login.cancel");
            mIntent.putExtra("login", false);
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(mIntent);
        }
    }

    /**
     * A member passes only when StringUtils.isEmptys finds its phone non-empty.
     */
    public boolean CheckUserInfo(Member member) {
        String phone = member.getPhone();
        if (StringUtils.mUtils.isEmptys(phone)) {
            return false;
        }
        return true;
    }
}
