/*
 * Drives the shake screen end to end under Robolectric. It fakes BLE support, an enabled adapter
 * and an accelerometer, walks from the home screen to ShakeActivity, then feeds sensor jolts and
 * hand-built iBeacon advertisements straight into the listeners and scan callbacks the app has
 * registered. A shake with one beacon must fill the on-screen card without opening anything, and a
 * second shake with two beacons must open the page list. A separate test checks that a cancelled
 * Bluetooth request is not repeated after pause and resume.
 */
package com.velriro.leyousm.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.velriro.leyousm.AppRun;
import com.velriro.leyousm.R;
import com.velriro.leyousm.activity.BeaconPagerListActivity;
import com.velriro.leyousm.activity.FragmentManagerActivity_txt;
import com.velriro.leyousm.activity.MainActivity;
import com.velriro.leyousm.activity.ShakeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Shake for nearby iBeacon pages: the accelerometer reports a shake, the BLE scan finds beacons, the
 * beacon server names their pages (one shown on the screen, more in a list).
 */
@RunWith(RobolectricTestRunner.class)
public class ShakeTest {

	/**
	 * Sixteen bytes written as 32 hex digits; beacon() copies them into every advertisement, so
	 * all fake beacons share them and differ only in major and minor.
	 */
	private static final String UUID = "FDA50693A4E24FB1AFCFC6EB07647825";

	@Test
	public void shakeFindsBeaconPages() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// The feature flag, the adapter and the sensor are set before the home screen launches, so
		// the activities find them when they start.
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		ShadowSensorManager sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		sensors.addSensor(accelerometer);

		// The path to the shake screen runs through the home screen's user icon, then the right
		// header button on the page it opens.
		MainActivity main = AppRun.launchHome();
		main.findViewById(R.id.iv_user).performClick();
		FragmentManagerActivity_txt my = AppRun.next(main, FragmentManagerActivity_txt.class);
		my.findViewById(R.id.common_right_one).performClick();
		ShakeActivity shake = AppRun.next(my, ShakeActivity.class);

		shake(sensors, accelerometer);
		// beacon() reaches only the scan callbacks registered at that moment, so it is called
		// after the shake.
		beacon(10001, 1);
		AppRun.later(3300);
		AppRun.settle(1000);
		assertEquals(View.VISIBLE, shake.findViewById(R.id.linlay_video).getVisibility());
		assertEquals("欢迎来到中山路", ((TextView) shake.findViewById(R.id.tv_ibeacon_title)).getText().toString());
		// With one beacon the result stays on this screen: the card is visible and no activity is
		// started.
		assertNull(shadowOf(shake).getNextStartedActivity());

		AppRun.later(1500);
		shake(sensors, accelerometer);
		// Two beacons this time, both new pairs of major and minor; with more than one, the result
		// opens BeaconPagerListActivity instead of filling the card.
		beacon(10002, 1);
		beacon(10001, 2);
		AppRun.later(3300);
		AppRun.settle(1000);
		BeaconPagerListActivity list = AppRun.next(shake, BeaconPagerListActivity.class);
		ListView pages = (ListView) list.findViewById(R.id.mListView);
		assertEquals(2, pages.getAdapter().getCount()); // the first shake's beacon is not asked again
	}

	/** Declining to turn Bluetooth on is not met with the same request on each return to the screen. */
	@Test
	public void declinedBluetoothIsNotAskedAgain() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
		// The adapter is off, so the screen asks to enable it with ACTION_REQUEST_ENABLE.
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
		AppRun.launchHome();
		ActivityController<ShakeActivity> controller = Robolectric.buildActivity(ShakeActivity.class).setup();
		ShakeActivity shake = controller.get();
		Intent ask = shadowOf(shake).getNextStartedActivityForResult().intent;
		assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, ask.getAction());
		// Answers the request as a user who declines it.
		shadowOf(shake).receiveResult(ask, Activity.RESULT_CANCELED, null);
		// The started activities are cleared so the final check sees only what the resume starts.
		shadowOf(shake).clearNextStartedActivities();
		// Leaves and returns to the screen; a repeated request would appear on resume.
		controller.pause().resume();
		assertNull(shadowOf(shake).getNextStartedActivityForResult());
	}

	/** Three strong jolts within a second. */
	private static void shake(ShadowSensorManager sensors, Sensor accelerometer) {
		// Each jolt reads 30 on the first axis and 9.8 on the third, goes to every registered
		// listener, and is followed by a 100 ms AppRun.later.
		for (int i = 0; i < 3; i++) {
			sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
					.setTimestamp(System.nanoTime()).setValues(new float[] {30f, 0f, 9.8f}).build());
			AppRun.later(100);
		}
	}

	/** One advertisement of an iBeacon to every running BLE scan. */
	private static void beacon(int major, int minor) {
		// Thirty bytes, laid out as the nine fixed header bytes at 0–8, the UUID at 9–24, major at
		// 25–26 and minor at 27–28 (both high byte first), and one last byte at 29.
		byte[] record = new byte[30];
		byte[] head = {0x02, 0x01, 0x06, 0x1A, (byte) 0xFF, 0x4C, 0x00, 0x02, 0x15};
		System.arraycopy(head, 0, record, 0, head.length);
		for (int i = 0; i < 16; i++) {
			// Hex pair i of UUID becomes byte 9 + i, so pair 0 lands at 9 and pair 15 lands at 24.
			record[9 + i] = (byte) Integer.parseInt(UUID.substring(i * 2, i * 2 + 2), 16);
		}
		// Big-endian split: major 10001 gives 10001 >> 8 = 39 at index 25, and the cast keeps the
		// low 8 bits, 10001 − 39 × 256 = 17, at index 26; minor 1 gives 0 and 1.
		record[25] = (byte) (major >> 8);
		record[26] = (byte) major;
		record[27] = (byte) (minor >> 8);
		record[28] = (byte) minor;
		record[29] = (byte) -59;
		// parseFromBytes is reached by reflection because it is not part of the public SDK.
		ScanRecord scanRecord = ReflectionHelpers.callStaticMethod(ScanRecord.class, "parseFromBytes", ClassParameter.from(byte[].class, record));
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		// The device address ends in 10 + minor + major % 10; for major 10001 and minor 1 that is
		// 10 + 1 + 1 = 12.
		ScanResult result = new ScanResult(adapter.getRemoteDevice("00:11:22:33:44:" + (10 + minor + major % 10)), scanRecord, -60, System.nanoTime());
		// Every scan callback the shadow scanner holds gets the same result once, as an
		// all-matches callback.
		for (ScanCallback callback : shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks()) {
			callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
		}
	}
}
