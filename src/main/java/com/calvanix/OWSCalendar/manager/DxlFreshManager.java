/*
 * Fetches per-date image data over the network and resolves image URLs for a given day and image
 * kind. requestFresh downloads a FreshDxl payload; on success it is written as JSON to
 * SharedPreferences and into the static mFreshData, which every instance and the static lookups
 * share. getFreshData serves that cache and loads it from SharedPreferences through the
 * application context when it is empty. The date lookup picks one entry, and the per-entry
 * overload maps IMGTYPE to an image field. getLocalDxlImageUrl builds URLs through NetWorkAPI
 * without the fetched data.
 */
package com.calvanix.OWSCalendar.manager;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.engine.manager.SharedPreferenceManager;
import com.engine.network.fram.BaseDataRequest;
import com.engine.network.fram.VolleyGsonRequest;
import com.engine.network.listener.OnDataRequestListener;
import com.engine.tool.GlobalHelper;
import com.google.gson.reflect.TypeToken;
import com.calvanix.OWSCalendar.GlobalApplication;
import com.calvanix.OWSCalendar.model.FreshDxl;
import com.calvanix.OWSCalendar.network.NetWorkAPI;

import java.lang.reflect.Type;
import java.util.List;

public class DxlFreshManager extends BaseDataRequest {
    /**
     * Cache shared across the process; once set, it is replaced only by a later successful
     * requestFresh and is not reread from SharedPreferences.
     */
    private static FreshDxl mFreshData;
    public static final String SP_NAME_DXL_FRESH_JSON = "SP_NAME_DXL_FRESH_JSON";
    public static final String KEY_DXL_FRESH = "KEY_DXL_FRESH";
    private Context mContext;
    private OnDataRequestListener<FreshDxl> dxlFreshDataRequestListener;

    public enum IMGTYPE {
        JPG,
        PNG,
        SPECIAL_BG,

    }
    public DxlFreshManager(Context context) {
        mContext = context;
    }

