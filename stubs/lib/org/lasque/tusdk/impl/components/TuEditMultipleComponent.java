/*
 * Stand-in for TuSDK's multi-edit component: no editor is shown and no filter is applied; its screen (a TuFragment
 * with no view) opens on the activity of the screen it was opened from, and it hands back the picture it was given,
 * unchanged, with its place in the photo album: one it already had, or else the picture is saved to the device's
 * gallery (a JPEG in DCIM at the output compression, through MediaStore). The delegate hears of it later, on the
 * main thread, with the editor's screen as the last fragment.
 */
package org.lasque.tusdk.impl.components;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.impl.activity.TuFragment;
import org.lasque.tusdk.modules.components.TuSdkComponent;
import org.lasque.tusdk.modules.components.TuSdkHelperComponent;
import org.lasque.tusdk.modules.components.edit.TuEditActionType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.EnumSet;

public class TuEditMultipleComponent extends TuSdkComponent {

	private final TuFragment mFragment;
	private final ComponentOption mComponentOption = new ComponentOption();
	private Bitmap mImage;
	private TuSdkResult.ImageSqlInfo mImageSqlInfo;
	private File mTempFilePath;

	public TuEditMultipleComponent(TuFragment fragment, TuSdkComponentDelegate delegate) {
		super(delegate);
		mFragment = fragment;
	}

	public ComponentOption componentOption() {
		return mComponentOption;
	}

	public TuEditMultipleComponent setImage(Bitmap image) {
		mImage = image;
		return this;
	}

	public TuEditMultipleComponent setImageSqlInfo(TuSdkResult.ImageSqlInfo imageSqlInfo) {
		mImageSqlInfo = imageSqlInfo;
		return this;
	}

	public TuEditMultipleComponent setTempFilePath(File tempFilePath) {
		mTempFilePath = tempFilePath;
		return this;
	}

	@Override
	public void showComponent() {
		Activity activity = mFragment.getActivity();
		TuFragment editor = new TuFragment();
		new TuSdkHelperComponent(activity).presentModalNavigationActivity(editor, true);
		TuSdkResult result = new TuSdkResult();
		result.image = mImage;
		result.imageFile = mTempFilePath;
		result.imageSqlInfo = mImageSqlInfo;
		if (result.imageSqlInfo == null) {
			try {
				result.imageSqlInfo = saveToAlbum(activity, mImage, mComponentOption.mEditMultipleOption.mOutputCompress);
			} catch (IOException e) {
				finishWithResult(null, new Error(e), editor);
				return;
			}
		}
		finishWithResult(result, null, editor);
	}

	/** Saves a picture to the device's gallery: a JPEG in DCIM, at the path MediaStore gives its new row. */
	private static TuSdkResult.ImageSqlInfo saveToAlbum(Activity activity, Bitmap image, int compress) throws IOException {
		ContentResolver resolver = activity.getContentResolver();
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DISPLAY_NAME, "lsq_" + System.currentTimeMillis() + ".jpg");
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM);
		Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		Cursor cursor = resolver.query(uri, new String[] {MediaStore.Images.Media.DATA}, null, null, null);
		cursor.moveToFirst();
		File file = new File(cursor.getString(0));
		cursor.close();
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		try {
			image.compress(Bitmap.CompressFormat.JPEG, compress, out);
		} finally {
			out.close();
		}
		TuSdkResult.ImageSqlInfo info = new TuSdkResult.ImageSqlInfo();
		info.path = file.getPath();
		return info;
	}

	/** The settings of this component. */
	public static class ComponentOption {
		private final EditMultipleOption mEditMultipleOption = new EditMultipleOption();

		public EditMultipleOption editMultipleOption() {
			return mEditMultipleOption;
		}
	}

	/** The settings of the multi-edit screen. */
	public static class EditMultipleOption {
		private final EnumSet<TuEditActionType> mDisabled = EnumSet.noneOf(TuEditActionType.class);
		private int mOutputCompress;

		/**
		 * Only recorded here; TuSDK's editor leaves the disabled modules out, and this stub has no
		 * editor.
		 */
		public void disableModule(TuEditActionType type) {
			mDisabled.add(type);
		}

		public void setOutputCompress(int outputCompress) {
			mOutputCompress = outputCompress;
		}
	}
}
