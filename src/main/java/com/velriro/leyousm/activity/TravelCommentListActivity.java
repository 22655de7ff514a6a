/*
 * Shows the comment list for the travel note whose "id" extra started the screen. The top bar's
 * right icon starts the add-comment screen with all of this intent's extras, but only when
 * LoginHelp reports a login. ChangeFragment hides the old fragment, adds the new one once, shows
 * it, and 100ms later asks it to refresh.
 */
package com.velriro.leyousm.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.velriro.leyousm.AppContext;
import com.velriro.leyousm.R;
import com.velriro.leyousm.base.base.AbsAppCompatActivity;
import com.velriro.leyousm.external.toolbar.BackAndRightIconTopBarPresenter;
import com.velriro.leyousm.fragment.TravelNote_Comment_add;
import com.velriro.leyousm.fragment.Travel_Comment_List_Fragment;
import com.velriro.leyousm.interfaces.FirstRefreshDate;
import com.velriro.leyousm.utils.LoginHelp;

public class TravelCommentListActivity extends AbsAppCompatActivity {

	@Override
	public int getContextResourceId() {
		return R.layout.common_title_and_framelayout;
	}

	@Override
	public void initTopBar() {
		topBarManagerImpl = new BackAndRightIconTopBarPresenter(
				this,"全部评论",R.drawable.ic_comment_green);
		topBarManagerImpl.getRightView().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// When isLogin returns false, nothing is started.
				if(LoginHelp.mHelp.isLogin(AppContext.app, TravelCommentListActivity.this)){
					Intent intent=new Intent(mContext,TravelNote_Comment_add.class);
					// Copies every extra of this intent, including "id", to the add-comment
					// screen.
					intent.putExtras(getIntent());
					startActivity(intent);
				}
			}
		});
	}

	@Override
	public void findBiyid() {
	
	}

	@Override
	public void setListener() {
	}

	@Override
	public void setData() {
		Intent intent = this.getIntent();
		// Without an "id" extra no fragment is added, and the container stays empty.
		if (intent.hasExtra("id")) {
			String travelNoteId = intent.getStringExtra("id");
			// No old fragment, and res 0 selects the default container.
			ChangeFragment(Travel_Comment_List_Fragment.newInstance(travelNoteId),null,0);
		}
	}
	@Override
	protected void ChangeFragment(final Fragment mCurrentFragment, Fragment oldFragment, int res) {
		FragmentTransaction trx = getSupportFragmentManager()
				.beginTransaction();
		if (oldFragment != null) {
			trx.hide(oldFragment);
		}
		if (mCurrentFragment != null) {
			if (!mCurrentFragment.isAdded()) {
				// A res of 0 or less falls back to R.id.container; the isAdded check stops a
				// second add of the same fragment.
				trx.add(res <= 0 ? R.id.container : res, mCurrentFragment);
			}
			try {
				// commitAllowingStateLoss does not throw when the state is already saved; any
				// other exception is printed and ignored.
				trx.show(mCurrentFragment).commitAllowingStateLoss();
			}catch (Exception e){
				e.printStackTrace();
			}
			// The refresh is posted whether or not the commit succeeded, and runs only for
			// fragments implementing FirstRefreshDate.
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (mCurrentFragment instanceof FirstRefreshDate) {
						((FirstRefreshDate) mCurrentFragment).ReFreshDate();
					}
				}
			},100);
		}
	}
}
