package com.velriro.leyousm.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.GridView;

import com.velriro.leyousm.AppRun;
import com.velriro.leyousm.R;
import com.velriro.leyousm.activity.FragmentManagerActivity_Btn;
import com.velriro.leyousm.activity.MainActivity;
import com.velriro.leyousm.external.StickerCamera.TuComponentListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.lasque.tusdk.impl.components.camera.TuCameraFragment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Photo editing from the public services grid: the TuSDK camera component opens; its stand-in has no camera
 * engine, so its shutter is pressed as the camera screen would (captureImage); the editor stand-in hands the
 * plain picture back, saved to the gallery, and the app's preview screen (TuComponentListActivity) opens with it.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoEditTest {

	/**
	 * A camera must be reported present for the grid entry to open the camera component, so the
	 * feature is set before the home screen starts.
	 */
	@Test
	public void photoEditorCapturesAndShowsTheEditedPicture() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
		MainActivity main = AppRun.launchHome();
		main.findViewById(R.id.linLay_service).performClick();
		FragmentManagerActivity_Btn services = AppRun.next(main, FragmentManagerActivity_Btn.class);
		GridView grid = (GridView) services.findViewById(R.id.mGridView);
		// Grid position 6 is the photo-editing entry; position, row id and child view must agree
		// or the wrong service opens.
		grid.performItemClick(grid.getChildAt(6), 6, 6);
		AppRun.settle(500);

		((TuCameraFragment) services.getSupportFragmentManager().findFragmentByTag(TuCameraFragment.class.getName())).captureImage();
		AppRun.settle(500);
		// After capture the camera fragment must be gone before the preview screen is looked for.
		assertNull(services.getSupportFragmentManager().findFragmentByTag(TuCameraFragment.class.getName()));
		TuComponentListActivity preview = AppRun.next(services, TuComponentListActivity.class);
		// The preview screen receives the saved file's path in the "imgPath" extra; a missing file
		// would give a null bitmap here.
		Bitmap picture = BitmapFactory.decodeFile(preview.getIntent().getStringExtra("imgPath"));
		assertEquals(640, picture.getWidth());
		assertEquals(480, picture.getHeight());
	}
}
