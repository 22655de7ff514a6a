/*
 * Base type: locate the bar from an activity or from a root view, and set one shared click
 * listener.
 */
package com.velriro.leyousm.external.toolbar;

import android.app.Activity;
import android.view.View;

public abstract class TopBarManager {
	
	abstract void initTopView(Activity act);
	abstract void initTopView(View view);
	abstract void setListener(View.OnClickListener mListener);

}
