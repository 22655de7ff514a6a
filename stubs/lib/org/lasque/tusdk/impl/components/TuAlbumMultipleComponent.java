/*
 * Stand-in for TuSDK's album picker: no album is shown; it picks the newest picture of the device's gallery
 * (MediaStore) and hands it back (the bitmap, its file, its place in the album), with its screen (a TuFragment with
 * no view, opened on the given activity) as the last fragment, later, on the main thread. With no picture in the
 * gallery it ends with no result and no screen.
 */
package org.lasque.tusdk.impl.components;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;

import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.impl.activity.TuFragment;
import org.lasque.tusdk.modules.components.TuSdkComponent;
import org.lasque.tusdk.modules.components.TuSdkHelperComponent;

import java.io.File;

public class TuAlbumMultipleComponent extends TuSdkComponent {

	private final Activity mActivity;

	/**
	 * maxSelection is ignored; at most one picture is handed back, whatever limit TuSDK's picker
	 * would keep.
	 */
	public TuAlbumMultipleComponent(Activity activity, TuSdkComponentDelegate delegate, int maxSelection) {
		super(delegate);
		mActivity = activity;
	}

	@Override
	public void showComponent() {
		Cursor cursor = mActivity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] {MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
		String path = null;
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				path = cursor.getString(0);
			}
			cursor.close();
		}
		if (path == null) {
			finishWithoutResult(null);
			return;
		}
		TuSdkResult result = new TuSdkResult();
		result.imageSqlInfo = new TuSdkResult.ImageSqlInfo();
		result.imageSqlInfo.path = path;
		result.imageFile = new File(path);
		result.image = BitmapFactory.decodeFile(path);
		TuFragment album = new TuFragment();
		new TuSdkHelperComponent(mActivity).presentModalNavigationActivity(album, true);
		finishWithResult(result, null, album);
	}
}
