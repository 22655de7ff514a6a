/*
 * Shows shop photos as square images sized to half the screen less a margin. Callers replace or
 * append photos through addData and empty them with clearData. Each row's holder sets the picture
 * size once, and getView loads the photo from a URL made from the file name and shop id. A click
 * on a row is forwarded to an optional AdapterView.OnItemClickListener.
 */
package com.velriro.leyousm.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velriro.leyousm.AppContext;
import com.velriro.leyousm.R;
import com.velriro.leyousm.base.CommonBaseAdapter;
import com.velriro.leyousm.bean.ShopPhotos;
import com.velriro.leyousm.utils.DisplayUtil;
import com.velriro.leyousm.utils.ImageHelp;
import com.velriro.leyousm.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ShopPhotosListAdapter extends CommonBaseAdapter {
	private List<ShopPhotos> mList = null;
	private int type;
	private int pic_w;
	private AdapterView.OnItemClickListener mOnItemClickListener;

	public ShopPhotosListAdapter(Context context) {
		super(context);
		mList = new ArrayList<ShopPhotos>();
		// The 10 is converted from dp to pixels; with a 720 wide screen and a 20 px offset the
		// square side is 360 - 20 = 340.
		pic_w = AppContext.SCREEN_WIDTH / 2 - DisplayUtil.dip2px(context, 10);
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * isMore true appends a further page, false replaces the list; the redraw follows either way.
	 */
	public void addData(List<ShopPhotos> mCommonbeans, boolean isMore) {
		if (isMore) {
			mList.addAll(mCommonbeans);
		} else {
			mList.clear();
			mList.addAll(mCommonbeans);
		}
		this.notifyDataSetChanged();
	}

	public void clearData(boolean clear) {
		if (clear) {
			mList.clear();
			this.notifyDataSetChanged();
		}
	}


	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	public Object getItem(int position) {
		return mList == null ? null : mList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int pos, View view, ViewGroup parent) {
		ViewHolder holder = null;
		if (view == null) {
			view = mInflater.inflate(R.layout.lay_photos_item, parent, false);
			holder = new ViewHolder(view);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		ShopPhotos mGpZbean = mList.get(pos);
		String url = StringUtils.mUtils.getLXQ_SJURL(mGpZbean.getFoto(),
				mGpZbean.getShopId());
		ImageHelp.Load(url, holder.iv_pic,ImageHelp.options_z);
		// Captured so the click handler reports the row view; the listener is looked up at click
		// time, so it may be set after rows are drawn.
		final View clickedView = view;
		// A new listener is attached on every bind so pos always matches the row's current item.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOnItemClickListener != null) {
					// No AdapterView is available here, so parent is null, and the position is
					// also sent as the id, matching getItemId.
					mOnItemClickListener.onItemClick(null, clickedView, pos, pos);
				}
			}
		});
		return view;
	}
	class ViewHolder {
		private ImageView iv_pic;

		public ViewHolder(View v) {
			iv_pic = (ImageView) v.findViewById(R.id.iv_pic);
			iv_pic.setLayoutParams(getLinLayPicParams());
		}

		private LinearLayout.LayoutParams getLinLayPicParams() {
			LinearLayout.LayoutParams mParams = null;
			mParams = new LinearLayout.LayoutParams(pic_w, pic_w);
			return mParams;
		}
	}

	public AdapterView.OnItemClickListener getmOnItemClickListener() {
		return mOnItemClickListener;
	}

	public void setmOnItemClickListener(AdapterView.OnItemClickListener mOnItemClickListener) {
		this.mOnItemClickListener = mOnItemClickListener;
	}

}
