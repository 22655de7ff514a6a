/*
 * Hosts a watermark camera screen whose two views, CameraWatermark and CameraGrid, share one
 * ViewSwitcher and are wired to each other as data interfaces. The starting image path and
 * rotation come from the launching Intent. Results return through onActivityResult: a photo picked
 * under request 9162 is cropped square into a temporary jpg. The crop's output path and rotation
 * are then passed to the watermark view, and text returned for request 888 is shown in its GPS
 * label.
 */
package com.velriro.leyousm.external.camera;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.app.ActionBar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.velriro.leyousm.R;
import com.velriro.leyousm.base.BaseFragmentActivity;
import com.velriro.leyousm.utils.ImageUtils;
import com.velriro.leyousm.utils.ToasUtils;
import com.velriro.leyousm.utils.Tools;
import com.velriro.leyousm.widget.SingleLayoutListView;
import com.velriro.leyousm.widget.SmallLoadingDialog;
import com.soundcloud.android.crop.Crop;

import java.io.File;

public class CameraActivity extends BaseFragmentActivity {

	private String mPath;
	private Uri mUri;
	private Bitmap mOldBitmap, mNewBitmap;
	private ViewSwitcher mSwitcher;
	private CameraGrid mCameraGrid;
	private CameraWatermark mWatermark;
	private SingleLayoutListView mListView;
	private int rotation;

	@Override
	public void setContext() {
		setContentView(R.layout.activity_camera);
	}

	@Override
	public void initTopBar() {
		ActionBar actionBar = getSupportActionBar();

		ActionBar.LayoutParams lp = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
				ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER_VERTICAL);

		View customNav = LayoutInflater.from(this).inflate(R.layout.common_title_two, null); // layout可以自己修改
		actionBar.setCustomView(customNav, lp);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setDisplayShowHomeEnabled(false);

		ImageButton mLeftIcon = (ImageButton) findViewById(R.id.common_left_one);
		mLeftIcon.setImageResource(R.drawable.ic_back);
		ImageButton mRightIcon = (ImageButton) findViewById(R.id.common_right_one);
		mRightIcon.setVisibility(View.GONE);
		TextView mTitle = (TextView) findViewById(R.id.common_title);
		mTitle.setText("水印相机");
		mLeftIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void findBiyid() {
		// The Intent data URI is optional; without it mPath stays null and rotation stays 0.
		mUri = getIntent().getData();
		if (mUri != null) {
			mPath = mUri.getEncodedPath();
			rotation = getIntent().getIntExtra("rotation", 0);
		}
		mDialog = new SmallLoadingDialog(mContext);
		mSwitcher = (ViewSwitcher) findViewById(R.id.mViewSwitcher);
		mListView = (SingleLayoutListView) findViewById(R.id.mListView);
		mWatermark = new CameraWatermark(this, mSwitcher);
		mCameraGrid = new CameraGrid(this, mSwitcher);
		// Each view is given the other as its data source, so both must exist before either is
		// wired.
		mWatermark.setcDataInterface(mCameraGrid);// 设置 相机界面数据接口
		mCameraGrid.setmInterface(mWatermark);// 设置水印界面数据接口
	}

	@Override
	public void setListener() {
	}

	@Override
	public void setData() {
	}

	/**
	 * The current image path, set from the Intent or from each successful crop, and readable by
	 * the views that were built with this activity.
	 */
	public String getmPath() {
		return mPath;
	}

	public void setmPath(String mPath) {
		this.mPath = mPath;
	}

	public void setmUri(Uri uri) {
		this.mUri = uri;
	}

	public Uri getmUri() {
		return mUri;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Null data is checked first, so a cancelled pick reports a cancel whatever the resultCode
		// is. A picked image is cropped only when external storage is available.
		if (requestCode == 9162) {
			if (data == null) {
				ToasUtils.Utils.showTxt(mContext, "取消获取照片");
			} else if (resultCode == RESULT_OK) {
				if (!Tools.tools.hasSDCard()) {
					ToasUtils.Utils.showTxt(mContext, "SD不可用");
				} else {
					Uri uri = data.getData();

					beginCrop(uri);// 非相机拍摄后进行裁减
				}

			} else {
				ToasUtils.Utils.showTxt(mContext, "照片获取失败");
			}
		} else if (requestCode == Crop.REQUEST_CROP) {
			if (resultCode == RESULT_OK) {
				// The crop output replaces the stored path, and rotation is read from the result
				// extras with 0 as the default.
				Uri uri = Crop.getOutput(data);

				rotation = data.getIntExtra("rotation", 0);
				mPath = uri.getEncodedPath();
				log.i(mPath + "--path--rotation--" + rotation);

				// Only a watermark that implements SetDisPlayPic receives the new picture.
				if (mWatermark instanceof SetDisPlayPic)
					mWatermark.setDisPlayPic(rotation, mPath);
			} else if (resultCode == Crop.RESULT_ERROR) {
				ToasUtils.Utils.showTxt(mContext, "剪切出错");
			} else {
				ToasUtils.Utils.showTxt(mContext, "取消剪切");
			}
		} else if (requestCode == 888) {
			if (resultCode == RESULT_OK) {
				String str = data.getStringExtra("string");
				mWatermark.getTv_gps().setText(str);
			}
		}
	}

	/**
	 * Crops to a square written at a temporary path plus ".jpg". The local mPath shadows the
	 * field, which changes only when the crop result comes back.
	 */
	private void beginCrop(Uri source) {
		String mPath = ImageUtils.mUtils.getTempPhotoPath("Camera", app);
		mPath = mPath + ".jpg";
		Uri destination = Uri.fromFile(new File(mPath));

		new Crop(source).output(destination).asSquare().start(CameraActivity.this);
	}

	public int getRotation() {
		return rotation;
	}

	public void setRotation(int rotation) {
		this.rotation = rotation;
	}

	@Override
	protected void onDestroy() {
		// The watermark's cleanup runs before the base class teardown.
		mWatermark.onDestory();
		super.onDestroy();
	}

	/**
	 * Callback that the watermark view can implement to display a cropped image with its rotation.
	 */
	public interface SetDisPlayPic {
		public void setDisPlayPic(int rotation, String path);
	}

}
