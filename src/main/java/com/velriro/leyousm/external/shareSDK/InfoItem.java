/*
 * A serializable holder for one content item that is listed or shared. It keeps text fields, image
 * URLs both as single strings and as lists, raw image bytes, a resource id and an image size.
 * Every String field starts as "" and each list starts empty, so getters return non-null until a
 * null is passed in. updateImageURL and updateThumbnaiURL split comma-separated text into the
 * lists, and the index getters read the lists back, giving null past the end. updateBannerType
 * sets mBannerType from whether mContent and the thumbnail list are empty or not.
 */
package com.velriro.leyousm.external.shareSDK;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class InfoItem implements Serializable {
	/**
	 * Java serialization checks this value, so changing it makes instances serialized under the
	 * old value fail to deserialize.
	 */
	private static final long serialVersionUID = -4610954981787427943L;
	/**
	 * updateBannerType overwrites this with its own mapping and sets -1 when both content and
	 * thumbnails are empty.
	 */
	private int mBannerType = 0;// 内容类型，纯文字：0，缩略图＋标题：1，幻灯片：2
	private String mKeyID = "";// 内容ID
	private String mTitle = "";
	private String mContent = "";// 摘要
	private String mTime = "";
	private String mCommentCount = "";
	private String mLinkCount = "";// 点赞数
	private String mUserName = "";
	/* source to url */
	private String mSourceFrom = "";
	private String mSourceUrl = "";
	private String mHeadPath = "";
	private String mImageURL_STRING = "";
	private String mThumbnaiURL_STRING = "";
	/**
	 * The only reference field that starts as null, so callers of getmBitmapImg must handle null.
	 */
	private byte[] mBitmapImg = null;
	private int mResourceIdImg = 0;
	private String mSDImg = "";
	private int type = 0; /* 0:内容，1:广告 */

	/**
	 * The constructor and the setters store the caller's list object itself, so later appends from
	 * the update methods go into that caller-owned list.
	 */
	private List<String> mImageUrlList = new ArrayList<String>();
	private List<String> mThumbnaiURLList = new ArrayList<String>();

	public InfoItem() {
	}

	/**
	 * mResourceIdImg, mSDImg, type, img_width and img_height are not set here and keep their
	 * defaults. A null argument replaces the non-null default.
	 */
	public InfoItem(int mBannerType, String mKeyID, String mTitle, String mContent, String mTime, String mCommentCount,
			String mLinkCount, String mUserName, String mSourceFrom, String mSourceUrl, String mHeadPath,
			String mImageURL_STRING, String mThumbnaiURL_STRING, byte[] mBitmapImg, List<String> mImageUrlList,
			List<String> mThumbnaiURLList) {
		this.mBannerType = mBannerType;
		this.mKeyID = mKeyID;
		this.mTitle = mTitle;
		this.mContent = mContent;
		this.mTime = mTime;
		this.mCommentCount = mCommentCount;
		this.mLinkCount = mLinkCount;
		this.mUserName = mUserName;
		this.mSourceFrom = mSourceFrom;
		this.mSourceUrl = mSourceUrl;
		this.mHeadPath = mHeadPath;
		this.mImageURL_STRING = mImageURL_STRING;
		this.mThumbnaiURL_STRING = mThumbnaiURL_STRING;
		this.mBitmapImg = mBitmapImg;
		this.mImageUrlList = mImageUrlList;
		this.mThumbnaiURLList = mThumbnaiURLList;
	}

	/**
	 * 图片宽度
	 */
	private int img_width;

	public int getImg_width() {
		return img_width;
	}

	public void setImg_width(int img_width) {
		this.img_width = img_width;
	}

	/**
	 * 图片高度
	 */
	private int img_height;

	public int getImg_height() {
		return img_height;
	}

	public void setImg_height(int img_height) {
		this.img_height = img_height;
	}

	public String getmSDImg() {
		return mSDImg;
	}

	public void setmSDImg(String mSDImg) {
		this.mSDImg = mSDImg;
	}

	public int getmResourceIdImg() {
		return mResourceIdImg;
	}

	public void setmResourceIdImg(int mResourceIdImg) {
		this.mResourceIdImg = mResourceIdImg;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getmBannerType() {

		return mBannerType;
	}

	public void setmBannerType(int mBannerType) {
		this.mBannerType = mBannerType;
	}

	public String getmKeyID() {
		return mKeyID;
	}

	public void setmKeyID(String mKeyID) {
		this.mKeyID = mKeyID;
	}

	public String getmTitle() {
		return mTitle;
	}

	public void setmTitle(String mTitle) {
		this.mTitle = mTitle;
	}

	public String getmContent() {
		return mContent;
	}

	public void setmContent(String mContent) {
		this.mContent = mContent;
	}

	public String getmTime() {
		return mTime;
	}

	public void setmTime(String mTime) {
		this.mTime = mTime;
	}

	public String getmCommentCount() {
		return mCommentCount;
	}

	public void setmCommentCount(String mCommentCount) {
		this.mCommentCount = mCommentCount;
	}

	public String getmLinkCount() {
		return mLinkCount;
	}

	public void setmLinkCount(String mLinkCount) {
		this.mLinkCount = mLinkCount;
	}

	public String getmUserName() {
		return mUserName;
	}

	public void setmUserName(String mUserName) {
		this.mUserName = mUserName;
	}

	public String getmSourceFrom() {
		return mSourceFrom;
	}

	public void setmSourceFrom(String mSourceFrom) {
		this.mSourceFrom = mSourceFrom;
	}

	public String getmSourceUrl() {
		return mSourceUrl;
	}

	public void setmSourceUrl(String mSourceUrl) {
		this.mSourceUrl = mSourceUrl;
	}

	public String getmHeadPath() {
		return mHeadPath;
	}

	public void setmHeadPath(String mHeadPath) {
		this.mHeadPath = mHeadPath;
	}

	public String getmImageURL_STRING() {
		return mImageURL_STRING;
	}

	public void setmImageURL_STRING(String mImageURL_STRING) {
		this.mImageURL_STRING = mImageURL_STRING;
	}

	public String getmThumbnaiURL_STRING() {
		return mThumbnaiURL_STRING;
	}

	public void setmThumbnaiURL_STRING(String mThumbnaiURL_STRING) {
		this.mThumbnaiURL_STRING = mThumbnaiURL_STRING;
	}

	/**
	 * imageUrlList
	 */
	public List<String> getmImageUrlList() {
		return mImageUrlList;
	}

	public void setmImageUrlList(List<String> mImageUrlList) {
		this.mImageUrlList = mImageUrlList;
	}

	/**
	 * thumnaiURLList
	 */

	public List<String> getmThumbnaiURLList() {
		return mThumbnaiURLList;
	}

	public void setmThumbnaiURLList(List<String> mThumbnaiURLList) {
		this.mThumbnaiURLList = mThumbnaiURLList;
	}

	public byte[] getmBitmapImg() {
		return mBitmapImg;
	}

	public void setmBitmapImg(byte[] mBitmapImg) {
		this.mBitmapImg = mBitmapImg;
	}

	/************************************ get the imageURL *************************************/
	public String getThumnaiImageURL(int pos) {
		// With a size of 2, pos 2 returns null and pos 1 returns the second URL. A negative pos is
		// not checked and makes get throw IndexOutOfBoundsException.
		return pos >= mThumbnaiURLList.size() ? null : mThumbnaiURLList.get(pos);
	}

	public int getThumnaiImageCount() {
		return mThumbnaiURLList.size();
	}

	public String getImageURL(int pos) {
		return pos >= mImageUrlList.size() ? null : mImageUrlList.get(pos);
	}

	/**
	 * Appends rather than replaces, so feeding the same string twice stores each URL twice.
	 */
	public void updateImageURL(String tmp) {
		if (null == tmp)
			return;
		if (tmp.length() < 1)
			return;
		try {
			// For "a.jpg,,b.jpg," split drops the trailing empty piece and the loop skips the
			// middle one, so only a.jpg and b.jpg are added.
			String[] str = tmp.split(",");
			int size = str.length;
			for (int i = 0; i < size; i++) {
				if ((0 < str[i].length())) {
					mImageUrlList.add(str[i]);
				}
			}
		} catch (Exception ex) {
			// A null list, which is possible after setmImageUrlList(null), ends here, and the list
			// is left untouched.
			ex.printStackTrace();// 输出程序运行的错误信息栈
		}
	}

	/**
	 * Works like updateImageURL, but fills the thumbnail list that getThumnaiImageURL and
	 * updateBannerType read.
	 */
	public void updateThumbnaiURL(String tmp) {
		if (null == tmp)
			return;
		if (tmp.length() < 1)
			return;
		try {
			String[] str = tmp.split(",");
			int size = str.length;
			for (int i = 0; i < size; i++) {
				if ((0 < str[i].length())) {
					mThumbnaiURLList.add(str[i]);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();// 输出程序运行的错误信息栈
		}
	}

	/*** update view type */
	protected void updateBannerType() {
		
		// mContent must be non-null here, because this length call is outside any try block and a
		// null throws NullPointerException.
		boolean isHasContent = mContent.length() > 0 ;

		boolean isHasThumail = false;
		isHasThumail = mThumbnaiURLList.size() == 0 ? false : true;
		// With no content and no thumbnails neither branch assigns a value, so -1 stays. For
		// example, content "abc" with two thumbnails gives 1, and empty content with one thumbnail
		// gives 2.
		mBannerType = -1;
		if (isHasContent) {
			if (isHasThumail) {
				mBannerType = 1;/* content && thumail */
			} else {
				mBannerType = 0;/* content*/
			}
		} else {
			if (isHasThumail) {
				mBannerType = 2;/* thumail */
			}
		}
	}

	@Override
	public String toString() {
		// mBitmapImg is concatenated as an array, which prints its type and hash rather than the
		// bytes.
		return "InfoItem [mBannerType=" + mBannerType + ", mKeyID=" + mKeyID + ", mTitle=" + mTitle + ", mContent="
				+ mContent + ", mTime=" + mTime + ", mCommentCount=" + mCommentCount + ", mLinkCount=" + mLinkCount
				+ ", mUserName=" + mUserName + ", mSourceFrom=" + mSourceFrom + ", mSourceUrl=" + mSourceUrl
				+ ", mHeadPath=" + mHeadPath + ", mImageURL_STRING=" + mImageURL_STRING + ", mThumbnaiURL_STRING="
				+ mThumbnaiURL_STRING + ", mBitmapImg=" + mBitmapImg + ", mImageUrlList=" + mImageUrlList
				+ ", mThumbnaiURLList=" + mThumbnaiURLList + "]";
	}

}
