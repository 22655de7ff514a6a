/*
 * Callback that lets a caller customize a platform's share parameters.
 */
package com.velriro.leyousm.external.shareSDK;

import cn.sharesdk.framework.Platform;

public interface ShareContentCustomizeCallback {
	   //定制内容
	   public void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
