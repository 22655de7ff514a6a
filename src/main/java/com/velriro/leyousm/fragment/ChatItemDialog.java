/*
 * Shows a titled dialog for one chat message with two actions: copy and delete. The static show()
 * method is the only way to create it, because the constructor is private. Copy sends the trimmed
 * message text to Tools.tools.copy. Delete is handed to the host activity through DelteMessage.
 */
package com.velriro.leyousm.fragment;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.velriro.leyousm.R;
import com.velriro.leyousm.bean.MessageBean;
import com.velriro.leyousm.interfaces.DelteMessage;
import com.velriro.leyousm.utils.Tools;

import eu.inmite.android.lib.dialogs.BaseDialogFragment;
import eu.inmite.android.lib.dialogs.SimpleDialogFragment;

public class ChatItemDialog extends SimpleDialogFragment {
	public static String TAG = "ChatItemDialog";
	
	private int pos;
	private MessageBean mBean;
	private FragmentActivity activity;

	/**
	 * Builds the dialog with the message, its list position and the host activity, then shows it
	 * through the activity's support fragment manager under TAG.
	 */
	public static void show(FragmentActivity activity,int pos,MessageBean mBean) {
		new ChatItemDialog(pos,mBean,activity).show(activity.getSupportFragmentManager(), TAG);
	}
	
	private ChatItemDialog(int pos,MessageBean mBean,FragmentActivity activity) {
		this.pos = pos;
		this.activity = activity;
		this.mBean= mBean;
	}

	@Override
	protected BaseDialogFragment.Builder build(BaseDialogFragment.Builder builder) {
		builder.setTitle("对应操作");
		// The layout is inflated with no parent, because builder.setView attaches it; init wires
		// both click handlers before that happens.
		View mContent = LayoutInflater.from(getActivity()).inflate(R.layout.lay_chat_item_longclick, null);
		init(mContent);
		builder.setView(mContent);
		return builder;
	}

	private void init(View view) {
		TextView tv_copy = (TextView)view.findViewById(R.id.tv_copy);
		TextView tv_del = (TextView)view.findViewById(R.id.tv_del);
		tv_copy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Leading and trailing whitespace is stripped before copying, and the dialog
				// closes right after.
				Tools.tools.copy(mBean.getContent().trim(), getActivity());
				dismiss();
			}
		});
		
		tv_del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Delete works only when the host activity implements DelteMessage, and the
				// activity gets the same bean and position that were passed to show(); any other
				// activity ignores the tap and the dialog stays open.
				if(activity instanceof DelteMessage){
					((DelteMessage)activity).del(mBean,pos);
					dismiss();
				}
			}
		});
	}
}
