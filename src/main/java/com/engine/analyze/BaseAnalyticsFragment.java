/*
 * Fragment counterpart of the analytics base activity: the page name is captured in onAttach,
 * before onResume can run, and onResume/onPause report only page start and end, with no session
 * resume or pause calls. It also offers update checks, a loading dialog built on first use from
 * the host activity, and a check that the host is still usable.
 */
package com.engine.analyze;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.engine.dialog.LoadingDialog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

public class BaseAnalyticsFragment extends Fragment {

	protected LoadingDialog mLoadingDialog;

	/** 当前页面的名称 */
	private String mPageName;

	/** 检查更新 */
	protected void checkUpdate() {
		UmengUpdateAgent.setDefault();
		UmengUpdateAgent.update(getActivity());
	}
	
	/** 关闭正在加载中的动画 */
	protected void dismissLoadingDialog() {
		if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
		}
	}

	/** 强制更新 */
	protected void forceUpdate() {
		UmengUpdateAgent.setDefault();
		UmengUpdateAgent.forceUpdate(getActivity());
	}

	/** 所依附的Activity是否为空或正在销毁 */
	protected boolean isFragmentInvalid() {
		// True when getActivity() is null or the activity is finishing; false only for an
		// attached, non-finishing host.
		return ( getActivity() != null && !getActivity().isFinishing() ) ? false : true;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mPageName = this.getClass().toString();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
	}

	protected void onRestoreInstance(Bundle savedInstanceState ) {
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(mPageName);
	}

	/** 当执行长时间任务的时候，展示正在加载中的动画 */
	protected void showLoadingDialog() {
		if (mLoadingDialog == null) {
			// The dialog is bound to whichever activity hosts the fragment at the first call;
			// later calls reuse that instance.
			mLoadingDialog = new LoadingDialog(getActivity());
			mLoadingDialog.setCancelable(true);
		}
		if (!mLoadingDialog.isShowing()) {
			mLoadingDialog.show();
		}
	}

}
