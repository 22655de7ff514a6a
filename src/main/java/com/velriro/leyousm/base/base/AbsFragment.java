package com.velriro.leyousm.base.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velriro.leyousm.external.okhttp.OkHttpUtil;
import com.velriro.leyousm.external.okhttp.OkhttpParseResult;
import com.lzy.okhttputils.model.HttpParams;

/**
 * Base of the newer fragments: inflates getContextResourceId() once into view and runs
 * initTopBar, findBiyid, setListener and setData on that first creation; adds the OkHttp
 * requests, which report errors and close the loading dialog through this fragment.
 */
public abstract class AbsFragment extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is kept across onCreateView calls (for example in a ViewPager), so the hooks run
		// only the first time.
		if (view == null) {
			// Inflated with attachToRoot false; the caller attaches the returned view.
			view = inflater.inflate(getContextResourceId(), container, false);
			initTopBar();
			findBiyid();
			setListener();
			// setData runs last, after the views are found and the listeners set.
			setData();
		}
		// A kept view may still hang in its old parent; it must be removed before it is returned.
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		return view;
	}

	/**
	 * <strong>功能描述</strong><br>
	 * 网络请求
	 *
	 * @param urlApi       请求地址
	 * @param mParams      请求参数
	 * @param mclass       数据实体
	 * @param mParseResult 解析数据
	 * @param tag          标注 消去 用 OkHttpUtil.cancelTag(String)
	 */
	public <T> void requestAPIPost(String urlApi, HttpParams mParams,
								   Class<T> mclass, OkhttpParseResult mParseResult, Object tag) {
		// The short forms send request code 1.
		requestAPIPost(urlApi, mParams, mclass, mParseResult, tag, 1);
	}

	public <T> void requestAPIGet(String urlApi, HttpParams mParams,
								  Class<T> mclass, OkhttpParseResult mParseResult, Object tag) {
		// The short forms send request code 1.
		requestAPIGet(urlApi, mParams, mclass, mParseResult, tag, 1);
	}

	/**
	 * @param requestCode 请求码
	 */
	public <T> void requestAPIGet(String urlApi, HttpParams mParams,
								  Class<T> mclass, OkhttpParseResult mParseResult, Object tag,
								  int requestCode) {
		// This fragment is passed for both the error hint and the dialog callback; tag is what
		// cancelTag later matches.
		OkHttpUtil
				.getInstance()
				.requestGet(urlApi, mParams, mclass, mParseResult,
						this, this, tag, requestCode);
	}

	/**
	 * @param requestCode 请求码
	 */
	public <T> void requestAPIPost(String urlApi, HttpParams mParams,
								   Class<T> mclass, OkhttpParseResult mParseResult, Object tag,
								   int requestCode) {
		OkHttpUtil
				.getInstance()
				.requestPost(urlApi, mParams, mclass, mParseResult, this, this, tag, requestCode);
	}

}
