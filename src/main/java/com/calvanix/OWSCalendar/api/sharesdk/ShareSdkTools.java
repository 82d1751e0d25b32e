/*
 * Static helpers that send an image or a video URL to QZone, Weibo, WeChat or WeChat Moments
 * through the ShareSDK library. shareImg and shareVideo build an OnekeyShare dialog preselected to
 * one platform, attach a listener that toasts the outcome and opens HomeActivity on completion or
 * cancel, show the dialog, then pass the platform to AnalyzeTools. shareWechat and
 * shareWechatMoment skip the dialog and share directly through the platform object ShareSDK
 * returns, with no listener attached.
 */
package com.calvanix.OWSCalendar.api.sharesdk;

import android.content.Context;
import android.content.Intent;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.engine.tool.AnalyzeTools;
import com.engine.tool.GlobalHelper;
import com.calvanix.OWSCalendar.GlobalApplication;
import com.calvanix.OWSCalendar.activity.HomeActivity;

import java.util.HashMap;

/**
 * 第三方分享工具类
 * QZONE 分享到QQ空间
 * WEBO 分享到微博
 * WECHAT 分享到微信
 * WECHATMOMENT 分享到朋友圈
 */
public class ShareSdkTools {
    /**
     * Share targets; each value has its own case label in shareImg and shareVideo.
     */
    public enum PLATFORM {QZONE, WEBO, WECHATMOMENT, WECHAT}

    /**
     * Toasts through the application context, so it needs no activity.
     */
    private static PlatformActionListener platformActionListener = new PlatformActionListener() {
        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            GlobalHelper.toast(GlobalApplication.getApplication(),"分享出错");
        }

        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            GlobalHelper.toast(GlobalApplication.getApplication(),"分享成功");
        }

        @Override
        public void onCancel(Platform platform, int i) {
            GlobalHelper.toast(GlobalApplication.getApplication(),"分享取消");
        }
    };

    public static void shareImg(boolean silent, final Context context, PLATFORM plat, String imageUrl) {
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        // Stays null when no case assigns it; then no platform is preselected and AnalyzeTools
        // receives null.
        Platform platform = null;
        switch (plat) {
            case QZONE:
                platform = new QZone(context);
                break;
            case WEBO:
                platform = new SinaWeibo(context);
                // Only the Weibo target gets this text body.
                oks.setText("来自 @示例账号");

                break;
            case WECHAT:
                platform = new Wechat(context);
                break;

            case WECHATMOMENT:
                platform = new WechatMoments(context);
                break;
            default:
                GlobalHelper.logE("ShareSdkTools", "PLATFORM_ERROR");
        }

        if (platform != null)
            oks.setPlatform(platform.getName());

        oks.setImageUrl(imageUrl);
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                GlobalHelper.toast(context, "分享出错");
            }

            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                // Completion returns the user to HomeActivity using the context passed in, so that
                // context must be able to start activities.
                Intent intent=new Intent(context,HomeActivity.class);
                context.startActivity(intent);
                GlobalHelper.toast(context, "分享成功");
            }

            @Override
            public void onCancel(Platform platform, int i) {
                Intent intent= new Intent(GlobalApplication.getApplication(), HomeActivity.class);
                context.startActivity(intent);
                GlobalHelper.toast(context, "分享取消");
            }
        });
        // 启动分享GUI
        oks.show(context);
        // Called right after show and apart from the callbacks, so it runs whether or not the
        // share later succeeds.
        AnalyzeTools.analyzeShareJSSJ(context, platform);
    }

    public static void shareVideo(boolean silent, final Context context, PLATFORM plat, String videoUrl) {
        OnekeyShare oks = new OnekeyShare();


        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        Platform platform = null;
        switch (plat) {
            case QZONE:
                platform = new QZone(context);
                oks.setTitle("示例应用");
                oks.setText("分享视频");
                // QZone gets the URL both as the title link and as the video.
                oks.setTitleUrl(videoUrl);
                oks.setVideoUrl(videoUrl);
                break;
            case WEBO:
                platform = new SinaWeibo(context);
                // Weibo receives the URL inside the text itself, since no link field is set for
                // it.
                oks.setText("分享视频示例应用" + videoUrl);
                break;
            case WECHAT:
                // No platform is created for WECHAT, so the dialog opens without a preselected
                // target; ShareActivity routes WeChat to shareWechat instead.
                break;
            case WECHATMOMENT:
                platform = new WechatMoments(context);
                oks.setTitle("示例应用");
                oks.setText("分享视频");
                break;
            default:
                GlobalHelper.logE("ShareSdkTools", "PLATFORM_ERROR");
        }
        if (platform != null)
            oks.setPlatform(platform.getName());
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                // The error toast includes the platform's error code and the throwable's message.
                GlobalHelper.toast(context, "分享出错" + i + "," + throwable.getMessage());
            }

            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                Intent intent=new Intent(context,HomeActivity.class);
                context.startActivity(intent);
                GlobalHelper.toast(context, "分享成功");
            }

            @Override
            public void onCancel(Platform platform, int i) {
                Intent intent= new Intent(GlobalApplication.getApplication(), HomeActivity.class);
                context.startActivity(intent);
                GlobalHelper.toast(context, "分享取消");
            }
        });
        // 启动分享GUI
        oks.show(context);

        AnalyzeTools.analyzeShareJSSJ(context, platform);
    }

    /**
     * 分享到微信
     *
     * @param videoUrl
     */
    public static void shareWechat(String videoUrl) {
        Wechat.ShareParams sp = new Wechat.ShareParams();
        // Same fixed share type as shareWechatMoment; the URL, title and text are the only content
        // sent.
        sp.setShareType(4);
        sp.setUrl(videoUrl);
        sp.setTitle("示例应用");
        sp.setText("分享视频");
        // Looks up the platform registered with ShareSDK by name rather than constructing it with
        // a context.
        Platform wechat =  ShareSDK.getPlatform(Wechat.NAME);
        wechat.share(sp);
    }

    /**
     * 分享到朋友圈
     *
     * @param videoUrl
     */
    public static void shareWechatMoment(String videoUrl) {
        WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
        sp.setShareType(4);
        sp.setUrl(videoUrl);
        sp.setTitle("示例应用");
        sp.setText("分享视频");
        Platform wechatMoment = ShareSDK.getPlatform(WechatMoments.NAME);
        wechatMoment.share(sp);
    }
}
