/*
 * Adds analytics page tracking, update checks, a feedback entry point and a reusable loading
 * dialog to any activity that extends it. onCreate records the page name. onResume and onPause
 * then report page start and end under that same name, together with session resume and pause, so
 * each pair must stay matched.
 */
package com.engine.analyze;

import android.os.Bundle;

import com.engine.basic.activity.BasicActivity;
import com.engine.dialog.LoadingDialog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.Reply;
import com.umeng.update.UmengUpdateAgent;

import java.util.List;

public class BaseAnalyticsActivity extends BasicActivity {
	/**
	 * Created by the first showLoadingDialog call and reused after that; until then
	 * dismissLoadingDialog does nothing.
	 */
	protected LoadingDialog mLoadingDialog;
	/** 当前页面的名称 */
	private String mPageName;

	/** 检查更新 */
	protected void checkUpdate() {
		UmengUpdateAgent.setDefault();
		UmengUpdateAgent.update(this);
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
		UmengUpdateAgent.forceUpdate(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Class.toString yields "class " plus the fully qualified name, so each subclass reports
		// under its own page name.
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

	/** 启动反馈页面 */
	protected void openFeedback() {
		// Syncs, empties the local reply list of the default conversation, syncs again, and only
		// then opens the feedback screen.
		FeedbackAgent mFeedbackAgent = new FeedbackAgent(this);
		mFeedbackAgent.sync();
		Conversation conversation = mFeedbackAgent.getDefaultConversation();
		List<Reply> replyList = conversation.getReplyList();
		replyList.clear();
		mFeedbackAgent.sync();
		mFeedbackAgent.startFeedbackActivity();
	}

	/** 当执行长时间任务的时候，展示正在加载中的动画 */
	protected void showLoadingDialog() {
		if (mLoadingDialog == null) {
			mLoadingDialog = new LoadingDialog(this);
			mLoadingDialog.setCancelable(true);
		}
		if (!mLoadingDialog.isShowing()) {
			mLoadingDialog.show();
		}
	}

}
