/*
 * Shares the ShareItem passed in the "bean" extra through ShareSDK, then closes itself when the
 * share ends. onCreate copies the item's title, links, text and images into ShareParams, looks up
 * the platform by the item's platform name and registers this activity as its listener before
 * calling share. onComplete, onError and onCancel each finish the activity; the first two show a
 * toast first.
 */
package com.velriro.leyousm.external.shareSDK;

import android.app.Activity;
import android.os.Bundle;

import com.velriro.leyousm.utils.ToasUtils;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

/**
 * 把 "bean"（ShareItem）分享到它指定的平台，结束后提示结果并关闭
 */
public class ShareActivity extends Activity implements PlatformActionListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ShareItem item = (ShareItem) getIntent().getSerializableExtra("bean");
		// Without an item there is nothing to share, so the activity closes at once.
		if (item == null) {
			finish();
			return;
		}
		Platform.ShareParams params = new Platform.ShareParams();
		params.setTitle(item.getTitle());
		params.setTitleUrl(item.getTitleUrl());
		params.setText(item.getText());
		params.setUrl(item.getUrl());
		params.setImageUrl(item.getImageUrl());
		params.setImagePath(item.getImagePath());
		Platform platform = ShareSDK.getPlatform(this, item.getPlatform());
		// The flag is passed inverted: a true shareFromQQAuthSupport, which is ShareItem's
		// default, gives SSOSetting(false).
		platform.SSOSetting(!item.isShareFromQQAuthSupport());
		// The listener has to be set before share() so that the result callbacks below reach this
		// activity.
		platform.setPlatformActionListener(this);
		platform.share(params);
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		ToasUtils.Utils.showToast("分享成功", this);
		finish();
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		ToasUtils.Utils.showToast("分享失败", this);
		finish();
	}

	@Override
	public void onCancel(Platform platform, int action) {
		// A cancelled share closes quietly, without a toast.
		finish();
	}
}
