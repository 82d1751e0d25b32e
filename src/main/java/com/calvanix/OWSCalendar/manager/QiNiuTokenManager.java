/*
 * Requests a token payload from the URL given by NetWorkAPI.getQiNiuUrl and passes the parsed
 * QiuNiuBean straight to the registered listener, with no caching or null check. Errors are
 * reported as code 10 with a fixed message.
 */
package com.calvanix.OWSCalendar.manager;

import android.app.Activity;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.engine.network.fram.BaseDataRequest;
import com.engine.network.fram.VolleyGsonRequest;
import com.engine.network.listener.OnDataRequestListener;
import com.google.gson.reflect.TypeToken;
import com.calvanix.OWSCalendar.model.QiuNiuBean;
import com.calvanix.OWSCalendar.network.NetWorkAPI;

import java.lang.reflect.Type;

public class QiNiuTokenManager extends BaseDataRequest{
        private Activity mActivity;
        private OnDataRequestListener<QiuNiuBean> mOnGetTokenRequestListener;

public QiNiuTokenManager(Activity activity) {
        mActivity = activity;
       }

    public void requestToken(){
        String url= NetWorkAPI.getQiNiuUrl();
        Type typeOfT=new TypeToken<QiuNiuBean>() {}.getType();
        VolleyGsonRequest<QiuNiuBean> info=new VolleyGsonRequest<QiuNiuBean>(url,typeOfT,new Response.Listener<QiuNiuBean>() {
            @Override
            public void onResponse(QiuNiuBean data) {
                // The listener must be set before the response arrives; a response that finds no
                // listener is dropped.
                if(mOnGetTokenRequestListener!=null){
                    mOnGetTokenRequestListener.onRequestDataSuccess(data);
                }


            }
        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e("onErrorResponse", "request2 home2 requestHomeData onErrorResponse msg:" + volleyError.toString());
                if(mOnGetTokenRequestListener!=null){
                    mOnGetTokenRequestListener.onRequestDataFailed(10, "访问失败");
                }
            }
        });
        // Timeout 5000 ms with one retry; with multiplier 1, Volley doubles the retry's timeout to
        // 10000 ms.
        info.setRetryPolicy(new DefaultRetryPolicy(5000,1,1f));
        request(info);
    }

    /**
     * Replaces any earlier listener; only the latest one receives results.
     */
    public void setOnDataRequestListener(OnDataRequestListener<QiuNiuBean> onDataRequestListener) {
        mOnGetTokenRequestListener = onDataRequestListener;
    }
}
