package com.velriro.leyousm.misc;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.widget.GridView;

import com.velriro.leyousm.AppRun;
import com.velriro.leyousm.R;
import com.velriro.leyousm.activity.FragmentManagerActivity_Btn;
import com.velriro.leyousm.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.lasque.tusdk.impl.components.camera.TuCameraFragment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Photo editing from the public services grid: the TuSDK camera component opens; its stand-in has no camera
 * engine and returns no edited picture, so the preview screen (TuComponentListActivity) is not opened.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoEditTest {

	@Test
	public void photoEditorOpensCameraAndReturnsNoPicture() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
		MainActivity main = AppRun.launchHome();
		main.findViewById(R.id.linLay_service).performClick();
		FragmentManagerActivity_Btn services = AppRun.next(main, FragmentManagerActivity_Btn.class);
		GridView grid = (GridView) services.findViewById(R.id.mGridView);
		grid.performItemClick(grid.getChildAt(6), 6, 6);
		AppRun.settle(500);

		assertNotNull(services.getSupportFragmentManager().findFragmentByTag(TuCameraFragment.class.getName()));
		assertNull(shadowOf(services).getNextStartedActivity());
	}
}
