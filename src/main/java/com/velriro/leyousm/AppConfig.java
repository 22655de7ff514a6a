/*
 * Stores app settings and cached strings in SharedPreferences through one shared instance. Login,
 * account, address, network, push and payment-token values live in the default preferences file;
 * article data uses the "ArticleList" file, two list caches use "ShopList", and area, category and
 * event caches with their timestamps use "CategoryCache". Most setters commit inline on the
 * calling thread, while the payment-token, article and list-cache setters wrap the write in a
 * Runnable handed to PoolManager. Each getter supplies its own default, so callers must know which
 * sentinel a missing key returns.
 */
package com.velriro.leyousm;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.velriro.leyousm.utils.PoolManager;

public class AppConfig {
    /**
     * Built lazily by getInstance; every method works through the Context it is passed, so the
     * instance holds no other state.
     */
    private static AppConfig instance;

    private AppConfig() {}

    /**
     * The outer null check skips locking once the instance exists; the inner one, inside the lock,
     * stops two threads that both saw null from each building an instance.
     */
    public static AppConfig getInstance() {
        if (instance == null) {
            synchronized (AppConfig.class) {
                if (instance == null) {
                    instance = new AppConfig();
                }
            }
        }
        return instance;
    }

    public void clear(Context paramContext) {
        // Clears only the default preferences file; the ArticleList, ShopList and CategoryCache
        // files keep their entries.
        SharedPreferences.Editor localEditor = getSharedPreferences(paramContext).edit();
        localEditor.clear();
        localEditor.commit();
    }
    
    public void clearCache(Context paramContext){
    	 // Empties only the CategoryCache file, dropping the area, category and event caches and
    	 // their stored times together.
    	 getSharedPreferencesCategory(paramContext).edit().clear().commit();
    }

    public String getAccount(Context paramContext) {
        return getSharedPreferences(paramContext).getString("accountPhone", "");
    }

    public String getAccountPwd(Context paramContext) {
        return getSharedPreferences(paramContext).getString("accountPwd", "");
    }

    public String getAddressEdt(Context paramContext) {
        return getSharedPreferences(paramContext).getString("addressEdt", "");
    }
    public String getAddressMap(Context paramContext) {
        return getSharedPreferences(paramContext).getString("addressMap", "");
    }
    public int getAddressId(Context paramContext) {
        // -1 means no address id has been stored yet.
        return getSharedPreferences(paramContext).getInt("addressId", -1);
    }

    public int getAppFirst(Context paramContext) {
        return getSharedPreferences(paramContext).getInt("AppFirst", 0);
    }

    public String getInviteURL(Context paramContext) {
        return getSharedPreferences(paramContext).getString("invite", "http://app.qrportal.example/artical.aspx?id=9f4a9542-d66b-4697-ae42-8a14237d795a");
    }

    public String getLoginJson(Context paramContext) {
        // A missing entry yields the four-letter string "null", not a Java null, so an absence
        // test must compare against that text.
        return getSharedPreferences(paramContext).getString("json", "null");
    }

    public boolean getNetWorkState(Context paramContext) {
        return getSharedPreferences(paramContext).getBoolean("NetWorkState", false);
    }

    public int getNetWorkType(Context paramContext) {
        // Reads as 1 until setNetworkType has written a value.
        return getSharedPreferences(paramContext).getInt("NetWorkType", 1);
    }

    public boolean getPushIsRunning(Context paramContext) {
        // Defaults to true, so push counts as running until setPushRunning(false) is stored.
        return getSharedPreferences(paramContext).getBoolean("pushRunning", true);
    }

    public SharedPreferences getSharedPreferences(Context paramContext) {
        return PreferenceManager.getDefaultSharedPreferences(paramContext);
    }

    public int getTerminate(Context paramContext) {
        // The key "erminate" must match the one in setTerminate exactly; an unset value reads as
        // 1.
        return getSharedPreferences(paramContext).getInt("erminate", 1);
    }

    public String getHead(Context paramContext) {
        return getSharedPreferences(paramContext).getString("head", "");
    }

    public String getUserID(Context paramContext) {
        // As with getLoginJson, an unset id comes back as the string "null".
        return getSharedPreferences(paramContext).getString("userid", "null");
    }

