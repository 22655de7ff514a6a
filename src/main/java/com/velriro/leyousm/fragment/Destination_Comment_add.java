/*
 * Lets a user write a comment of up to 140 characters on one destination and attach up to four
 * photos before posting it. Photos are picked after a storage permission check and sent through
 * the grid's compress callback to be uploaded one at a time. Removing a photo from the grid also
 * deletes it on the server, and each photo's upload state is kept in its view tag. Submitting
 * gathers the member id, destination id, text and attached photo ids into one POST whose reply
 * reaches mHandler with code 11. On success it sends the local broadcast that refreshes the
 * comment list, then closes.
 */
package com.velriro.leyousm.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.velriro.leyousm.R;
import com.velriro.leyousm.base.BaseFragment2;
import com.velriro.leyousm.bean.BaseBean;
import com.velriro.leyousm.bean.DestinationDetailBean;
import com.velriro.leyousm.bean.RequestResultBean;
import com.velriro.leyousm.bean.ResultRoot;
import com.velriro.leyousm.bean.UploadFileBean;
import com.velriro.leyousm.external.okhttp.OkHttpUtil;
import com.velriro.leyousm.external.okhttp.upload.UploadInfo;
import com.velriro.leyousm.external.okhttp.upload.UploadListener;
import com.velriro.leyousm.external.okhttp.upload.UploadManager;
import com.velriro.leyousm.external.photomultiselect.ImageInfo;
import com.velriro.leyousm.external.photomultiselect.PhotoPickActivity;
import com.velriro.leyousm.utils.FastJsonTools;
import com.velriro.leyousm.utils.LogFactory;
import com.velriro.leyousm.utils.StringUtils;
import com.velriro.leyousm.utils.ToasUtils;
import com.velriro.leyousm.widget.SmallLoadingDialog;
import com.velriro.leyousm.widget.flexboxlayout.FlexLayoutPhoto;
import com.velriro.leyousm.widget.flexboxlayout.FlexboxLayout;
import com.lzy.okhttputils.model.HttpParams;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 *添加目的地评论
 */
public class Destination_Comment_add extends BaseFragment2 implements EasyPermissions.PermissionCallbacks {
	
	private TextView tv_conent_length;
	private EditText edt_content;
	private DestinationDetailBean mDestinationDetailBean;
	/**
	 * Maximum comment length; both the live counter and the submit check compare against it.
	 */
	private static final int TXT_LENGTH=140;
	
	/**
	 * Wraps the photo grid; setUpLoadFileParam reads its children, skipping the last one.
	 */
	private FlexLayoutPhoto mFlexLayoutPhoto;

	public static Fragment newInstance(BaseBean mBean) {
		Destination_Comment_add f = new Destination_Comment_add();
		Bundle b = new Bundle();
		if (mBean != null) {
			b.putSerializable("bean", mBean);
		}
		f.setArguments(b);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle mBundle = getArguments();
		if (mBundle != null) {
			mDestinationDetailBean = (DestinationDetailBean) mBundle.getSerializable("bean");
		}
	}

