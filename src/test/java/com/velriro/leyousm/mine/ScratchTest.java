package com.velriro.leyousm.mine;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.velriro.leyousm.AppRun;
import com.velriro.leyousm.R;
import com.velriro.leyousm.activity.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScratchTest {
	static String titles(ListView lv) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < lv.getChildCount(); i++) {
			TextView t = (TextView) lv.getChildAt(i).findViewById(R.id.tv_title);
			if (t == null) t = (TextView) lv.getChildAt(i).findViewById(R.id.tv_name);
			b.append(t == null ? "-" : t.getText()).append(" | ");
		}
		return b.toString();
	}

	static String dump(View v) {
		StringBuilder b = new StringBuilder();
		dump(v, b);
		return b.toString();
	}

	static void dump(View v, StringBuilder b) {
		if (v.getVisibility() != View.VISIBLE) return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) b.append(((TextView) v).getText()).append(" | ");
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), b);
	}

	@Test
	public void explore() throws Exception {
		String phone = MyRun.newPhone();
		FragmentManagerActivity_txt my = MyRun.openMyLoggedIn(phone);
		int id = MyRun.memberId();
		MyRun.api("baseAction?memberId=" + id + "&code=1");
		my.findViewById(R.id.mPullRefreshView);
		my.findViewById(R.id.linLay_coin).performClick();
		MyIntegralShopActivity shop = AppRun.next(my, MyIntegralShopActivity.class);
		AppRun.settle(1500);
		ListView lv = (ListView) shop.findViewById(R.id.mListView);
		System.out.println("shop " + lv.getAdapter().getCount() + " " + dump(lv));
		View item = lv.getChildAt(2);
		System.out.println("item " + item + " " + dump(item));
		// tap first gift
		View gift = ((ViewGroup) ((ViewGroup) item).getChildAt(0)).getChildAt(0);
		gift.performClick();
		ExChangeActivity ex = AppRun.next(shop, ExChangeActivity.class);
		AppRun.settle(800);
		System.out.println("exchange " + dump(ex.findViewById(android.R.id.content)));
		ex.finish();
		shop.findViewById(R.id.relay_get_coin).performClick();
		MyIntegralRuleActivity rule = AppRun.next(shop, MyIntegralRuleActivity.class);
		AppRun.settle(1500);
		System.out.println("rules " + dump(rule.findViewById(android.R.id.content)));
		rule.finish(); shop.finish();
		my.findViewById(R.id.tv_setting).performClick();
		SettingActivity set = AppRun.next(my, SettingActivity.class);
		AppRun.settle(800);
		java.util.List<String> al = MyRun.alerts(set);
		System.out.println("settings " + dump(set.findViewById(android.R.id.content)));
		android.widget.CompoundButton push = (android.widget.CompoundButton) set.findViewById(R.id.sliBtn_xxts);
		System.out.println("push " + push.isChecked() + " cfg " + com.velriro.leyousm.AppConfig.getInstance().getPushIsRunning(set));
		push.performClick();
		System.out.println("push " + push.isChecked() + " cfg " + com.velriro.leyousm.AppConfig.getInstance().getPushIsRunning(set));
		android.widget.CompoundButton nopic = (android.widget.CompoundButton) set.findViewById(R.id.sliBtn_noPic);
		nopic.performClick();
		System.out.println("nopic " + nopic.isChecked() + " " + com.velriro.leyousm.AppContext.notPic);
		set.findViewById(R.id.relay_cache).performClick();
		AppRun.settle(1000);
		System.out.println("alerts " + al + " size " + ((TextView) set.findViewById(R.id.tv_filesize)).getText());
		set.findViewById(R.id.relay_about).performClick();
		Person_AboutOrFeedBackActivity about = AppRun.next(set, Person_AboutOrFeedBackActivity.class);
		System.out.println("about " + dump(about.getWindow().getDecorView()));
		about.finish();
		set.findViewById(R.id.relay_feedback).performClick();
		Person_AboutOrFeedBackActivity fb = AppRun.next(set, Person_AboutOrFeedBackActivity.class);
		java.util.List<String> al2 = MyRun.alerts(fb);
		System.out.println("feedback " + dump(fb.getWindow().getDecorView()));
		MyRun.type(fb, R.id.edt_content, "希望增加更多景点");
		MyRun.type(fb, R.id.edt_contact, "13912345678");
		MyRun.click(fb, R.id.btn_commit, 1000);
		System.out.println("alerts " + al2);
		set.findViewById(R.id.relay_version_update).performClick();
		AppRun.settle(1000);
		System.out.println("update alerts " + al);
	}
}
