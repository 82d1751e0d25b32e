/*
 * Stand-in for ShareSDK's cn.sharesdk.sina.weibo.SinaWeibo (ShareSDK is served by
 * no registry): the SinaWeibo platform,
 * sharing through Android's share sheet like every Platform of the stand-in.
 */
package cn.sharesdk.sina.weibo;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class SinaWeibo extends Platform {

    public static final String NAME = "SinaWeibo";

    public SinaWeibo(Context context) {
        super(context);
    }

    @Override
    public String getName() {
        return NAME;
    }
}
