/*
 * Stand-in for UMeng's feedback SDK (com.umeng.fb.model.Reply). The feedback service can't be had;
 * the app calls no member of a reply.
 */
package com.umeng.fb.model;

public class Reply {
}
