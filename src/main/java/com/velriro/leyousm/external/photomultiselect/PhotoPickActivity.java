/*
 * A grid of the device's photos from which the user picks up to EXTRA_MAX of them, 1 by default.
 * loadPhotos fills mPaths from MediaStore, newest first. Each tap toggles a path in mSelected,
 * with a toast refusing new picks once mMax are chosen, then refreshes the button label and the
 * grid, where selected cells show a tinted overlay. The button is enabled only while something is
 * selected. It returns the selected paths, in tap order, as ImageInfo objects marked local under
 * the "data" extra.
 */
package com.velriro.leyousm.external.photomultiselect;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velriro.leyousm.utils.DisplayUtil;
import com.velriro.leyousm.utils.ImageHelp;
import com.velriro.leyousm.utils.ToasUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 从相册多选照片：最多选 EXTRA_MAX 张，“完成”后以 "data"（ImageInfo 列表）返回
 */
public class PhotoPickActivity extends Activity {

	private final List<String> mPaths = new ArrayList<String>();
	/**
	 * An ArrayList keeps the tap order, which becomes the order of the returned list.
	 */
	private final ArrayList<String> mSelected = new ArrayList<String>();
	private int mMax;
	private Button btn_ok;
	private BaseAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mMax = getIntent().getIntExtra("EXTRA_MAX", 1);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		GridView gridView = new GridView(this);
		gridView.setNumColumns(3);
		int space = DisplayUtil.dip2px(this, 2);
		gridView.setHorizontalSpacing(space);
		gridView.setVerticalSpacing(space);
		root.addView(gridView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		btn_ok = new Button(this);
		root.addView(btn_ok, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		setContentView(root);

		loadPhotos();
		mAdapter = new PhotoAdapter();
		gridView.setAdapter(mAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String path = mPaths.get(position);
				// A selected photo can always be removed, even at the limit. With mMax 3 and three
				// chosen, tapping a chosen one removes it, while tapping a new one shows the
				// toast.
				if (mSelected.contains(path)) {
					mSelected.remove(path);
				} else if (mSelected.size() < mMax) {
					mSelected.add(path);
				} else {
					ToasUtils.Utils.showToast("最多只能选择" + mMax + "张", PhotoPickActivity.this);
				}
				updateButton();
				// The whole grid is redrawn so that each cell's overlay matches mSelected.
				mAdapter.notifyDataSetChanged();
			}
		});
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ArrayList<ImageInfo> data = new ArrayList<ImageInfo>();
				for (String path : mSelected) {
					ImageInfo info = new ImageInfo(path);
					// absolutePath gets the same path that was given to the constructor.
					info.absolutePath = path;
					info.setLocal(true);
					data.add(info);
				}
				Intent intent = new Intent();
				intent.putExtra("data", data);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		// At start the label reads 0 of mMax and the button is disabled.
		updateButton();
	}

	private void updateButton() {
		btn_ok.setText("完成(" + mSelected.size() + "/" + mMax + ")");
		// A disabled button means an empty selection can never be returned.
		btn_ok.setEnabled(!mSelected.isEmpty());
	}

	/** 相册中的照片，新的在前 */
	private void loadPhotos() {
		// Only the file path column is read, sorted by date added with the newest first.
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null,
				MediaStore.Images.Media.DATE_ADDED + " DESC");
		// A null cursor leaves mPaths empty, so the grid shows nothing.
		if (cursor == null) {
			return;
		}
		while (cursor.moveToNext()) {
			mPaths.add(cursor.getString(0));
		}
		cursor.close();
	}

	private class PhotoAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mPaths.size();
		}

		@Override
		public Object getItem(int position) {
			return mPaths.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled cell is a FrameLayout built below, holding the image at child 0 and the
			// overlay at child 1; the binding code relies on that order.
			FrameLayout cell = (FrameLayout) convertView;
			if (cell == null) {
				cell = new FrameLayout(PhotoPickActivity.this);
				// Cells are square with a side of a third of the grid width; a 720 px grid gives
				// 240 px cells.
				int size = parent.getWidth() / 3;
				cell.setLayoutParams(new AbsListViewLayoutParams(size));
				ImageView iv = new ImageView(PhotoPickActivity.this);
				iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
				cell.addView(iv, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
						FrameLayout.LayoutParams.MATCH_PARENT));
				View mark = new View(PhotoPickActivity.this);
				mark.setBackgroundColor(Color.parseColor("#6640B236"));
				cell.addView(mark, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
						FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
			}
			String path = mPaths.get(position);
			// The image is loaded on every bind because a recycled cell still shows the photo it
			// was last bound to.
			ImageHelp.Load(ImageInfo.pathAddPreFix(path), (ImageView) cell.getChildAt(0));
			// The overlay is set on every bind for the same reason: a recycled cell keeps its old
			// selection state.
			cell.getChildAt(1).setVisibility(mSelected.contains(path) ? View.VISIBLE : View.GONE);
			return cell;
		}
	}

	/**
	 * A subclass that only passes the same size as both width and height, giving square cells.
	 */
	private static class AbsListViewLayoutParams extends android.widget.AbsListView.LayoutParams {
		AbsListViewLayoutParams(int size) {
			super(size, size);
		}
	}
}
