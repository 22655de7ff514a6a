/*
 * Shows a full-screen dropdown PopupWindow below an anchor view, with its content supplied by one
 * of several BaseModel subclasses chosen by a type constant. Callers obtain the shared instance
 * from getInstant, set the fragment callback the chosen model needs, and then call initPopWindows.
 * That method builds the model, creates the window, hands it to the model so the model can dismiss
 * it after a pick, and makes touches on the empty dim area close it.
 */
package com.velriro.leyousm.pop;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.velriro.leyousm.AppContext;
import com.velriro.leyousm.R;
import com.velriro.leyousm.interfaces.Category;
import com.velriro.leyousm.interfaces.CategoryFragment_;

import java.lang.reflect.Field;

public class PopWindowsCategoryHelp {

	private AppContext app;
	public static final int TYPE_NEAR_SHOP = 1;;  // 附近
	public static final int TYPE_GPZ = 2;  //  跟拍者
	public static final int TYPE_COUPON = 3;   //优惠券
	public static final int TYPE_ACTIVITY = 4;
	public static final int TYPE_TCEVENT = 5;
	
	
	private static Context context;

	private View popMenu;
	private PopupWindow pop;
	
	private BaseModel model = null;

	private static PopWindowsCategoryHelp mPop;
	/**
	 * A double-checked lazy singleton; the AppContext passed on the first call is kept, and later
	 * arguments are ignored.
	 */
	public static PopWindowsCategoryHelp getInstant(AppContext app) {
		if (mPop == null) {
			synchronized (PopWindowsCategoryHelp.class) {
				if (mPop == null) {
					mPop = new PopWindowsCategoryHelp(app);
				}
			}
		}
		return mPop;
	}
	
	public PopWindowsCategoryHelp(AppContext app){
		this.app = app;
	}
	
	private CategoryFragment_ mCategoryFragment_;
    public CategoryFragment_ getmCategoryFragment_() {
		return mCategoryFragment_;
	}
	public void setmCategoryFragment_(CategoryFragment_ mCategoryFragment_) {
		this.mCategoryFragment_ = mCategoryFragment_;
	}
	
	
	
	private Category mCategoryFragment;
    public Category getmCategoryFragment() {
		return mCategoryFragment;
	}
	public void setmCategoryFragment(Category mCategoryFragment) {
		this.mCategoryFragment = mCategoryFragment;
	}


    /**
     * 	初始化分类和排序PopWin
     */
    public void initPopWindows(Context mcontext,View locationView,int type){
		      // The context is stored in a static field before initTypeView runs, because the
		      // model constructors receive it from there.
		      context = mcontext;
		      popMenu = initTypeView(type);
		      pop = new PopupWindow(popMenu, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		      // This step depends on initTypeView having assigned the model; a type outside 1–5
		      // leaves the model from an earlier call in place, or null on first use.
		      model.setPop(pop);
		      pop.setFocusable(true);
		      // A semi-transparent black background fills the window outside the lists. Setting a
		      // background is what lets the outside-touch and focus settings close the window.
		      ColorDrawable dw = new ColorDrawable(0xb0000000);
		      pop.setBackgroundDrawable(dw); 
		      pop.setOutsideTouchable(true);
		      pop.setAnimationStyle(R.style.Popup_Animation_Alpha);
		      pop.update();
		      pop.showAsDropDown(locationView, 0, 1);
		      // Touches that the lists don't consume reach the root view and dismiss the window;
		      // returning false lets the event go on.
		      popMenu.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						if (pop!= null && pop.isShowing()) {
							pop.dismiss();
							pop = null;
						}
						return false;
					}
			  });
		      // The fragment is told about dismissal only if it implements OnDismissListener.
		      if(mCategoryFragment_ instanceof PopupWindow.OnDismissListener){
		    	  pop.setOnDismissListener((PopupWindow.OnDismissListener) mCategoryFragment_);
		      }
	}
	
	
	private View initTypeView(int type) {
		switch (type) {
		     case TYPE_NEAR_SHOP:
			        // Only the near-shop model takes the Category callback; the other models take
			        // CategoryFragment_, so the matching setter must be called first.
			        model = new Model_Class_Near_Shop(app,context, mCategoryFragment); 
			 break;
		     case TYPE_GPZ:
			        model = new Model_Class_GPZ(app,context, mCategoryFragment_); 
			 break;
		     case TYPE_COUPON:
		    	    model = new Model_Class_COUPON(app,context, mCategoryFragment_); 
			 break;
             case TYPE_ACTIVITY:
                     model = new Model_Class_RobActivity(app,context, mCategoryFragment_);
                 break;
		     case TYPE_TCEVENT:
		    	      model = new Model_Class_TCEvent(app,context, mCategoryFragment_); 
			 break;
		}
		return model.getPopMenu();
	}
	

	/**
	 * 获取状态栏高度
	 */
	public static int getStatusBarHeight(Context context) {
		// Reads the internal status_bar_height dimension id by reflection and converts it to
		// pixels; it returns 0 if any step throws.
		int result = 0;
		try {
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object obj = c.newInstance();
			Field field = c.getField("status_bar_height");
			int x = Integer.parseInt(field.get(obj).toString());
			result = context.getResources().getDimensionPixelSize(x);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

}
