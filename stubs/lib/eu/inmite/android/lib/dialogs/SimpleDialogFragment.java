/*
 * Stand-in for the styled-dialogs SimpleDialogFragment: a title/message dialog with a positive and
 * a negative button, made with createBuilder(..).set..().show(). A click closes it and is reported
 * to an ISimpleDialogListener: the target fragment, else the fragment whose child manager shows
 * it, else the activity. The request code is the target's, else the one set on the builder.
 */
package eu.inmite.android.lib.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

public class SimpleDialogFragment extends BaseDialogFragment {

	protected static final String ARG_TITLE = "title";
	protected static final String ARG_MESSAGE = "message";
	protected static final String ARG_POSITIVE_BUTTON = "positive_button";
	protected static final String ARG_NEGATIVE_BUTTON = "negative_button";
	protected static final String ARG_REQUEST_CODE = "request_code";

	public static SimpleDialogBuilder createBuilder(Context context, FragmentManager fragmentManager) {
		return new SimpleDialogBuilder(context, fragmentManager);
	}

	@Override
	protected BaseDialogFragment.Builder build(BaseDialogFragment.Builder builder) {
		Bundle args = getArguments();
		if (args == null) {
			return builder;
		}
		builder.setTitle(args.getCharSequence(ARG_TITLE));
		builder.setMessage(args.getCharSequence(ARG_MESSAGE));
		if (args.getCharSequence(ARG_POSITIVE_BUTTON) != null) {
			builder.setPositiveButton(args.getCharSequence(ARG_POSITIVE_BUTTON), new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ISimpleDialogListener listener = getDialogListener();
					int requestCode = getRequestCode();
					dismiss();
					if (listener != null) {
						listener.onPositiveButtonClicked(requestCode);
					}
				}
			});
		}
		if (args.getCharSequence(ARG_NEGATIVE_BUTTON) != null) {
			builder.setNegativeButton(args.getCharSequence(ARG_NEGATIVE_BUTTON), new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ISimpleDialogListener listener = getDialogListener();
					int requestCode = getRequestCode();
					dismiss();
					if (listener != null) {
						listener.onNegativeButtonClicked(requestCode);
					}
				}
			});
		}
		return builder;
	}

	protected int getRequestCode() {
		if (getTargetFragment() != null) {
			return getTargetRequestCode();
		}
		Bundle args = getArguments();
		return args == null ? 0 : args.getInt(ARG_REQUEST_CODE, 0);
	}

	protected ISimpleDialogListener getDialogListener() {
		if (getTargetFragment() instanceof ISimpleDialogListener) {
			return (ISimpleDialogListener) getTargetFragment();
		}
		if (getParentFragment() instanceof ISimpleDialogListener) {
			return (ISimpleDialogListener) getParentFragment();
		}
		if (getActivity() instanceof ISimpleDialogListener) {
			return (ISimpleDialogListener) getActivity();
		}
		return null;
	}

	public static class SimpleDialogBuilder {

		private final FragmentManager fragmentManager;
		private final Bundle args = new Bundle();
		private String tag = "simple_dialog";
		private Fragment targetFragment;
		private int targetRequestCode;

		/**
		 * The context is dropped here, while the library's builder keeps it, for example to look
		 * up string resources.
		 */
		protected SimpleDialogBuilder(Context context, FragmentManager fragmentManager) {
			this.fragmentManager = fragmentManager;
		}

		public SimpleDialogBuilder setTitle(CharSequence title) {
			args.putCharSequence(ARG_TITLE, title);
			return this;
		}

		public SimpleDialogBuilder setMessage(CharSequence message) {
			args.putCharSequence(ARG_MESSAGE, message);
			return this;
		}

		public SimpleDialogBuilder setPositiveButtonText(CharSequence text) {
			args.putCharSequence(ARG_POSITIVE_BUTTON, text);
			return this;
		}

		public SimpleDialogBuilder setNegativeButtonText(CharSequence text) {
			args.putCharSequence(ARG_NEGATIVE_BUTTON, text);
			return this;
		}

		public SimpleDialogBuilder setRequestCode(int requestCode) {
			args.putInt(ARG_REQUEST_CODE, requestCode);
			return this;
		}

		public SimpleDialogBuilder setCancelableOnTouchOutside(boolean cancelable) {
			args.putBoolean(ARG_CANCELABLE_ON_TOUCH_OUTSIDE, cancelable);
			return this;
		}

		public SimpleDialogBuilder setTag(String tag) {
			this.tag = tag;
			return this;
		}

		public SimpleDialogBuilder setTargetFragment(Fragment fragment, int requestCode) {
			this.targetFragment = fragment;
			this.targetRequestCode = requestCode;
			return this;
		}

		public DialogFragment show() {
			SimpleDialogFragment fragment = new SimpleDialogFragment();
			fragment.setArguments(args);
			if (targetFragment != null) {
				fragment.setTargetFragment(targetFragment, targetRequestCode);
			}
			fragment.show(fragmentManager, tag);
			return fragment;
		}
	}
}
