/*
 * Stand-in for the styled-dialogs BaseDialogFragment: a support DialogFragment whose dialog body
 * (title, message, a custom view, buttons) is made in code by a Builder that subclasses fill in
 * build().
 */
package eu.inmite.android.lib.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class BaseDialogFragment extends DialogFragment {

	protected static final String ARG_CANCELABLE_ON_TOUCH_OUTSIDE = "cancelable_oto";

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Builder builder = build(new Builder(getActivity()));
		// The body is laid out in code with fixed sizes and colours and wrapped in a platform
		// AlertDialog, unlike the library, which inflates its own themed dialog layout.
		AlertDialog dialog = new AlertDialog.Builder(getActivity()).setView(builder.create()).create();
		Bundle args = getArguments();
		dialog.setCanceledOnTouchOutside(args == null || args.getBoolean(ARG_CANCELABLE_ON_TOUCH_OUTSIDE, true));
		return dialog;
	}

	/** Fills the builder with what the dialog shows. */
	protected abstract Builder build(Builder initialBuilder);

	public static class Builder {

		private final Context context;
		private CharSequence title;
		private CharSequence message;
		private View view;
		private CharSequence positiveButtonText;
		private View.OnClickListener positiveButtonListener;
		private CharSequence negativeButtonText;
		private View.OnClickListener negativeButtonListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(CharSequence title) {
			this.title = title;
			return this;
		}

		public Builder setMessage(CharSequence message) {
			this.message = message;
			return this;
		}

		public Builder setView(View view) {
			this.view = view;
			return this;
		}

		public Builder setPositiveButton(CharSequence text, View.OnClickListener listener) {
			this.positiveButtonText = text;
			this.positiveButtonListener = listener;
			return this;
		}

		public Builder setNegativeButton(CharSequence text, View.OnClickListener listener) {
			this.negativeButtonText = text;
			this.negativeButtonListener = listener;
			return this;
		}

		/** The dialog body: title, message, custom view, then the buttons (negative, positive) on the right. */
		public View create() {
			int pad = dp(20);
			LinearLayout root = new LinearLayout(context);
			root.setOrientation(LinearLayout.VERTICAL);
			root.setPadding(pad, pad, pad, dp(8));
			if (title != null) {
				TextView tv = new TextView(context);
				tv.setText(title);
				tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
				tv.setTypeface(Typeface.DEFAULT_BOLD);
				tv.setTextColor(Color.parseColor("#333333"));
				tv.setPadding(0, 0, 0, dp(12));
				root.addView(tv);
			}
			if (message != null) {
				TextView tv = new TextView(context);
				tv.setText(message);
				tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				tv.setTextColor(Color.parseColor("#666666"));
				tv.setPadding(0, 0, 0, dp(12));
				root.addView(tv);
			}
			if (view != null) {
				root.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			if (positiveButtonText != null || negativeButtonText != null) {
				LinearLayout buttons = new LinearLayout(context);
				buttons.setOrientation(LinearLayout.HORIZONTAL);
				buttons.setGravity(Gravity.END);
				if (negativeButtonText != null) {
					buttons.addView(button(negativeButtonText, negativeButtonListener));
				}
				if (positiveButtonText != null) {
					buttons.addView(button(positiveButtonText, positiveButtonListener));
				}
				root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			return root;
		}

		private Button button(CharSequence text, View.OnClickListener listener) {
			Button button = new Button(context);
			button.setText(text);
			button.setOnClickListener(listener);
			return button;
		}

		private int dp(int value) {
			return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
		}
	}
}
