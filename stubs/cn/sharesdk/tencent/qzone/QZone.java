/*
 * Stand-in for ShareSDK's cn.sharesdk.tencent.qzone.QZone (ShareSDK is served by
 * no registry): the QZone platform,
 * sharing through Android's share sheet like every Platform of the stand-in.
 */
package cn.sharesdk.tencent.qzone;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class QZone extends Platform {

    public static final String NAME = "QZone";

    public QZone(Context context) {
        super(context);
    }

    @Override
    public String getName() {
        return NAME;
    }
}
