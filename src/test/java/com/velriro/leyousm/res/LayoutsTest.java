package com.velriro.leyousm.res;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.velriro.leyousm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** Every layout inflates, with the view classes it names (the project's widgets among them). */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

	@Test
	public void everyLayoutInflates() throws Exception {
		AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
		LayoutInflater inflater = activity.getLayoutInflater();
		// A path relative to the working directory, so the test must run from the module's root.
		String[] files = new File("src/main/res/layout").list();
		// A wrong directory would otherwise pass by checking nothing; if the path is not a
		// directory, list returns null and the test fails.
		assertTrue(files.length > 100);
		for (String file : files) {
			// Every file in the directory is taken to end in ".xml".
			String name = file.substring(0, file.length() - ".xml".length());
			if (name.equals("main_home_2")) {
				continue; // its <fragment> tags start the home screen, which the start tests show
			}
			try {
				// The resource id is looked up by the file name; a file without a matching
				// R.layout field throws a checked exception that passes straight out.
				int id = R.layout.class.getField(name).getInt(null);
				// A parent is given but not attached so that the root's layout attributes are read
				// as they are in use.
				assertNotNull(inflater.inflate(id, new FrameLayout(activity), false));
			} catch (RuntimeException e) {
				// The layout's name is added so that a failure points at its file.
				throw new AssertionError("layout " + name, e);
			}
		}
	}

}