    public String getVersonName(Context paramContext) {
        // An unset version name reads as "-1".
        return getSharedPreferences(paramContext).getString("versionName", "-1");
    }
    public String getWXPayAccessToken(Context paramContext){
    	return getSharedPreferences(paramContext).getString("WXPAay.accessToken", "");
    }
    public int getWXPayExpiresIn(Context paramContext){
    	return getSharedPreferences(paramContext).getInt("WXPAay.expiresIn", 0);
    }
    public long getWXPayExpiresTime(Context paramContext){
    	// Holds the wall-clock millis at which setWXPayExpiresIn stored its value; 0 means it was
    	// never set.
    	return getSharedPreferences(paramContext).getLong("WXPAay.expiresTime", 0);
    }
    public void setWXPayAccessToken(final Context paramContext,final String accessToken){
    	// The write is queued as a task on PoolManager instead of committed here, so a read right
    	// after this call can still see the old token if the task has not yet run.
    	PoolManager.create().addTask(new Runnable() {
			
			@Override
			public void run() {
				SharedPreferences.Editor localEditor = getSharedPreferences(paramContext).edit();
		    	localEditor.putString("WXPAay.accessToken", accessToken);
		        localEditor.commit();
			}
		});
    }
    public void setWXPayExpiresIn(final Context paramContext,final int expires_in){
    	PoolManager.create().addTask(new Runnable() {
			
			@Override
			public void run() {
				SharedPreferences.Editor localEditor = getSharedPreferences(paramContext).edit();
		    	localEditor.putInt("WXPAay.expiresIn", expires_in);
		    	// Storing the current time beside the lifetime lets a caller judge expiry from the
		    	// time elapsed since expiresTime; both go into one commit so they are saved
		    	// together.
		    	localEditor.putLong("WXPAay.expiresTime", System.currentTimeMillis());
		    	localEditor.commit();
			}
		});
    }
    public void setNetworkState(Context paramContext, boolean paramBoolean) {
        SharedPreferences.Editor localEditor = getSharedPreferences(paramContext).edit();
        localEditor.putBoolean("NetWorkState", paramBoolean);
        // commit blocks until the write reaches storage and returns a success flag that is dropped
        // here, as in each inline setter in this class.
        localEditor.commit();
    }
    public void setNetworkType(Context paramContext, int state) {
        SharedPreferences.Editor localEditor = getSharedPreferences(paramContext).edit();
        localEditor.putInt("NetWorkType", state);
        localEditor.commit();
    }
    public void setAppFirst(Context paramContext, int version) {
        SharedPreferences.Editor localEditor = getSharedPreferences(paramContext).edit();
        localEditor.putInt("AppFirst", version);
        localEditor.commit();
    }
    public void setPushRunning(Context paramContext, boolean ispush) {
        SharedPreferences.Editor localEditor = getSharedPreferences(paramContext).edit();
        localEditor.putBoolean("pushRunning", ispush);
        localEditor.commit();
    }
      

    
    public void setHead(Context paramContext, String paramString) {
        SharedPreferences.Editor localEditor = getSharedPreferences(paramContext).edit();
        localEditor.putString("head", paramString);
        localEditor.commit();
    }
    
    public void setAccount(Context paramContext, String paramString) {
        SharedPreferences.Editor localEditor = getSharedPreferences(paramContext).edit();
        localEditor.putString("accountPhone", paramString);
        localEditor.commit();
    }
    public void setAccountPwd(Context paramContext, String paramString) {
        SharedPreferences.Editor localEditor = getSharedPreferences(paramContext).edit();
        localEditor.putString("accountPwd", paramString);
        localEditor.commit();
    }

    public void setInviteURL(Context paramContext, String paramString) {
        SharedPreferences.Editor localEditor = getSharedPreferences(paramContext).edit();
        localEditor.putString("invite", paramString);
        localEditor.commit();
    }

    /**
     * Writes the key that isAutoLogin reads; until this runs, auto-login reads as true.
     */
    public void setIsAutoLogin(Context paramContext, boolean paramBoolean) {
        SharedPreferences.Editor localEditor = getSharedPreferences(paramContext).edit();
        localEditor.putBoolean("isAutoLogin", paramBoolean);
        localEditor.commit();
    }

