package com.engine.analyze;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.umeng.analytics.MobclickAgent;

/**
 * FragmentActivity counterpart of BaseAnalyticsActivity: reports page timing and the session to
 * MobclickAgent.
 */
public class BaseAnalyticsFragmentActivity extends FragmentActivity {
	/** 当前页面的名称 */
	private String mPageName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 统计时长
		mPageName = this.getClass().toString();
	}

	@Override
	public void onPause() {
		super.onPause();
		//友盟页面统计方式。
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		//友盟页面统计方式。
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(this);
	}

}
