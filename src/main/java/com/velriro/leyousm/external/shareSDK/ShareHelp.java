/*
 * Fills one ShareItem with an InfoItem's title, text, link and image for a chosen social platform,
 * then opens ShareActivity with it. Each shareTo method calls clear on the item, copies the fields
 * that platform takes, runs getImagType to attach an image by the InfoItem's type, sets the
 * platform name and calls goShareActivity. The helper keeps the same ShareItem across calls, so
 * each call overwrites the previous one's fields. Image attachment uses either a web URL plus its
 * Universal Image Loader disk-cache path, or a stored SD path.
 */
package com.velriro.leyousm.external.shareSDK;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.velriro.leyousm.utils.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;

import java.io.File;

/**
 * 分享工具
 */
public class ShareHelp {

	private ShareItem mShareItem;
	private InfoItem mInfoItem;
	private Context context;
	/**
	 * Compared against InfoItem.getType() in getImagType; only TYPE_URI and TYPE_SD attach an
	 * image, so TYPE_BITMAP and TYPE_DRAWABLE reach the default branch and share without one.
	 */
	public static final int TYPE_URI=1;
	public static final int TYPE_BITMAP=2;
	public static final int TYPE_DRAWABLE=3;
	public static final int TYPE_SD=4;

	public ShareHelp(Context context,InfoItem mInfoItem,
			ShareItem mShareItem) {
		this.mInfoItem = mInfoItem;
		this.mShareItem = mShareItem;
		this.context = context;
	}

	/**
	 * Sina Weibo gets no title, only the text and the source URL as title URL.
	 */
	public void shareToSina() {
		mShareItem.clear();
		mShareItem.setText(mInfoItem.getmContent());
		mShareItem.setTitleUrl(mInfoItem.getmSourceUrl());
		getImagType(mInfoItem);
		mShareItem.setPlatform(SinaWeibo.NAME);
		goShareActivity(context,mInfoItem);
	}

	/**
	 * The Tencent Weibo share carries title and text but no link.
	 */
	public void shareToTencent() {
		mShareItem.clear();
		mShareItem.setTitle(mInfoItem.getmTitle());
		mShareItem.setText(mInfoItem.getmContent());

		getImagType(mInfoItem);
		mShareItem.setPlatform(TencentWeibo.NAME);
		goShareActivity(context,mInfoItem);
	}

	public void shareToQZone() {
		mShareItem.clear();
		mShareItem.setTitle(mInfoItem.getmTitle());  
		mShareItem.setTitleUrl(mInfoItem.getmSourceUrl());  
		mShareItem.setText(mInfoItem.getmContent());
		getImagType(mInfoItem);
		mShareItem.setPlatform(QZone.NAME);
		goShareActivity(context,mInfoItem);
	}

	/**
	 * WeChat takes the link through setUrl rather than setTitleUrl.
	 */
	public void shareToWChat() {
		mShareItem.clear();
		mShareItem.setTitle(mInfoItem.getmTitle());
		mShareItem.setText(mInfoItem.getmContent());
		mShareItem.setUrl(mInfoItem.getmSourceUrl());
		getImagType(mInfoItem);
		mShareItem.setPlatform(Wechat.NAME);
		goShareActivity(context,mInfoItem);
	}

	public void shareToQQChat() {
		mShareItem.clear();
		mShareItem.setTitle(mInfoItem.getmTitle());
		mShareItem.setText(mInfoItem.getmContent());
		mShareItem.setTitleUrl(mInfoItem.getmSourceUrl()); 
		
		getImagType(mInfoItem);
		mShareItem.setPlatform(QQ.NAME);
		// The only platform method that sets this flag, and it sets it to false.
		mShareItem.setShareFromQQAuthSupport(false);
		goShareActivity(context,mInfoItem);
	}

	public void shareToWFriend() {
		mShareItem.clear();
		mShareItem.setTitle(mInfoItem.getmTitle());
		mShareItem.setText(mInfoItem.getmContent());
		getImagType(mInfoItem);
		mShareItem.setUrl(mInfoItem.getmSourceUrl());
		mShareItem.setPlatform(WechatMoments.NAME);
		goShareActivity(context,mInfoItem);
	}

	public void shareToSMS() {
		mShareItem.clear();
		mShareItem.setTitle(mInfoItem.getmTitle());
		mShareItem.setTitleUrl(mInfoItem.getmSourceUrl());
		mShareItem.setText(mInfoItem.getmContent());
		getImagType(mInfoItem);
		mShareItem.setPlatform(ShortMessage.NAME);
		goShareActivity(context,mInfoItem);
	}


	
    /**
     * The started activity reads the extras under the keys "id", "type", "bean" and "name".
     */
    public void goShareActivity(Context context,InfoItem mInfoItem ) {
        Intent intent = new Intent();
        intent.setClass(context, ShareActivity.class);
        intent.putExtra("id", mInfoItem.getmKeyID());
        intent.putExtra("type", mInfoItem.getmBannerType());
        // The "bean" extra is added only when a ShareItem was given.
        if (mShareItem!=null) {
            intent.putExtra("bean", mShareItem);
		}
        // An empty title falls back to "未知", so "name" always has a value.
        String name="未知";
        if (!StringUtils.mUtils.isEmptys(mInfoItem.getmTitle())) {
			name=mInfoItem.getmTitle();
		}
        intent.putExtra("name", name);
        context.startActivity(intent);
    }

	// 图片在磁盘缓存中的本地路径，未缓存时为 null
	private String getImgPath(String imageURL) {
		File mFile = DiskCacheUtils.findInCache(imageURL,ImageLoader.getInstance().getDiskCache());
		String sharPath=null;
		if (mFile!=null) {
			sharPath=mFile.getAbsolutePath();
		}
		return sharPath;
	}
	
	private void getImagType(InfoItem mInfoItem) {
		// The InfoItem is attached for every type, even when no image is added.
		mShareItem.setmInfoItem(mInfoItem);
		switch (mInfoItem.getType()) {
		case TYPE_URI:
			String imageURL = mInfoItem.getmImageURL_STRING();
			// An empty URL leaves every image field unset.
			if (!TextUtils.isEmpty(imageURL)) {
			     mShareItem.setImageUrl(imageURL);
			     String sharPath = getImgPath(imageURL);
			     // When the image is not yet in the disk cache both paths are null and the item
			     // carries only the URL.
			     mShareItem.setShareImagePath(sharPath);
			     mShareItem.setImagePath(sharPath);
			}
			break;
		case TYPE_SD:
			mShareItem.setShareImagePath(mInfoItem.getmSDImg());
			mShareItem.setImagePath(mInfoItem.getmSDImg());
			break;

		default:
			break;
		}
	}
}
