/*
 * Shows a cached splash advertisement and refreshes it from the network for a later launch.
 * requestAdverInfo fetches the ad description; on success the large image goes to CommonTools for
 * download, and the info with its ImageState is saved as JSON in SharedPreferences under
 * ADV_SP_NAME and ADV_SP_KEY. loadAdverLayout reads only that saved copy, keeps it if it is inside
 * its time window and decodes the image from the stored path. It then shows the root layout, wires
 * the skip and image clicks and schedules an automatic dismissal. Listeners must be set before
 * these events occur to be notified.
 */
package com.calvanix.OWSCalendar.manager;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.engine.listener.JustListener;
import com.engine.listener.OnClickMuilListener;
import com.engine.manager.MyWebViewManager;
import com.engine.manager.SharedPreferenceManager;
import com.engine.network.fram.BaseDataRequest;
import com.engine.network.fram.VolleyGsonRequest;
import com.engine.network.listener.OnDataRequestListener;
import com.engine.network.model.ImageState;
import com.engine.tool.AnalyzeTools;
import com.engine.tool.FileTools;
import com.engine.tool.GlobalHelper;
import com.google.gson.reflect.TypeToken;
import com.calvanix.OWSCalendar.R;
import com.calvanix.OWSCalendar.activity.DefaultWebActivity;
import com.calvanix.OWSCalendar.model.AdverInfo;
import com.calvanix.OWSCalendar.network.NetWorkAPI;
import com.calvanix.OWSCalendar.utils.CommonTools;
import com.calvanix.OWSCalendar.utils.Constants;

import java.lang.reflect.Type;

public class AdverManager extends BaseDataRequest {
    public static final String ADV_SP_NAME="adver_info";
    public static final String ADV_SP_KEY="adver_image_info";
    private Activity mActivity;
    private OnDataRequestListener<AdverInfo> mOnAdverRequestListener;
    private View rootLayout ;
    public static final String TAG = "TAG_AdverManager";
    public static final String DIR_AD ="cooperation";
    public boolean showAdver=true ;
    private ImageView advImg ;
    private ImageView advskip ;
    private JustListener.JustaListener mOnDelayListener;
    private JustListener.JustaListener mOnAdverClickListener;
    private JustListener.JustaListener mOnSkipBtnClickListener;
    /**
     * The root view must contain views with ids adver_img and adv_skip, which loadAdverLayout
     * looks up; dismissal acts on this whole view.
     */
    public AdverManager(Activity context , View rootView){
        mActivity=context ;
        rootLayout= rootView ;
    }