    public void requestFresh(){
        String url= NetWorkAPI.getDxlFreshUrl();
        Type typeOfT=new TypeToken<FreshDxl>() {}.getType();
        VolleyGsonRequest<FreshDxl> info=new VolleyGsonRequest<FreshDxl>(url,typeOfT,new Response.Listener<FreshDxl>() {
            @Override
            public void onResponse(FreshDxl data) {
                handleDataRequestSuccess(data);
            }
        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                GlobalHelper.logE("onErrorResponse", "request2 home2 requestHomeData onErrorResponse msg:" + volleyError.toString());
                if (dxlFreshDataRequestListener != null) {
                    dxlFreshDataRequestListener.onRequestDataFailed(10, "访问失败");
                }
            }
        });
        // 5000 ms timeout and one retry, as in the other requests.
        info.setRetryPolicy(new DefaultRetryPolicy(5000,1,1f));
        request(info);
    }

    private void handleDataRequestSuccess(FreshDxl data) {
        String dataString = GlobalHelper.parseObject2JsonString(data);
        GlobalHelper.logE("dxlFreshDataRequest", dataString);
        if (data == null) {
            if (dxlFreshDataRequestListener != null) {
                dxlFreshDataRequestListener.onHasNoData();

            }
        } else {
            // Stores the same JSON string that was logged above, so the saved text matches the
            // log.
            SharedPreferenceManager.HandleSharedPre.putString2Sp(mContext, SP_NAME_DXL_FRESH_JSON, KEY_DXL_FRESH, dataString);
            mFreshData=data;
            if (dxlFreshDataRequestListener != null) {
                dxlFreshDataRequestListener.onRequestDataSuccess(data);
            }
        }
    }

    public static FreshDxl getFreshData() {
        // Lazy load: only a null cache triggers a read, and if that read yields null the next call
        // reads again.
        if(mFreshData==null){
            mFreshData = SharedPreferenceManager.HandleSharedPre.getBeanFromSp(GlobalApplication.getApplication(), SP_NAME_DXL_FRESH_JSON, KEY_DXL_FRESH, "", FreshDxl.class);
        }
        return mFreshData;
    }

    public static String getFreshDxlImageUrl(int year,int month,int day,IMGTYPE type){
        String monthStr = month + "";
        String dayStr = day + "";
        // Month and day are zero-padded to two digits and appended to the year, so month 3 and day
        // 12 give "03" and "12"; the result is compared with each entry's getDate() by exact
        // string equality.
        if (month < 10) {
            monthStr = "0" + monthStr;
        }

        if (day < 10) {
            dayStr = "0" + dayStr;
        }

        String dateStr = year + monthStr  + dayStr;
        String imgUrl = null;
        FreshDxl freshData = getFreshData();
    if(freshData==null){

        imgUrl=null;
    }else {
        //select the entry with the highest verify for the date
        FreshDxl.Fresh dxl =null ;
        List<FreshDxl.Fresh> fresh = freshData.getFresh();
        for (int i = 0; i < fresh.size(); i++) {
            FreshDxl.Fresh freshDxl=fresh.get(i) ;
            // Among entries with the same date, only a strictly greater verify replaces the
            // current pick, so the first entry in list order wins a tie; with no match dxl stays
            // null and the overload returns null.
            if(dateStr.equals(freshDxl.getDate())){
                if(dxl==null){
                    dxl=freshDxl ;
                }else {
                    if(freshDxl.getVerify()>dxl.getVerify()){
                        dxl=freshDxl ;
                    }
                }
            }
        }
        imgUrl=getFreshDxlImageUrl(dxl,type) ;
    }
        return imgUrl ;
    }

    /**
     * JPG maps to the lunar field, PNG to lunar_special and SPECIAL_BG to lunar_special_bg; a null
     * entry returns null, and a null type matches no branch and also yields null.
     */
    public static String getFreshDxlImageUrl(FreshDxl.Fresh dxl , IMGTYPE type){
if(dxl==null){
    return null ;
}
        FreshDxl.Imgs imgs=dxl.getImgs() ;

        String imgUrl=null ;


        if(IMGTYPE.JPG.equals(type)){

            imgUrl=imgs.getLunar() ;
        }else if(IMGTYPE.PNG.equals(type)){
            imgUrl=imgs.getLunar_special();

        }else if(IMGTYPE.SPECIAL_BG.equals(type)){

            imgUrl=imgs.getLunar_special_bg();
        }
        GlobalHelper.logD("DxlFreshManager","imgUrl:"+imgUrl);
        return imgUrl;
    }

    /**
     * Chooses the NetWorkAPI builder by type: JPG and PNG use getHomeCalendarImageLink with that
     * type, and SPECIAL_BG uses getHomeCalendarBgImageLink. A null type or an empty result is
     * logged as an error and returned as is.
     */
    public static String getLocalDxlImageUrl(int year,int month,int day,IMGTYPE type){

    String imgUrl=null ;
    if(IMGTYPE.JPG.equals(type)){
        imgUrl=NetWorkAPI.getHomeCalendarImageLink(year,month,day, IMGTYPE.JPG) ;
    }else if(IMGTYPE.PNG.equals(type)){
        imgUrl=NetWorkAPI.getHomeCalendarImageLink(year,month,day, IMGTYPE.PNG) ;
    }else if(IMGTYPE.SPECIAL_BG.equals(type)){
        imgUrl=NetWorkAPI.getHomeCalendarBgImageLink(year,month,day) ;
    }

    if(TextUtils.isEmpty(imgUrl)){
        GlobalHelper.logE("DxlFreshManager","IMGTYPE err");
    }
        GlobalHelper.logD("DxlFreshManager","imgUrl:"+imgUrl);
    return imgUrl ;
}

    public void setOnDxlFreshDataRequestListener(OnDataRequestListener<FreshDxl> dxlFreshDataRequestListener) {
        this.dxlFreshDataRequestListener = dxlFreshDataRequestListener;
    }
}
