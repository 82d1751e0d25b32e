/*
 * Stand-in for ShareSDK's cn.sharesdk.framework.ShareSDK (ShareSDK is served by no registry):
 * keeps the application context and gives the platforms by name.
 */
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {

    private static Context sContext;

    public static void initSDK(Context context) {
        sContext = context.getApplicationContext();
    }

    /** The platform of that name, on the context initSDK was given; null for an unknown name. */
    public static Platform getPlatform(String name) {
        if (QZone.NAME.equals(name)) {
            return new QZone(sContext);
        } else if (SinaWeibo.NAME.equals(name)) {
            return new SinaWeibo(sContext);
        } else if (Wechat.NAME.equals(name)) {
            return new Wechat(sContext);
        } else if (WechatMoments.NAME.equals(name)) {
            return new WechatMoments(sContext);
        }
        return null;
    }
}
