package com.velriro.leyousm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.velriro.leyousm.activity.MainActivity;
import com.velriro.leyousm.server.ApiServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

/**
 * Plays Android's part for the tests and the start command: runs the API server replacement, points the
 * app at it, starts activities as the system would and lets the main looper run while answers arrive.
 */
public final class AppRun {

	private static ApiServer server;

	private AppRun() {
	}

	/** Starts the API server replacement once and points the app's addresses at it. */
	public static ApiServer server() throws IOException {
		if (server == null) {
			server = ApiServer.start(0);
		}
		ApiServer.pointApp(server.baseUrl());
		return server;
	}

	/** Runs the main looper for about the given real time, its clock keeping pace, while background answers come in. */
	public static void settle(long millis) {
		long end = System.currentTimeMillis() + millis;
		do {
			later(20);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		} while (System.currentTimeMillis() < end);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Moves the main looper's clock on (animations, delayed posts). */
	public static void later(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
	}

	/** Starts the activity that the given one asked to start, as the system would. */
	public static <T extends Activity> T next(Activity from, Class<T> expected) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null || !expected.getName().equals(intent.getComponent().getClassName())) {
			throw new AssertionError("expected " + expected.getSimpleName() + " to be started, got " + intent);
		}
		ActivityController<T> controller = Robolectric.buildActivity(expected, intent).setup();
		settle(300);
		return controller.get();
	}

	/**
	 * The support library keeps one LocalBroadcastManager for the process, so receivers of earlier tests' screens
	 * (with their own application) would hear this test's broadcasts: each launch starts with a fresh one.
	 */
	public static void freshBroadcasts() throws Exception {
		Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	/** Launches the app as a later launch does: the splash, then MainActivity with the home screen. */
	public static MainActivity launchHome() throws Exception {
		server();
		freshBroadcasts();
		AppContext.cityCode = "361000"; // a new process starts with the app's default city
		AppConfig.getInstance().setAppFirst(RuntimeEnvironment.getApplication(), AppContext.Version);
		AppStarActivity star = Robolectric.buildActivity(AppStarActivity.class).setup().get();
		later(2600);
		MainActivity main = next(star, MainActivity.class);
		settle(1500);
		return main;
	}
}