    public void requestAdverInfo(){
        String url= NetWorkAPI.getAdverUrl();
        Type typeOfT=new TypeToken<AdverInfo>() {}.getType();
        VolleyGsonRequest<AdverInfo> adverInfo=new VolleyGsonRequest<AdverInfo>(url,typeOfT,new Response.Listener<AdverInfo>() {
            @Override
            public void onResponse(AdverInfo data) {
                handleDataRequestSuccess(data);
            }
        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e("onErrorResponse", "request2 home2 requestHomeData onErrorResponse msg:" + volleyError.toString());
                if (mOnAdverRequestListener != null) {
                    // Any Volley error is reported with the fixed code 10 and a fixed message, not
                    // the error's own details.
                    mOnAdverRequestListener.onRequestDataFailed(10, "访问失败");
                }
            }
        });
        // Volley DefaultRetryPolicy with a 5000 ms timeout, one retry and backoff multiplier 1:
        // the retry gets 5000 + 5000 × 1 = 10000 ms before the error listener runs.
        adverInfo.setRetryPolicy(new DefaultRetryPolicy(5000,1,1f));
        request(adverInfo);
    }

   public void loadAdverLayout(){
       if(rootLayout==null){
           GlobalHelper.logD(TAG, "rootLayout==null");
       }else {
           advImg = (ImageView) rootLayout.findViewById(R.id.adver_img);
           advskip = (ImageView) rootLayout.findViewById(R.id.adv_skip);
           // Null unless saved info exists, passes shouldShowAdver and its image file decodes;
           // when null, nothing is wired and the layout's visibility is left as it was.
           final AdverInfo advInfo=getCurrentAdverImageInfo();
           if(advInfo!=null){
               GlobalHelper.logD("AdverManager", "advInfo!=null");
               // The skip button is hidden unless is_jump equals exactly 1; the listener below is
               // attached either way.
               if(advInfo.getIs_jump()!=1){
                   advskip.setVisibility(View.GONE);
               }
               advskip.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View view) {
                       if(mOnSkipBtnClickListener!=null){
                           mOnSkipBtnClickListener.listen();
                       }
                       dissmissAdver() ;
                   }
               });
               // getCurrentAdverImageInfo attached this bitmap, so it is non-null here.
               advImg.setImageBitmap(advInfo.getImgBitmap());
               rootLayout.setVisibility(View.VISIBLE);
               advImg.setOnClickListener(new OnClickMuilListener() {
                   @Override
                   public void click(View v) {
                       if( mOnAdverClickListener !=null){
                           mOnAdverClickListener.listen();
                       }
                       String adv_url=advInfo.getAdv_url() ;
                       String jumpType = MyWebViewManager.getJumpType(adv_url);
                       // Only WEB_JUMP_DEFAULTBROWSER (in-app web page) and WEB_JUMP_SYSBROWSER (system browser) open,
                       // report and dismiss; any other type leaves the ad shown, though
                       // mOnAdverClickListener has already fired.
                       if(jumpType.equals(Constants.WEB_JUMP_DEFAULTBROWSER)){
                           DefaultWebActivity.open(mActivity, "",adv_url);
                           AnalyzeTools.analysisUrl(advInfo.getAnalysis_url());
                           dissmissAdver() ;
                       }else if(jumpType.equals(Constants.WEB_JUMP_SYSBROWSER)){
                           MyWebViewManager.jump2SysBrowser(mActivity,adv_url);
                           AnalyzeTools.analysisUrl(advInfo.getAnalysis_url());
                           dissmissAdver() ;
                       }
                   }
               });
               // The display time is capped at 8 seconds: a saved show_time of 12 becomes 8,
               // posting the dismissal 8000 ms later; values up to 8 pass through unchanged.
               int show_time = advInfo.getShow_time();
               if(show_time>8){
                   show_time=8 ;
               }
               // Skipping or clicking does not remove this runnable, so it still runs after the
               // delay, calling mOnDelayListener and dissmissAdver again.
               rootLayout.postDelayed(new Runnable() {
                   @Override
                   public void run() {
                       if(mOnDelayListener !=null){
                           mOnDelayListener.listen();
                       }
                       dissmissAdver();
                   }
               }, show_time * 1000);
           }
       }
   }


       /**
        * Hides the ad by passing rootLayout to GlobalHelper.showViewGently with 1000 and false. It
        * is reached from the skip button, a handled image click and the timer, and it may run more
        * than once per display.
        */
       public void dissmissAdver() {
           if(rootLayout!=null){
               GlobalHelper.showViewGently(rootLayout,1000,false);
           }
       }

    /**
     * The info is logged as JSON before the null check. A null payload only triggers onHasNoData
     * and leaves the previously saved ad in place. When android_img_large is empty, no ImageState
     * is attached, so the saved copy later fails getCurrentAdverImageInfo and no ad is shown from
     * it.
     */
    private void handleDataRequestSuccess(AdverInfo data) {
        String adverString = GlobalHelper.parseObject2JsonString(data) ;
        GlobalHelper.logE("requestAdverInfo", adverString);
        if (data == null) {
            if (mOnAdverRequestListener != null) {
                mOnAdverRequestListener.onHasNoData();
            }
        } else {
            String android_img_large = data.getAndroid_img_large();
            if (!TextUtils.isEmpty(android_img_large)){
                ImageState imageState = CommonTools.convertImage2ImageState(android_img_large);
                data.setImageState(imageState);
                CommonTools.downloadImage(mActivity,imageState);
            }
            // Serialized again after setImageState so the stored JSON carries the image path that
            // a later loadAdverLayout decodes; a non-empty result overwrites the previous entry.
            String spString = GlobalHelper.parseObject2JsonString(data);
            if (!TextUtils.isEmpty(spString)){
                SharedPreferenceManager.HandleSharedPre.putString2Sp(mActivity,ADV_SP_NAME,ADV_SP_KEY,spString);
            }
            if (mOnAdverRequestListener != null) {
                mOnAdverRequestListener.onRequestDataSuccess(data);
            }
        }
    }

    /**
     * Returns the saved info with its bitmap attached, or null at the first failing step: no saved
     * or eligible info, no ImageState, an empty path, a missing file, or a file that does not
     * decode.
     */
    private AdverInfo getCurrentAdverImageInfo(){
        AdverInfo advInfo=getLocalAdverImageInfo();
        AdverInfo result ;
        if (advInfo == null) {
            result = null;
            GlobalHelper.logD("AdverManager_showAdver", "info==null ");
        }else {
            ImageState imageState = advInfo.getImageState();
            if(imageState==null) {
                result = null;
                GlobalHelper.logD("AdverManager_showAdver", "ImageState==null " + GlobalHelper.parseObject2JsonString(advInfo));

            }else {
                String path = advInfo.getImageState().getPath();
                if(TextUtils.isEmpty(path)){
                    result = null;
                    GlobalHelper.logD("AdverManager_showAdver", "Path==null");

                }else {
                    Bitmap mAdverBitmap  =  null;
                    if (!TextUtils.isEmpty(path)) {
                    if (FileTools.isFileExistByFullPath(path)) {
                        mAdverBitmap = BitmapFactory.decodeFile(path);
                        if(mAdverBitmap!=null){
                            advInfo.setImgBitmap(mAdverBitmap);
                            return advInfo;
                        }
                        // A file that exists but yields no bitmap is deleted, so later calls find
                        // it missing instead of decoding it again.
                        FileTools.delFileByFullPath(path);

                    } else {
                        GlobalHelper.logD("welcome2 download2 loadWelcomeMode mWelcomeBitmap path: " + path);
                    }
                    }
                    GlobalHelper.logD("welcome2 download2 loadWelcomeMode mWelcomeBitmap null: " + (mAdverBitmap==null));

                    result = null;
                }
            }
        }
        return result ;
    }

   /**
    * All three checks must pass: the current time within start_time and end_time inclusive, a
    * non-zero id, and show_type equal to 2. Any one failing gives false.
    */
   private boolean shouldShowAdver(AdverInfo info){
       boolean result=true ;
       long curTime=System.currentTimeMillis() ;
       //seconds
       long start_time=info.getStart_time()*1000L ;
       long end_time=info.getEnd_time()*1000L ;
       GlobalHelper.logD("AdverManager_showAdver","curTime:"+curTime) ;
       GlobalHelper.logD("AdverManager_showAdver","start_time:"+start_time) ;
       GlobalHelper.logD("AdverManager_showAdver","end_time:"+end_time) ;
       if(curTime<start_time|| curTime>end_time){
           result=false ;
       }
       if(info.getId()==0){
           result=false ;
       }

       if(info.getShow_type()!=2){
           result=false ;
       }
       return result ;
   }

   private AdverInfo getLocalAdverImageInfo(){
       AdverInfo result ;
       // Reads only the locally saved JSON written by handleDataRequestSuccess; a response that
       // has not been saved is not seen here.
       String stringFromSp = SharedPreferenceManager.HandleSharedPre.getStringFromSp(mActivity, ADV_SP_NAME, ADV_SP_KEY, "");
       AdverInfo beanFromSp=GlobalHelper.parseJson2Bean(stringFromSp, AdverInfo.class);
       if(beanFromSp==null){
           GlobalHelper.logD("AdverManager", "_getLocalAdverImageInfoObject:null");
           result=null ;
       }else {
           if(shouldShowAdver(beanFromSp)){
               result=beanFromSp ;
               GlobalHelper.logD("AdverManager","_showAdver true") ;
           }else {
               result=null ;
               GlobalHelper.logD("AdverManager", "_getstringFromSp: " + stringFromSp);
           }
       }
       return result ;
   }

  public void setOnSkipBtnClickListener(JustListener.JustaListener onSkipBtnClickListener){
      this.mOnSkipBtnClickListener=onSkipBtnClickListener ;
  }
       public void setOnDelayListener(JustListener.JustaListener delayListener){
           this.mOnDelayListener= delayListener ;
       }

       public void setOnAdverClickListener(JustListener.JustaListener adverClickListener){
            this.mOnAdverClickListener= adverClickListener ;
       }
       public void setOnDataRequestListener(OnDataRequestListener<AdverInfo> onDataRequestListener) {
              this.mOnAdverRequestListener = onDataRequestListener;
    }

}
