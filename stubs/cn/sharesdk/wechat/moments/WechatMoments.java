/*
 * Stand-in for ShareSDK's cn.sharesdk.wechat.moments.WechatMoments (ShareSDK is served by
 * no registry): the WechatMoments platform,
 * sharing through Android's share sheet like every Platform of the stand-in.
 */
package cn.sharesdk.wechat.moments;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class WechatMoments extends Platform {

    public static final String NAME = "WechatMoments";

    public WechatMoments(Context context) {
        super(context);
    }

    @Override
    public String getName() {
        return NAME;
    }
}
