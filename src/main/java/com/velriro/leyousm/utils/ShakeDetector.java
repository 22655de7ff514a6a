/*
 * Listens to the accelerometer between start and stop and counts strong readings in a one-second
 * window that restarts when a strong reading comes more than WINDOW_MS after the window began.
 * When SHAKE_COUNT readings fall in one window and the last reported shake is more than QUIET_MS
 * back, the count resets and the registered OnShakeListener fires.
 */
package com.velriro.leyousm.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 摇一摇检测 (加速度传感器): 1 秒内有 3 次以上剧烈晃动算一次摇动, 两次摇动至少隔 1 秒.
 * start 开始监听, stop 停止.
 */
public class ShakeDetector implements SensorEventListener {
	/** 去掉重力后的加速度超过此值算一次晃动, m/s² */
	private static final float SHAKE_THRESHOLD = 13f;
	private static final long WINDOW_MS = 1000;
	private static final int SHAKE_COUNT = 3;
	private static final long QUIET_MS = 1000;

	private final SensorManager mSensorManager;
	private OnShakeListener mListener;
	/**
	 * Prevents double registration in start and a second unregister in stop.
	 */
	private boolean isRegistered;

	private long windowStart;
	private int count;
	private long lastShake;

	public interface OnShakeListener {
		void onShake();
	}

	public ShakeDetector(Context context) {
		// The application context keeps the detector from holding an activity.
		mSensorManager = (SensorManager) context.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
	}

	public ShakeDetector registerOnShakeListener(OnShakeListener listener) {
		this.mListener = listener;
		return this;
	}

	/**
	 * 开始监听; 设备没有加速度传感器时返回 false.
	 */
	public boolean start() {
		if (isRegistered) {
			return true;
		}
		Sensor sensor = mSensorManager == null ? null : mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		if (sensor == null) {
			return false;
		}
		isRegistered = mSensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
		// count is cleared so a new start carries no readings from an earlier session; an old
		// windowStart is more than a second back and resets on the next strong reading.
		count = 0;
		return isRegistered;
	}

	public void stop() {
		if (isRegistered) {
			mSensorManager.unregisterListener(this);
			isRegistered = false;
		}
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		float x = event.values[0];
		float y = event.values[1];
		float z = event.values[2];
		// Magnitude minus gravity: a device at rest reads about 9.81 and gives about 0, while a
		// magnitude of 23 gives about 13.2 and passes the threshold of 13.
		double force = Math.sqrt(x * x + y * y + z * z) - SensorManager.GRAVITY_EARTH;
		if (Math.abs(force) < SHAKE_THRESHOLD) {
			return;
		}
		long now = System.currentTimeMillis();
		// Example: strong readings at 0, 300 and 600 ms share one window and fire on the third; a
		// reading at 1200 ms opens a new window with count 1.
		if (now - windowStart > WINDOW_MS) {
			windowStart = now;
			count = 0;
		}
		count++;
		// lastShake starts at 0, so the first qualifying shake always passes the quiet check.
		if (count >= SHAKE_COUNT && now - lastShake > QUIET_MS) {
			lastShake = now;
			count = 0;
			if (mListener != null) {
				mListener.onShake();
			}
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
