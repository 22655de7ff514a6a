/*
 * Builds short toasts from an inflated layout whose text view shows the message, stretched to
 * screen width and placed near the bottom edge at a chosen offset. The String overloads show the
 * toast themselves, while the resource overloads only build it.
 */
package com.velriro.leyousm.widget;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.velriro.leyousm.R;

/**
 * 有新数据后，toast通知
 */
public class NewDataToast extends Toast {
	private boolean isSound = false;

	public NewDataToast(Context context, boolean isSound) {
		super(context);
		this.isSound = isSound;
	}

	public NewDataToast(Context context) {
		this(context, false);
	}

	@Override
	public void cancel() {
		super.cancel();

	}

	@Override
	public void show() {
		super.show();

	}

	public static NewDataToast makeText(Context context, String txt) {
		// A null context gives back null instead of a toast, so callers of these two overloads
		// must check the result.
		if (context == null) {
			return null;
		}
		NewDataToast result = makeText(context, txt, false, (int) context
				.getResources().getDimension(R.dimen.bar_hight));
		result.show();
		return result;
	}

	/**
	 * @param mActionBarHeight
	 *            设置距离actionbar的高度
	 */
	public static NewDataToast makeText(Context context, String txt,
			int mActionBarHeight) {
		if (context == null) {
			return null;
		}
		NewDataToast result = makeText(context, txt, false, mActionBarHeight);
		result.show();
		return result;
	}

	/**
	 * Unlike the String overloads, the resource overloads return the toast without showing it and
	 * do not check for a null context.
	 */
	public static NewDataToast makeText(Context context, int resId,
			boolean isSound) {
		return makeText(context, context.getString(resId), isSound,
				(int) context.getResources().getDimension(R.dimen.bar_hight));
	}

	public static NewDataToast makeText(Context context, int resId) {
		return makeText(context, resId, false);
	}

	public static NewDataToast makeText(Context context, CharSequence text,
			boolean isSound, int mActionBarHeight) {
		NewDataToast result = new NewDataToast(context, isSound);
		LayoutInflater inflate = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		View v = inflate.inflate(R.layout.all_toast, null);
		v.setMinimumWidth(dm.widthPixels);
		TextView tv = (TextView) v.findViewById(R.id.new_data_toast_message);
		tv.setText(text);
		result.setView(v);
		result.setDuration(Toast.LENGTH_SHORT);
		// The offset from the bottom edge is the given height plus 8 pixels, so a 48-pixel height
		// puts the toast 56 pixels up.
		int y = mActionBarHeight + 8;
		result.setGravity(Gravity.BOTTOM, 0, y);
		return result;
	}
}