    /**
     * synchronized locks the shared instance, so concurrent setLoginJson calls commit one after
     * the other; no other method here takes that lock.
     */
    public synchronized void setLoginJson(Context paramContext, String paramString) {
        SharedPreferences.Editor localEditor = getSharedPreferences(paramContext).edit();
        localEditor.putString("json", paramString);
        localEditor.commit();
    }

    public void setTerminate(Context paramContext, int paramInt) {
        SharedPreferences.Editor localEditor = getSharedPreferences(paramContext).edit();
        localEditor.putInt("erminate", paramInt);
        localEditor.commit();
    }

    public void setUserID(Context paramContext, String paramString) {
        SharedPreferences.Editor localEditor = getSharedPreferences(paramContext)
                .edit();
        localEditor.putString("userid", paramString);
        localEditor.commit();
    }
    public void setVersionName(Context paramContext, String paramString) {
        SharedPreferences.Editor localEditor = getSharedPreferences(paramContext).edit();
        localEditor.putString("versionName", paramString);
        localEditor.commit();
    }
    public void setAddressId(Context paramContext, int paramid) {
        SharedPreferences.Editor localEditor = getSharedPreferences(paramContext).edit();
        localEditor.putInt("addressId", paramid);
        localEditor.commit();
    }
    public void setAddressEdt(Context paramContext, String paramString) {
        SharedPreferences.Editor localEditor = getSharedPreferences(paramContext).edit();
        localEditor.putString("addressEdt", paramString);
        localEditor.commit();
    }
    
    public void setAddressMap(Context paramContext, String paramString) {
        SharedPreferences.Editor localEditor = getSharedPreferences(paramContext).edit();
        localEditor.putString("addressMap", paramString);
        localEditor.commit();
    }
    
    /**
     * 登录类型
     */
    private static final String  TYPE_LOGIN="login_type";
    /**
     * A missing login type reads as 0.
     */
    public int getLoginType(Context paramContext){
    	return getSharedPreferences(paramContext).getInt(TYPE_LOGIN, 0);
    }
    public void setLoginType(Context paramContext,int type){
    	 SharedPreferences.Editor localEditor = getSharedPreferences(paramContext).edit();
         localEditor.putInt(TYPE_LOGIN, type);
         localEditor.commit();
    }
    /**
     * 获取自动登录状态
     */
    public boolean isAutoLogin(Context paramContext){
    	return getSharedPreferences(paramContext).getBoolean("isAutoLogin", true);
    }

    

    /**文章*/
    public void setArticleCategory(final Context paramContext, final String accessToken){
    	// The given string is stored under "ArticleCategory" in the ArticleList file, written on a
    	// PoolManager task rather than inline.
    	PoolManager.create().addTask(new Runnable() {
			
			@Override
			public void run() {
				SharedPreferences.Editor localEditor = getSharedPreferencesArticleList(paramContext).edit();
		    	localEditor.putString("ArticleCategory", accessToken);
		        localEditor.commit();
			}
		});
    }
    public String getArticleCagory(Context paramContext){
    	return getSharedPreferencesArticleList(paramContext).getString("ArticleCategory", "");
    }
    public String getArticleCache(Context paramContext,String url){
    	// Article entries are keyed by the caller's url in the same file as "ArticleCategory", so
    	// a url equal to that key would overwrite the category entry.
    	return getSharedPreferencesArticleList(paramContext).getString(url, "");
    }
    /**
     * Arguments come as value then key, so swapping them stores the url as the data under a key
     * equal to the content.
     */
    public void setArticleCache(final Context paramContext, final String value,final String key) {
    	PoolManager.create().addTask(new Runnable() {
			@Override
			public void run() {
				SharedPreferences.Editor localEditor = getSharedPreferencesArticleList(paramContext).edit();
				localEditor.putString(key, value);
				localEditor.commit();
			}
		});
    }
    
    public SharedPreferences getSharedPreferencesArticleList(Context paramContext){
    	// Mode 0 is Context.MODE_PRIVATE, so the file is readable only by this app.
    	return paramContext.getSharedPreferences("ArticleList", 0);
    }
    
    public SharedPreferences getSharedPreferencesTJSJList(Context paramContext){
    	// Backs the TJWZList and GPZList caches, both written on PoolManager tasks.
    	return paramContext.getSharedPreferences("ShopList", 0);
    }
    
