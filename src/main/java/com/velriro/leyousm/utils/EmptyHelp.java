/*
 * Builds a status panel in code and attaches it to a target view from the constructor. Where it
 * goes depends on the target: inside a plain ViewGroup it is added as a full-size top child; for
 * an AdapterView or a non-container view it is inserted into the parent right after the target
 * with a copy of the target's layout params, deferred until the target is attached when it has no
 * parent yet. setTextDefault, showError and setShowErrorAndPic switch between the loading and
 * error looks and each makes the panel visible; emptyViewShow and emptyViewHide only toggle
 * visibility.
 */
package com.velriro.leyousm.utils;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 空数据/加载中/出错提示, 界面在代码里生成: 一个转圈、一张图 (默认不显示) 和一行字.
 * <ul>
 * <li>列表 (AdapterView): 提示放在列表旁边并设为列表的 EmptyView, 由列表在没数据时显示, 有数据时隐藏;</li>
 * <li>其他布局 (ViewGroup): 提示铺满加在布局的最上层;</li>
 * </ul>
 * 刚创建时是"加载中"的样子. 点击提示时回调 setErrorButtonClickListener 给的监听.
 */
public class EmptyHelp {
	private static final String TEXT_DEFAULT = "正在加载...";

	private final LinearLayout mEmptyView;
	private final ProgressBar mProgressBar;
	private final ImageView mImageView;
	private final TextView mTextView;
	/**
	 * Kept so setTextDefault can restore the grey after setTextEmptyColor changed it.
	 */
	private final int mDefaultTextColor;

	public EmptyHelp(View target, Context context) {
		mEmptyView = new LinearLayout(context);
		mEmptyView.setOrientation(LinearLayout.VERTICAL);
		mEmptyView.setGravity(Gravity.CENTER);
		// 16dp converted for the screen density, e.g. 24px at density 1.5.
		int pad = DisplayUtil.dip2px(context, 16);
		mEmptyView.setPadding(pad, pad, pad, pad);
		// 盖在内容上时挡住下面的点击
		mEmptyView.setClickable(true);

		mProgressBar = new ProgressBar(context);
		int size = DisplayUtil.dip2px(context, 36);
		// Fixed 36dp square so the spinner size does not depend on the theme default.
		mEmptyView.addView(mProgressBar, new LinearLayout.LayoutParams(size, size));

		mImageView = new ImageView(context);
		mImageView.setVisibility(View.GONE);
		LinearLayout.LayoutParams ivParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		mEmptyView.addView(mImageView, ivParams);

		mTextView = new TextView(context);
		mTextView.setGravity(Gravity.CENTER);
		mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		mDefaultTextColor = Color.GRAY;
		mTextView.setTextColor(mDefaultTextColor);
		LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		tvParams.topMargin = DisplayUtil.dip2px(context, 10);
		mEmptyView.addView(mTextView, tvParams);

		// The loading look is set before attaching, so the panel never appears blank.
		setTextDefault();
		attach(target);
	}

