/*
 * Listens to the accelerometer from construction until stop, keeping the previous reading and its
 * time. Each event at least 70 ms after the last kept one is compared with it, and a large enough
 * change over the elapsed time fires the OnShakeListener; sooner events are dropped without
 * updating the stored reading.
 */
package com.velriro.leyousm.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 摇一摇监听: 创建时即开始监听加速度; 两次采样间的速度变化超过阈值时回调 onShake.
 */
public class ShakeListener implements SensorEventListener {
	/** 速度阈值 */
	private static final int SPEED_SHRESHOLD = 3000;
	/** 采样间隔, 毫秒 */
	private static final int UPTATE_INTERVAL_TIME = 70;

	private final SensorManager sensorManager;
	private OnShakeListener onShakeListener;
	private boolean isRegistered;

	private float lastX;
	private float lastY;
	private float lastZ;
	private long lastUpdateTime;

	public interface OnShakeListener {
		void onShake();
	}

	public ShakeListener(Context context) {
		// The application context keeps the listener from holding an activity.
		sensorManager = (SensorManager) context.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
		start();
	}

	public void start() {
		if (isRegistered || sensorManager == null) {
			return;
		}
		Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		if (sensor != null) {
			// lastUpdateTime 0 marks the next kept reading as the first, so a restart does not
			// compare against a stale reading.
			lastUpdateTime = 0;
			isRegistered = sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
		}
	}

	public void stop() {
		if (isRegistered) {
			sensorManager.unregisterListener(this);
			isRegistered = false;
		}
	}

	public void setOnShakeListener(OnShakeListener listener) {
		onShakeListener = listener;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		long currentUpdateTime = System.currentTimeMillis();
		long timeInterval = currentUpdateTime - lastUpdateTime;
		// Early events are dropped before anything is stored, so each comparison spans at least 70
		// ms; the first event passes because lastUpdateTime is 0.
		if (timeInterval < UPTATE_INTERVAL_TIME) {
			return;
		}
		float x = event.values[0];
		float y = event.values[1];
		float z = event.values[2];
		boolean first = lastUpdateTime == 0;
		float deltaX = x - lastX;
		float deltaY = y - lastY;
		float deltaZ = z - lastZ;
		lastX = x;
		lastY = y;
		lastZ = z;
		lastUpdateTime = currentUpdateTime;
		// The first reading only seeds lastX, lastY and lastZ; its deltas against the zero start
		// values would look like a shake.
		if (first) {
			return;
		}
		// Example: a change of 3 over 100 ms gives 3 / 100 * 10000 = 300, far below 3000; over 70
		// ms the change must reach about 21 to pass.
		double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ) / timeInterval * 10000;
		if (speed >= SPEED_SHRESHOLD && onShakeListener != null) {
			onShakeListener.onShake();
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
