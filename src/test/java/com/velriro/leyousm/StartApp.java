/*
 * Runs the app through AppRun.launchHome and prints the API server address, the activity class and
 * the fragment tree with hidden fragments marked. It then renders the window's root view into a
 * bitmap and writes it as a PNG.
 */
package com.velriro.leyousm;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.velriro.leyousm.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * The start command (see README): boots the app from its manifest under Robolectric with the API server
 * replacement, runs the splash into MainActivity, prints what is on screen and saves a picture of it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

	@Test
	public void start() throws Exception {
		MainActivity main = AppRun.launchHome();
		System.out.println("API server: " + AppRun.server().baseUrl());
		System.out.println("On screen: " + main.getClass().getName());
		printFragments(main.getSupportFragmentManager().getFragments(), "  ");
		View decor = main.getWindow().getDecorView();
		// Needs a laid-out window; a zero width or height makes createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		// Resolved against the working directory the tests run in.
		File png = new File("target/screen.png").getAbsoluteFile();
		FileOutputStream out = new FileOutputStream(png);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Screen saved to " + png);
	}

	private static void printFragments(List<Fragment> fragments, String indent) {
		// A fragment manager may return null.
		if (fragments == null) {
			return;
		}
		for (Fragment fragment : fragments) {
			if (fragment != null) {
				// Each nesting level adds two spaces; "(hidden)" marks fragments that are not
				// visible.
				System.out.println(indent + fragment.getClass().getName() + (fragment.isVisible() ? "" : " (hidden)"));
				printFragments(fragment.getChildFragmentManager().getFragments(), indent + "  ");
			}
		}
	}
}
