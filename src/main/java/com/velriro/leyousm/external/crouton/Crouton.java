/*
 * Attaches a view as a banner to a parent inside an activity and removes it after the configured
 * time. make and makeText build one; show attaches the view and posts removeRunnable on a
 * main-looper handler; hide cancels that post, detaches the view and drops the banner from the
 * static showing list. clearCroutonsForActivity walks that list to hide every banner belonging to
 * one activity.
 */
package com.velriro.leyousm.external.crouton;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示在界面顶部（或指定父布局中）的提示条，到时自动移除
 */
public class Crouton {

	/**
	 * This static list keeps each shown banner, and its activity, until hide runs.
	 */
	private static final List<Crouton> showing = new ArrayList<Crouton>();
	private static final Handler handler = new Handler(Looper.getMainLooper());

	private final Activity activity;
	private final View view;
	private final int parentId;
	private Configuration configuration = new Configuration.Builder().build();

	private final Runnable removeRunnable = new Runnable() {
		@Override
		public void run() {
			hide();
		}
	};

	private Crouton(Activity activity, View view, int parentId) {
		this.activity = activity;
		this.view = view;
		this.parentId = parentId;
	}

	public static Crouton make(Activity activity, View customView) {
		return new Crouton(activity, customView, android.R.id.content);
	}

	public static Crouton make(Activity activity, View customView, int viewGroupResId) {
		return new Crouton(activity, customView, viewGroupResId);
	}

	public static Crouton makeText(Activity activity, CharSequence text, Style style) {
		TextView tv = new TextView(activity);
		tv.setText(text);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		tv.setTextColor(style.textColor);
		tv.setBackgroundColor(style.backgroundColor);
		tv.setGravity(Gravity.CENTER);
		int padding = (int) (10 * activity.getResources().getDisplayMetrics().density);
		tv.setPadding(padding, padding, padding, padding);
		return make(activity, tv);
	}

	public Crouton setConfiguration(Configuration configuration) {
		this.configuration = configuration;
		return this;
	}

	public Crouton setOnClickListener(View.OnClickListener onClickListener) {
		view.setOnClickListener(onClickListener);
		return this;
	}

	public void show() {
		ViewGroup parent = (ViewGroup) activity.findViewById(parentId);
		// A missing parent or an already attached view makes show do nothing, so a second call
		// neither adds the view twice nor posts a second removal.
		if (parent == null || view.getParent() != null) {
			return;
		}
		// In a FrameLayout the banner overlays the content at the top. Any other layout gets it
		// inserted as child 0, so it comes first.
		if (parent instanceof FrameLayout) {
			parent.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
		} else {
			parent.addView(view, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		showing.add(this);
		handler.postDelayed(removeRunnable, configuration.durationInMilliseconds);
	}

	public void hide() {
		// The pending removal is cancelled first, so a hide called before the timeout does not run
		// again later.
		handler.removeCallbacks(removeRunnable);
		if (view.getParent() instanceof ViewGroup) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		showing.remove(this);
	}

	/**
	 * 移除该界面上所有的提示条
	 */
	public static void clearCroutonsForActivity(Activity activity) {
		// The loop iterates over a copy because hide removes entries from showing during the loop.
		for (Crouton crouton : new ArrayList<Crouton>(showing)) {
			if (crouton.activity == activity) {
				crouton.hide();
			}
		}
	}
}
