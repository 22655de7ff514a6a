/*
 * Shows the preset watermark images in a grid on one page of a ViewSwitcher. OnAsyData, called
 * when the watermark page is opened, loads the images from the "cuteimg" asset folder on an
 * AsyncTask while the activity's dialog is shown, with mBitmaps passed in as a soft-reference
 * cache. Tapping a cell or the close icon switches back to the previous page. A tapped cell is
 * also marked, and its Building is passed to mInterface.
 */
package com.velriro.leyousm.external.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

import com.velriro.leyousm.R;
import com.velriro.leyousm.adapter.CameraGridAdapter;
import com.velriro.leyousm.bean.Building;
import com.velriro.leyousm.utils.FileUtil;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.List;

/**
 * 预置水印图片列表GridView
 * 
 * */
public class CameraGrid implements CameraWatermark.CameraDataInterface {

	private CameraActivity mAct;
	private Context context;
	private ViewSwitcher mSwitcher;
	private GridView mGridView;
	private ImageView iv_close;

	public HashMap<String, SoftReference<Bitmap>> mBitmaps = new HashMap<String, SoftReference<Bitmap>>();

	private CameraGridAdapter mAdapter;

	public CameraGrid(CameraActivity mAct, ViewSwitcher mSwitcher) {
		this.mAct = mAct;
		this.context = mAct;
		this.mSwitcher = mSwitcher;
		// findViewById has to run first, since setListener attaches listeners to the views it
		// looks up.
		findViewById();
		setListener();
		setData();
	}

	private void findViewById() {
		mGridView = (GridView) mSwitcher.findViewById(R.id.mGridView);
		iv_close = (ImageView) mSwitcher.findViewById(R.id.iv_close);
		mAdapter = new CameraGridAdapter(context);
		mGridView.setAdapter(mAdapter);
	}

	private void setListener() {
		iv_close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mSwitcher.showPrevious();
			}
		});
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				mSwitcher.showPrevious();
				mAdapter.setIndex(pos);
				if (mInterface != null) {
					// mInterface may be unset; a pick then only switches pages and marks the cell.
					mInterface.OnItemSelect((Building) mAdapter.getItem(pos));
				}
			}
		});
	}

	private void setData() {
	}

	private CameraInterface mInterface;

	public void setmInterface(CameraInterface mInterface) {
		this.mInterface = mInterface;
	}

	// 异步读取预置图片资源
	@Override
	public void OnAsyData() {
		mAct.getmDialog().show();
		// Each call starts a new load, and the dialog shown here is dismissed in onPostExecute.
		new RequestData().execute(mAct);
	}

	class RequestData extends AsyncTask<Context, Integer, List<Building>> {

		@Override
		protected List<Building> doInBackground(Context... params) {
			// params[0] is the activity passed to execute, used here as the Context.
			List<Building> mBuildings = FileUtil.mUtils.createAssetsPathList(
					params[0], "cuteimg", mBitmaps);
			return mBuildings;
		}

		@Override
		protected void onPostExecute(List<Building> result) {
			super.onPostExecute(result);
			mAdapter.addData(result, false);
			mAct.getmDialog().dismiss();
		}
	}
}
