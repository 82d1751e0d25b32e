/*
 * Stand-in for UMeng's feedback SDK (com.umeng.fb.FeedbackAgent). The feedback service can't be
 * had, so nothing is sent or fetched: only the members the app calls, working on a local
 * conversation.
 */
package com.umeng.fb;

import android.content.Context;
import android.util.Log;

import com.umeng.fb.model.Conversation;

public class FeedbackAgent {

    private static final String TAG = "FeedbackAgent";

    private final Conversation mDefaultConversation = new Conversation();

    private final Context mContext;

    public FeedbackAgent(Context context) {
        mContext = context;
    }

    /** No feedback service: the local conversation stays as it is. */
    public void sync() {
        Log.d(TAG, "sync: no feedback service, " + mDefaultConversation.getReplyList().size() + " replies kept");
    }

    public Conversation getDefaultConversation() {
        return mDefaultConversation;
    }

    /** No feedback screen exists without the service. */
    public void startFeedbackActivity() {
        Log.d(TAG, "startFeedbackActivity: no feedback service for " + mContext.getPackageName());
    }
}