	@Override
	public View setContext(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.destination_comment_add, container, false);
	}

	@Override
	public void initTopBar() {
	}

	@Override
	public void findBiyid() {
		edt_content=(EditText) view.findViewById(R.id.edt_content);
		tv_conent_length=(TextView) view.findViewById(R.id.tv_conent_length);
		// Runs after view is inflated, because it looks up the grid inside it.
		initFlexlayout();
	}

	@Override
	public void setListener() {
		view.findViewById(R.id.btn_commit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				requestData();
			}
		});
		edt_content.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					                      int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The counter shows, for example, 141/140 in red once over the limit and gray at
				// or below it; an empty text leaves the previous counter untouched.
				String content=s.toString();
				if(!TextUtils.isEmpty(content)){
					content=content.replace("\\s", "");
					if(content.length()>0){
						int i=content.length();
						tv_conent_length.setText(String.format("%1$d/%2$d", i,TXT_LENGTH));
						if(i>TXT_LENGTH)tv_conent_length.setTextColor(Color.RED);
						else tv_conent_length.setTextColor(Color.GRAY);
					}
				}
			}
		});
	}

	@Override
	public void setData() {
		// The dialog is created once here, and requestData shows it, so setData must run before
		// the submit button is used.
		if(mDialog==null)mDialog=new SmallLoadingDialog(mContext);
	}
	
	public void requestData(){
		// Without a destination nothing is submitted.
		if(mDestinationDetailBean==null){
			log.i("数据异常--mDestinationDetailBean not null");
			return;
		}
		String content=edt_content.getText().toString();
		if(TextUtils.isEmpty(content)){
			// Empty input shows the field's hint as the toast text.
			ToasUtils.Utils.showTxt(mContext, edt_content.getHint().toString());
		}else if(content.length()>TXT_LENGTH){
			// The limit applies to the raw text: 141 characters are rejected and 140 are accepted.
			ToasUtils.Utils.showTxt(mContext, "输入长度超过"+TXT_LENGTH);
		}else{
			mDialog.setTxtMsg("提交数据....");
			mDialog.show();
			List<NameValuePair> params_comment = new ArrayList<NameValuePair>();
			// Relies on a logged-in member, because getMember() is dereferenced directly.
			params_comment.add(new BasicNameValuePair("memberId", app.getMember().getId()+""));
			params_comment.add(new BasicNameValuePair("destinationId", mDestinationDetailBean.getId()+""));
			params_comment.add(new BasicNameValuePair("content", content));
			setUpLoadFileParam(params_comment);
			// The reply comes back to mHandler with what set to 11.
			mAbsHttpHelp.requestObjectPost(mHandler,"lysm_postComment",
					params_comment,RequestResultBean.class,11);
		}
	}
	
	private void setUpLoadFileParam(List<NameValuePair> params_comment) {
		// The last child of the grid is never read: with three children count is 2, so only
		// children 0 and 1 are checked, and with one child nothing is added.
		int count = mFlexLayoutPhoto.getmFlexboxLayout().getChildCount() - 1;
		boolean isUpLoadFile = (count > 0) ? true : false;
		if (params_comment != null && isUpLoadFile) {
			StringBuilder mBuilder = new StringBuilder();
			for (int i = 0; i < count; i++) {
				View view = mFlexLayoutPhoto.getmFlexboxLayout().getChildAt(i);
				ImageInfo mInfo = (ImageInfo) view.getTag();
				// Only tagged photos whose isUpload() returns false add their photoId, and the ids
				// are joined with commas, for example 7,9.
				if (mInfo != null && !mInfo.isUpload()) {
					if (mBuilder.length() > 0) mBuilder.append(",");
					mBuilder.append(mInfo.photoId);
				}
			}
			// The commentPics parameter is left out entirely when no id was collected.
			if (mBuilder.length() > 0)params_comment.add(new BasicNameValuePair("commentPics", mBuilder.toString()));
		}
	}
	
	private Handler mHandler=new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message message) {
			String msg = null;
			switch (message.what) {
				// 11 is the code passed with the POST; resultCode 1 counts as success, and any
				// other code shows the server's message.
				case 11:
					RequestResultBean mResult=(RequestResultBean) message.obj;
					if(mResult!=null){
						if(mResult.getResultCode()==1){
							msg="评论成功";
							// Destination_Comment_Fragment's receiver picks up this action and
							// refreshes its list before this screen closes.
							LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("com.velriro.lysm.action.dest.comment"));
							finish();
						}
						else msg=mResult.getResultMsg();
					}
					break;
					// Codes 10, 12, 13 and 14 each map to a fixed toast; any other code shows no
					// toast.
					case 10:
						msg="可能网络异常，请重试！";
						break;
					case 12:
						msg = "操作失败，请重试！";
						break;
					case 14:
						msg = "解析数据异常！";
						break;
				case 13:
					msg = "暂无数据！";
					break;
			}
			// The dialog is dismissed for every message, whether or not a toast follows.
			dismissDialog();
			if(msg != null) {
				ToasUtils.Utils.showTxt(mContext, msg);
			}
			return false;
		}
	});
	private void initFlexlayout(){
		FlexboxLayout mFlexboxLayout=(FlexboxLayout) view.findViewById(R.id.flexbox_layout);
		mFlexLayoutPhoto=new FlexLayoutPhoto(mFlexboxLayout);
		// The grid holds at most four photos.
		mFlexLayoutPhoto.setMAX_COUNT(4);

		mFlexLayoutPhoto.setAddItemClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				selectPhoto();
			}
		});
		mFlexLayoutPhoto.setmHandler(new FlexLayoutPhoto.FlexLayoutHandler() {
			@Override
			public void FlexItemDel(long photoId) {
				// Deleting a photo from the grid also asks the server to delete its uploaded file.
				requestDelPic(photoId);
			}
			@Override
			public void FlexItemCompress(String filPath) {
				// The grid hands back a file path, which is then uploaded.
				requestUpload(filPath);
			}
		});
	}
	/**
	 * EasyPermissions calls this method again once request 102 is granted, so the picker opens
	 * without a second tap.
	 */
	@AfterPermissionGranted(102)
	private void selectPhoto() {// 添加图片
		String cammerPerms = android.Manifest.permission.READ_EXTERNAL_STORAGE;
		if (EasyPermissions.hasPermissions(this.getContext(), cammerPerms)) {
			//已经打开权限
			int remainCount=mFlexLayoutPhoto.getRemainCount();
			// Negative remaining counts are clamped to zero, and toAddPhoto then opens nothing.
			if (remainCount <= 0) remainCount = 0;
			toAddPhoto(remainCount);
		} else {
			// 没有读取存储权限、申请权限
			EasyPermissions.requestPermissions(this, getString(R.string.premission_hint_select_photo),
					102, cammerPerms);
		}
	}
	private void toAddPhoto(int max){
		if (max > 0) {
			Intent mIntent = new Intent(mContext, PhotoPickActivity.class);
			// The picker is limited to the remaining slots, and its result comes back to
			// onActivityResult with request code 1002.
			mIntent.putExtra("EXTRA_MAX", max);
			startActivityForResult(mIntent, 1002);
		}
	}
	private void requestDelPic(long upLoadfileId){
		// Ids of zero or below are skipped, so no request is sent for them.
		if(upLoadfileId>0){
			HttpParams mParams=new HttpParams();
			mParams.put("attachmentId", ""+upLoadfileId);
			// The reply is tagged 201, and null is passed for the other request options.
			OkHttpUtil.getInstance().requestPost(OkHttpUtil.getInstance().getURl("/app/picUpload/deleteFile"),
					mParams,null,null,null,null,this,201);
		}
	}
	private void requestUpload(final String filePath) {
		// Every upload is sent with pathCode 3.
		HttpParams mParams=new HttpParams("pathCode","3");
		UploadManager.getInstance(mContext).
				addTask(OkHttpUtil.getInstance().getURl("/app/picUpload/uploadFile"), new File(filePath), "file", mParams, new UploadListener<ResultRoot>() {
					@Override
					public void onProgress(UploadInfo uploadInfo) {}
					@Override
					public void onFinish(ResultRoot resultRoot) {
						// A null result leaves the photo state unchanged; code 1 with a non-empty,
						// parseable body marks success, and any other code marks failure.
						if (resultRoot != null) {
							if (resultRoot.getResultCode() == 1) {
								String mObj = resultRoot.getResultObj();
								if (!StringUtils.mUtils.isEmptys(mObj)) {
									UploadFileBean mUploadInfo = FastJsonTools.getObject(mObj, UploadFileBean.class);
									if (mUploadInfo != null) update(filePath, mUploadInfo, true);
								}
							} else update(filePath, null, false);
						}
					}
					@Override
					public void onError(UploadInfo uploadInfo, String errorMsg, Exception e) {
						LogFactory.createLog().i(errorMsg);
						// Upload errors mark the photo as failed.
						update(filePath, null, false);
					}
					@Override
					public ResultRoot parseNetworkResponse(Response response) throws Exception {
						String mResultStr = response.body().string();
						// An empty body yields null, which onFinish ignores.
						return (!StringUtils.mUtils.isEmptys(mResultStr)) ? FastJsonTools.getObject(mResultStr, ResultRoot.class) : null;
					}
					private void update(String filePath,UploadFileBean fileName,boolean isSuccess){
						// Skipped when the grid has not been created.
						if(mFlexLayoutPhoto!=null){
							mFlexLayoutPhoto.updatePicState(filePath,fileName,isSuccess);
						}
					}
				});
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1002 && resultCode == Activity.RESULT_OK) {
			if (data != null) {
				// The picker returns a serializable list under "data", and each image is handed to
				// the grid for compression and upload.
				List<ImageInfo> mData = (List<ImageInfo>) data.getSerializableExtra("data");
				if (mData != null && !mData.isEmpty()) {
					for (ImageInfo mInfo : mData) {
						if (mFlexLayoutPhoto != null)mFlexLayoutPhoto.imageCompressAndUpload(mInfo);
					}
				}
			}
		}
	}

	@Override
	public void onPermissionsGranted(int requestCode, List<String> perms) {
		LogFactory.createLog().i("requestCode--" +requestCode+"--权限授予成功");
	}
	@Override
	public void onPermissionsDenied(int requestCode, List<String> perms) {
		// If the user chose never to be asked again, the library shows this explanation together
		// with a settings button.
		EasyPermissions.checkDeniedPermissionsNeverAskAgain(this,
				"如果没有此权限，您将无法上传图片，请点击设置按钮，在应用信息界面里的权限管理内，允许读取手机存储权限；",
				R.string.setting, android.R.string.cancel, perms);
	}
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Forwarding the result lets EasyPermissions call the granted or denied callbacks and
		// rerun selectPhoto.
		EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
	}

}