    public void setTJWZCache(final Context paramContext, final String value) {
    	PoolManager.create().addTask(new Runnable() {
			@Override
			public void run() {
				SharedPreferences.Editor localEditor = getSharedPreferencesTJSJList(paramContext).edit();
				localEditor.putString("TJWZList", value);
				localEditor.commit();
			}
		});
    }
    
    public void setGPZCache(final Context paramContext, final String value) {
    	PoolManager.create().addTask(new Runnable() {
			@Override
			public void run() {
				SharedPreferences.Editor localEditor = getSharedPreferencesTJSJList(paramContext).edit();
				localEditor.putString("GPZList", value);
				localEditor.commit();
			}
		});
    }

    public String getTJWZCache(Context paramContext){
    	return getSharedPreferencesTJSJList(paramContext).getString("TJWZList", "");
    }
    
    public String getGPZCache(Context paramContext){
    	return getSharedPreferencesTJSJList(paramContext).getString("GPZList", "");
    }
    
    /**商家相关*/
    public SharedPreferences getSharedPreferencesCategory(Context paramContext){
    	// Shared by the area, category and event caches and their times, which is why clearCache
    	// empties them all at once.
    	return paramContext.getSharedPreferences("CategoryCache", 0);
    }

    public void setAreaCache(Context paramContext, String value) {
        SharedPreferences.Editor localEditor = getSharedPreferencesCategory(paramContext).edit();
        localEditor.putString("AreaCache", value);
        localEditor.commit();
    }
  
    public String getAreaCache(Context paramContext) {
        return getSharedPreferencesCategory(paramContext).getString("AreaCache", "");
        
    }
  
    public void setCategorCache(Context paramContext, String value) {
        SharedPreferences.Editor localEditor = getSharedPreferencesCategory(paramContext).edit();
        localEditor.putString("CategoryCache", value);
        // The key equals the file name "CategoryCache" but is just one entry inside that file.
        localEditor.commit();
    }
  
    public String getCategorCache(Context paramContext) {
        return getSharedPreferencesCategory(paramContext).getString("CategoryCache", "");
    }
  
    public void setYouCategorCache(Context paramContext, String value) {
    	SharedPreferences.Editor localEditor = getSharedPreferencesCategory(paramContext).edit();
        localEditor.putString("YouCategoryCache", value);
        localEditor.commit();
    }
    
    public String getYouCategorCache(Context paramContext) {
        return getSharedPreferencesCategory(paramContext).getString("YouCategoryCache", "");
    }

    
    public void setEventCache(Context paramContext, String value) {
        SharedPreferences.Editor localEditor = getSharedPreferencesCategory(paramContext).edit();
        localEditor.putString("EventCache", value);
        localEditor.commit();
    }
   
    public String getEventCache(Context paramContext) {
    	return getSharedPreferencesCategory(paramContext).getString("EventCache", "");
    }
    
    public void setAreaCacheTime(Context paramContext, long time) {
        SharedPreferences.Editor localEditor = getSharedPreferencesCategory(paramContext).edit();
        localEditor.putLong("AreaCacheTime", time);
        localEditor.commit();
    }
    public long getAreaCacheTime(Context paramContext) {
    	// An unset time defaults to the current moment, so a never-cached area looks just
    	// refreshed: now minus this value comes out about 0.
    	return getSharedPreferencesCategory(paramContext).getLong("AreaCacheTime", System.currentTimeMillis());
    }

    public void setCategorCacheTime(Context paramContext, long time) {
        SharedPreferences.Editor localEditor = getSharedPreferencesCategory(paramContext).edit();
        localEditor.putLong("CategoryCacheTime", time);
        localEditor.commit();
    }
    public long getCategorCacheTime(Context paramContext) {
    	// Same current-time default as getAreaCacheTime, so a missing category time never looks
    	// stale.
    	return getSharedPreferencesCategory(paramContext).getLong("CategoryCacheTime", System.currentTimeMillis());
    }
    
    public void setEventCacheTime(Context paramContext, long time) {
        SharedPreferences.Editor localEditor = getSharedPreferencesCategory(paramContext).edit();
        localEditor.putLong("EventCacheTime", time);
        localEditor.commit();
    }
    public long getEventCacheTime(Context paramContext) {
    	// Same current-time default as getAreaCacheTime, applied to the event cache.
    	return getSharedPreferencesCategory(paramContext).getLong("EventCacheTime", System.currentTimeMillis());
    }
    
}