	private void attach(final View target) {
		// AdapterView is excluded because it is a ViewGroup that does not accept addView; it gets
		// the panel beside it instead.
		if (target instanceof ViewGroup && !(target instanceof AdapterView)) {
			((ViewGroup) target).addView(mEmptyView, new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			// Moves the panel to the last drawing position so it stays above the other children.
			mEmptyView.bringToFront();
			return;
		}
		// A view without a ViewGroup parent cannot have a sibling yet.
		if (target.getParent() instanceof ViewGroup) {
			addBeside(target);
		} else {
			// 还没放进布局: 等它放进去以后再加
			target.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
				@Override
				public void onViewAttachedToWindow(View v) {
					// Removed on the first attach so later re-attaches do not add the panel again.
					v.removeOnAttachStateChangeListener(this);
					// The getParent check prevents inserting the panel twice, and the instanceof
					// check skips a parent that cannot hold children.
					if (mEmptyView.getParent() == null && v.getParent() instanceof ViewGroup) {
						addBeside(v);
					}
				}

				@Override
				public void onViewDetachedFromWindow(View v) {
				}
			});
		}
	}

	/**
	 * 加在 target 后面, 占 target 的位置大小; 是列表时设为它的 EmptyView.
	 */
	private void addBeside(View target) {
		ViewGroup parent = (ViewGroup) target.getParent();
		ViewGroup.LayoutParams lp = target.getLayoutParams();
		// A target without layout params gets full-size params so the panel still fills the space
		// around it.
		if (lp == null) {
			lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
		}
		// Index + 1 puts the panel directly after the target: next to it in a LinearLayout, above
		// it in a FrameLayout.
		parent.addView(mEmptyView, parent.indexOfChild(target) + 1, copyParams(lp));
		if (target instanceof AdapterView) {
			((AdapterView<?>) target).setEmptyView(mEmptyView);
		}
	}

	/**
	 * Copies through the most specific known type so margins, weight, gravity or relative rules
	 * carry over, and the panel gets its own params object rather than sharing the target's; the
	 * order matters because all three widget types are MarginLayoutParams subclasses.
	 */
	private static ViewGroup.LayoutParams copyParams(ViewGroup.LayoutParams lp) {
		if (lp instanceof LinearLayout.LayoutParams) {
			return new LinearLayout.LayoutParams((LinearLayout.LayoutParams) lp);
		} else if (lp instanceof FrameLayout.LayoutParams) {
			return new FrameLayout.LayoutParams((FrameLayout.LayoutParams) lp);
		} else if (lp instanceof android.widget.RelativeLayout.LayoutParams) {
			return new android.widget.RelativeLayout.LayoutParams((android.widget.RelativeLayout.LayoutParams) lp);
		} else if (lp instanceof ViewGroup.MarginLayoutParams) {
			return new ViewGroup.MarginLayoutParams((ViewGroup.MarginLayoutParams) lp);
		}
		return new ViewGroup.LayoutParams(lp);
	}

	/**
	 * 回到"加载中": 转圈, 默认文字与颜色, 不显示图片.
	 */
	public void setTextDefault() {
		mProgressBar.setVisibility(View.VISIBLE);
		mImageView.setVisibility(View.GONE);
		mTextView.setTextColor(mDefaultTextColor);
		mTextView.setText(TEXT_DEFAULT);
		emptyViewShow();
	}

	/**
	 * 出错或没有数据: 只显示文字.
	 */
	public void showError(String msg) {
		setShowErrorAndPic(msg, 0);
	}

	/**
	 * 出错或没有数据: 显示文字和图片 (resId 为 0 时不显示图片).
	 */
	public void setShowErrorAndPic(String msg, int resId) {
		// The spinner is hidden first so the error look never shows loading and a message
		// together.
		mProgressBar.setVisibility(View.GONE);
		if (resId != 0) {
			mImageView.setImageResource(resId);
			mImageView.setVisibility(View.VISIBLE);
		} else {
			mImageView.setVisibility(View.GONE);
		}
		mTextView.setText(msg);
		emptyViewShow();
	}

	/**
	 * Changes only the text; spinner, image and visibility stay as they are, unlike showError.
	 */
	public void setTextEmpty(String msg) {
		mTextView.setText(msg);
	}

	public void setTextEmptyColor(int color) {
		mTextView.setTextColor(color);
	}

	public void hideProgressBar() {
		mProgressBar.setVisibility(View.GONE);
	}

	public void emptyViewShow() {
		mEmptyView.setVisibility(View.VISIBLE);
	}

	public void emptyViewHide() {
		mEmptyView.setVisibility(View.GONE);
	}

	public void setErrorButtonClickListener(View.OnClickListener listener) {
		// The whole panel is the click target, so a tap anywhere on it, in any state, reaches the
		// listener.
		mEmptyView.setOnClickListener(listener);
	}
}
