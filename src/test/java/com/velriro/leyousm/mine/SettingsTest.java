/*
 * Robolectric tests that reach the settings screen from the My page and check what it does. One
 * test writes a cache file first, so the shown size, the cleanup alert, the reset size and the
 * deleted file can all be asserted. The same test checks the push and no-picture switches against
 * AppConfig and AppContext. The other test checks that the about and feedback rows open
 * Person_AboutOrFeedBackActivity. Both tests enter through openSettings.
 */
package com.velriro.leyousm.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CompoundButton;
import android.widget.TextView;

import com.velriro.leyousm.AppConfig;
import com.velriro.leyousm.AppContext;
import com.velriro.leyousm.AppRun;
import com.velriro.leyousm.R;
import com.velriro.leyousm.activity.FragmentManagerActivity_txt;
import com.velriro.leyousm.activity.Person_AboutOrFeedBackActivity;
import com.velriro.leyousm.activity.SettingActivity;
import com.velriro.leyousm.utils.FileManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/** My page tv_setting → SettingActivity (switches, cache, about, feedback); not login-gated. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/**
	 * Clicks tv_setting on the My screen and waits 500 ms, so the settings screen has loaded
	 * before the caller reads its views.
	 */
	private SettingActivity openSettings() throws Exception {
		FragmentManagerActivity_txt my = MyRun.openMy();
		my.findViewById(R.id.tv_setting).performClick();
		SettingActivity settings = AppRun.next(my, SettingActivity.class);
		AppRun.settle(500);
		return settings;
	}

	@Test
	public void theSwitchesAreKeptAndTheCacheIsCleared() throws Exception {
		File cached = new File(FileManager.getCacheFileSavePath(), "picture.jpg");
		cached.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(cached);
		// The file holds exactly 4096 bytes, which is 4096 / 1024 = 4.00 KB, so the size label
		// must read 4.00KB.
		out.write(new byte[4096]);
		out.close();
		SettingActivity settings = openSettings();
		// The alert list is taken before any click, so the alerts raised later by the cache row
		// can be read from it.
		List<String> alerts = MyRun.alerts(settings);
		assertEquals("4.00KB", ((TextView) settings.findViewById(R.id.tv_filesize)).getText().toString());

		CompoundButton push = (CompoundButton) settings.findViewById(R.id.sliBtn_xxts);
		boolean pushWas = push.isChecked();
		// One click flips the switch, so the stored push flag must be the opposite of the state
		// read just before.
		push.performClick();
		assertEquals(!pushWas, AppConfig.getInstance().getPushIsRunning(settings));
		((CompoundButton) settings.findViewById(R.id.sliBtn_noPic)).performClick();
		// After a single click both no-picture flags are expected true, so this switch must start
		// off.
		assertTrue(AppConfig.getInstance().getNetWorkState(settings));
		assertTrue(AppContext.notPic);

		settings.findViewById(R.id.relay_cache).performClick();
		AppRun.settle(1000);
		assertEquals("[清理缓存成功！]", alerts.toString());
		// After clearing, the label uses the 0K form rather than the two-decimal form seen for
		// 4096 bytes.
		assertEquals("0K", ((TextView) settings.findViewById(R.id.tv_filesize)).getText().toString());
		assertFalse(cached.exists());
	}

	@Test
	public void aboutShowsTheVersionAndFeedbackIsSent() throws Exception {
		SettingActivity settings = openSettings();
		settings.findViewById(R.id.relay_about).performClick();
		Person_AboutOrFeedBackActivity about = AppRun.next(settings, Person_AboutOrFeedBackActivity.class);
		assertTrue(AppRun.texts(about.getWindow().getDecorView()).contains("当前版本：2.2"));

		settings.findViewById(R.id.relay_feedback).performClick();
		// Feedback opens the same activity class as about, so the class alone does not tell the
		// two screens apart; only the fields typed into next do.
		Person_AboutOrFeedBackActivity feedback = AppRun.next(settings, Person_AboutOrFeedBackActivity.class);
		List<String> alerts = MyRun.alerts(feedback);
		AppRun.type(feedback, R.id.edt_content, "希望增加骑行路线");
		AppRun.type(feedback, R.id.edt_contact, "13912345678");
		AppRun.click(feedback, R.id.btn_commit, 1000);
		assertEquals("[感谢您提的意见！]", alerts.toString());
	}
}
