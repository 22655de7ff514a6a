/* Stand-in for TuSDK's multi-edit component: no editor is shown and no edited picture is made; it ends with no result, from the screen it was opened on. */
package org.lasque.tusdk.impl.components;

import android.graphics.Bitmap;

import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.impl.activity.TuFragment;
import org.lasque.tusdk.modules.components.TuSdkComponent;
import org.lasque.tusdk.modules.components.edit.TuEditActionType;

import java.io.File;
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
		finishWithoutResult(mFragment);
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

		public void disableModule(TuEditActionType type) {
			mDisabled.add(type);
		}

		public void setOutputCompress(int outputCompress) {
			mOutputCompress = outputCompress;
		}
	}
}
