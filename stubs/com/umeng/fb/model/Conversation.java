/*
 * Stand-in for UMeng's feedback SDK (com.umeng.fb.model.Conversation). The feedback service can't
 * be had; this holds the replies locally.
 */
package com.umeng.fb.model;

import java.util.ArrayList;
import java.util.List;

public class Conversation {

    private final List<Reply> mReplyList = new ArrayList<Reply>();

    public List<Reply> getReplyList() {
        return mReplyList;
    }
}
