/*
 * Hosts one of three account forms chosen by the intent "type": register, reset or forget
 * password. The form is added as a fragment and the title set in initTopBar. findBiyid reads that
 * fragment, so initTopBar must run first. When the fragment supplies an SMS EventHandler, it is
 * registered. The fragment reports progress through completeState, which highlights the step
 * indicators. onDestroy unregisters every SMSSDK handler.
 */
package com.velriro.leyousm.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.velriro.leyousm.R;
import com.velriro.leyousm.base.BaseFragmentActivity;
import com.velriro.leyousm.fragment.ForgetPasswordFragment;
import com.velriro.leyousm.fragment.RegisterFragment;
import com.velriro.leyousm.fragment.ResetPasswordFragment;
import com.velriro.leyousm.interfaces.CompleteState;

public class RegisterActivity extends BaseFragmentActivity implements CompleteState{
	public static final int TYPE_REGISTER = 1;
	public static final int TYPE_RESETPASSWORD = 2;
	public static final int TYPE_FORGETPASSWORD = 3;
	private int type = -1;
	
	/**
	 * An unknown type adds no fragment and sets no title, but the empty transaction is still
	 * committed.
	 */
	private FragmentTransaction mTransaction;
	private Fragment mFragment;
	
	private TextView tv_phone;
	private TextView tv_code;
	private TextView tv_pwd;
	
	@Override
	public void setContext() {
		setContentView(R.layout.register);
	}

	@Override
	public void initTopBar() {
		initActionBar(R.layout.common_title_one);
		TextView tv_title = (TextView) findViewById(R.id.common_title);
		type = getIntent().getIntExtra("type", -1);
		mTransaction = getSupportFragmentManager().beginTransaction();
		if(type==TYPE_REGISTER){
			mFragment = new RegisterFragment();
			mTransaction.add(R.id.container, mFragment);
			tv_title.setText("注册");
		}else if(type==TYPE_RESETPASSWORD){
			mFragment = new ResetPasswordFragment();
			mTransaction.add(R.id.container, mFragment);
			tv_title.setText("找回密码");
		}else if(type==TYPE_FORGETPASSWORD){
			mFragment = new ForgetPasswordFragment();
			mTransaction.add(R.id.container, mFragment);
			tv_title.setText("修改密码");
		}
		mTransaction.commitAllowingStateLoss();
		
		ImageButton common_left_one = (ImageButton) findViewById(R.id.common_left_one);
		common_left_one.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void findBiyid() {
		// Only fragments that implement GetEventHandler get SMS callbacks registered.
		if(mFragment!=null && mFragment instanceof GetEventHandler){
			initSMSSDK(((GetEventHandler)mFragment).getEventHandler());
		}
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		tv_phone.setSelected(true);
		tv_code = (TextView) findViewById(R.id.tv_code);
		tv_pwd = (TextView) findViewById(R.id.tv_pwd);
	}

	@Override
	public void setListener() {

	}

	@Override
	public void setData() {
		completeState(1);
	}
	
	
	/**
	 * Lets a hosted fragment hand over the SMS callback this activity registers.
	 */
	public  interface GetEventHandler{
		public EventHandler getEventHandler();
	}

	@Override
	public void completeState(int type) {
		switch (type) {
		case 1:
			tv_phone.setSelected(true);
			break;
		case 2:
			tv_code.setSelected(true);
			break;
		case 3:
			tv_pwd.setSelected(true);
			break;
		case 4:
			((LinearLayout)findViewById(R.id.linLay_register_state)).setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 注销回调事件
		SMSSDK.unregisterAllEventHandler();
	}
	
}
