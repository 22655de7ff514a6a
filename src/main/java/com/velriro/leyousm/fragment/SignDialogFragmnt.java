/*
 * Shows a sign-in success dialog with the coins earned, prefixed by "+", and a close icon that
 * dismisses it. The static show method builds the fragment with the count and shows it under TAG.
 * build then inflates the layout, and init fills in the count and wires the close icon.
 */
package com.velriro.leyousm.fragment;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velriro.leyousm.R;

import eu.inmite.android.lib.dialogs.BaseDialogFragment;
import eu.inmite.android.lib.dialogs.SimpleDialogFragment;

/**
 * 
 * 签到成功提示框
 * 
 */
public class SignDialogFragmnt extends SimpleDialogFragment {

	public static String TAG = "dzq";
	/**
	 * Set only through the constructor.
	 */
	private int scroe; // 签到获得的乐币
	private View view;

	public SignDialogFragmnt(int scroe) {
		this.scroe = scroe;
	}

	public static SignDialogFragmnt show(FragmentActivity activity, int scroe) {
		SignDialogFragmnt mFragmnt = new SignDialogFragmnt(scroe);
		mFragmnt.show(activity.getSupportFragmentManager(), TAG);
		return mFragmnt;
	}

	@Override
	protected BaseDialogFragment.Builder build(BaseDialogFragment.Builder builder) {
		view = LayoutInflater.from(getActivity()).inflate(
				R.layout.lay_dialog_sign, null);
		builder.setView(view);
		init(view);
		return builder;
	}

	private void init(View view) {
		TextView tv_coin = (TextView) view.findViewById(R.id.tv_coin);
		// Example: a count of 5 displays as "+5".
		tv_coin.setText("+" + scroe);
		ImageView iv_close = (ImageView) view.findViewById(R.id.iv_close);
		iv_close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Closing goes through the fragment's own dismiss, so the fragment is removed
				// together with the dialog.
				dismiss();
			}
		});

	}

}
