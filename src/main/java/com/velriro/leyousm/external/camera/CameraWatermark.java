/*
 * Drives the editing page, where a photo is shown with a watermark and a place name and then
 * saved. Construction looks up the views and at once starts rotating the activity's current photo
 * on a worker thread; mHandler brings the result back, shows it in view_face and closes the
 * dialog. The watermark icon flips the switcher to the grid page and asks cDataInterface to load
 * images, and a grid pick arrives through OnItemSelect. Saving renders view_face to a JPEG under
 * DCIM, asks the media scanner to index it and finishes the activity.
 */
package com.velriro.leyousm.external.camera;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.velriro.leyousm.R;
import com.velriro.leyousm.bean.Building;
import com.velriro.leyousm.utils.ImageUtils;
import com.velriro.leyousm.utils.ToasUtils;
import com.velriro.leyousm.utils.Tools;

import java.io.File;

public class CameraWatermark implements CameraInterface,
		CameraActivity.SetDisPlayPic {

	private CameraActivity mAct;
	private Context context;
	private ViewSwitcher mSwitcher;

	private TextView tv_gps;
	private LinearLayout linLay_wateMark;
	private View view_face;
	private ImageView iv_water;
	private ImageView iv_photo;
	private ImageView iv_face_display;
	private ImageView iv_save;
	private ImageView iv_gps;
	private Bitmap mNewBitmap;// 合成水印后的图片
	private Bitmap mOldBitmap;// 源图片不裁剪的时候
	private Bitmap mCropBitmap;// 裁剪后的图片

	public CameraWatermark(CameraActivity mAct, ViewSwitcher mSwitcher) {
		this.mAct = mAct;
		this.context = mAct;
		this.mSwitcher = mSwitcher;
		findViewById();
		setListener();
		setData();
	}

	private void findViewById() {
		view_face = mSwitcher.findViewById(R.id.relay_face);
		tv_gps = (TextView) mSwitcher.findViewById(R.id.tv_gps);
		iv_water = (ImageView) mSwitcher.findViewById(R.id.iv_water);
		iv_face_display = (ImageView) mSwitcher
				.findViewById(R.id.iv_face_display);
		iv_photo = (ImageView) mSwitcher.findViewById(R.id.iv_photo);
		iv_save = (ImageView) mSwitcher.findViewById(R.id.iv_save);
		iv_gps = (ImageView) mSwitcher.findViewById(R.id.iv_gps);
		linLay_wateMark = (LinearLayout) mSwitcher
				.findViewById(R.id.linLay_wateMark);
		// This runs while the constructor is still executing. mHandler is already set, because
		// field initializers run before the constructor body.
		setDisPlayPic(mAct.getRotation(), mAct.getmPath());
	}

	public void setDisPlay(Bitmap mBitmap) {
		if (mBitmap == null) {
			view_face.setVisibility(View.GONE);
		} else {
			view_face.setVisibility(View.VISIBLE);
			iv_face_display.setImageBitmap(mBitmap);
		}
	}

	public void setDisPlay(String path) {
		if (TextUtils.isEmpty(path)) {
			view_face.setVisibility(View.GONE);
		} else {
			view_face.setVisibility(View.VISIBLE);
			// The decoded bitmap is kept in mOldBitmap so that onDestory can recycle it.
			mOldBitmap = ImageUtils.mUtils.getPhoneAlbum(path);
			iv_face_display.setImageBitmap(mOldBitmap);
		}
	}

	public void setDisPlay(Uri mUri) {
		if (mUri == null || TextUtils.isEmpty(mUri.getEncodedPath())) {
			view_face.setVisibility(View.GONE);
		} else {
			view_face.setVisibility(View.VISIBLE);
			iv_face_display.setImageURI(mUri);
		}
	}

	private void setListener() {
		iv_save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mAct.getmDialog().setTxtMsg("保存中......");
				mAct.getmDialog().show();
				// Saving runs on the UI thread between showing and dismissing the dialog, and
				// saveBitmap also finishes the activity.
				saveBitmap();
				mAct.dismissDialog();
			}
		});
		iv_gps.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent(mAct, CameraGPSList.class);
				// CameraGPSList answers request code 888 with the chosen place name in its
				// "string" extra.
				mAct.startActivityForResult(mIntent, 888);
			}
		});
		linLay_wateMark.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mSwitcher.showNext();
				// cDataInterface must be set through setcDataInterface before this icon is tapped,
				// and the grid loads its images only on this call.
				cDataInterface.OnAsyData();
			}
		});
		iv_photo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_PICK, null);
				intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				// Opens the system picker for any image type under request code 9162.
				mAct.startActivityForResult(intent, 9162);
			}
		});
	}

	private void setData() {

	}

	@Override
	public void OnItemSelect(final Building mBuilding) {
		// A watermark is applied only once a background image path exists; otherwise the user is
		// prompted and the pick is dropped.
		if (TextUtils.isEmpty(mAct.getmPath())) {
			ToasUtils.Utils.showTxt(mAct, "请选择一张背景图片");
		} else {
			// The image is set 200 ms later through a Handler created here on the calling thread.
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					if (mBuilding != null) {
						iv_water.setVisibility(View.VISIBLE);
						iv_water.setImageBitmap(mBuilding.getPhoto());
					}
				}
			}, 200);
		}
	}

	private CameraDataInterface cDataInterface;

	private CameraLocationDataInterface cLocaInterface;

	public void setcDataInterface(CameraDataInterface cDataInterface) {
		this.cDataInterface = cDataInterface;
	}

	public interface CameraDataInterface {
		public void OnAsyData();
	}

	public interface CameraLocationDataInterface {
		public void OnLocationData();
	}

	private void saveBitmap() {
		mNewBitmap = Tools.tools.View2Bitmap(view_face);
		String path = ImageUtils.mUtils.getDCIMPhotoPath("ZsyPic") + ".jpg";
		ImageUtils.mUtils.saveToLocal(context, mNewBitmap, path);
		ToasUtils.Utils.showToast("图片保存路径：" + path, mAct);
		// 更新图库
		Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		Uri uri = Uri.fromFile(new File(path));
		intent.setData(uri);
		context.sendBroadcast(intent);
		mAct.finish();
	}

	public TextView getTv_gps() {
		return tv_gps;
	}

	public void onDestory() {
		if (iv_face_display != null) {
			iv_face_display = null;
		}
		if (mNewBitmap != null) {
			// A recycled bitmap can no longer be drawn, so this must run only after the views stop
			// showing these bitmaps.
			mNewBitmap.recycle();
			mNewBitmap = null;
		}
		if (mOldBitmap != null) {
			mOldBitmap.recycle();
			mOldBitmap = null;
		}
		if (mCropBitmap != null) {
			mCropBitmap.recycle();
			mCropBitmap = null;
		}
	}

	/**
	 * Bound to the looper of the thread that constructs this object. Any message, whatever its
	 * code, shows mCropBitmap and dismisses the dialog.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			setDisPlay(mCropBitmap);
			mAct.dismissDialog();
			return false;
		}
	});

	// 在后台线程旋转图片，完成后在主线程显示
	@Override
	public void setDisPlayPic(final int angle, final String path) {
		mAct.getmDialog().show();
		new Thread(new Runnable() {

			@Override
			public void run() {
				// mCropBitmap is written on the worker thread before the message is sent, so
				// mHandler only reads it after the rotation has finished.
				mCropBitmap = ImageUtils.mUtils.rotaingImageView(angle, path);
				mHandler.sendEmptyMessage(0);
			}
		}).start();
	}
}
