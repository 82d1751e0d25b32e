/*
 * Fetches the AR video list with one Volley request, has Gson parse the body into an ArrayList of
 * ArVideoInfo, and reports the result to a single listener. Network errors and a null body both
 * give onRequestDataFailed with code 10, an empty list gives onHasNoData, and a non-empty list
 * gives onRequestDataSuccess and is then stored as JSON in shared preferences. All reporting and
 * the caching sit behind a listener null check, so the listener must be set before requestData or
 * the result is dropped and nothing is cached.
 */
package com.calvanix.OWSCalendar.network;

import android.util.Log;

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
import com.calvanix.OWSCalendar.model.ArVideoInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ArDataRequest extends BaseDataRequest {

    /**
     * Only callback target; null means responses are ignored.
     */
    private OnDataRequestListener<List<ArVideoInfo>> mOnArDataRequestListener;

    public void requestData() {
        String url = NetWorkAPI.getArInfoUrl();
        // The anonymous TypeToken subclass keeps the full generic type ArrayList<ArVideoInfo>,
        // which erasure would otherwise lose, so Gson builds ArVideoInfo elements.
        Type type = new TypeToken<ArrayList<ArVideoInfo>>() {
        }.getType();
        VolleyGsonRequest<ArrayList<ArVideoInfo>> request = new VolleyGsonRequest<ArrayList<ArVideoInfo>>(url, type,
                new Response.Listener<ArrayList<ArVideoInfo>>() {

                    @Override
                    public void onResponse(ArrayList<ArVideoInfo> data) {
                        handleDataRequestSuccess(data);

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e("onErrorResponse", "request2 home2 requestHomeData onErrorResponse msg:" + volleyError.toString());
                if (mOnArDataRequestListener != null) {
                    mOnArDataRequestListener.onRequestDataFailed(10, "访问失败");
                }
            }
        });
        // Volley's DefaultRetryPolicy with a 5000 ms timeout, one retry and multiplier 1.0, so the
        // retry waits 5000 + 5000 × 1.0 = 10000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
        request(request);
    }

    private void handleDataRequestSuccess(ArrayList<ArVideoInfo> data) {
        String objStr = GlobalHelper.parseObject2JsonString(data);
        GlobalHelper.logD("ArDataRequest", objStr);
        if (data == null) {
            if (mOnArDataRequestListener != null) {
                mOnArDataRequestListener.onRequestDataFailed(10, "访问失败");
                Log.d("REQUEST_RESULT", "HomeArticleDataRequestFailed");
            }
        } else {
            List<ArVideoInfo> dataList = data;
            if (mOnArDataRequestListener != null) {
                // An empty but non-null list is reported as no data, not as a failure, and is not
                // cached.
                if (dataList != null && !dataList.isEmpty()) {
                    mOnArDataRequestListener.onRequestDataSuccess(dataList);
                    Log.d("REQUEST_RESULT", "HomeArticleDataRequestSuccess");
                    //存数据
                    SharedPreferenceManager.HandleSharedPre.putBeanJson2Sp(GlobalApplication.getApplication(), "SP_NAME_ARREQUEST", "SP_KEY_ARINFO", data);
                } else {
                    mOnArDataRequestListener.onHasNoData();
                    Log.d("REQUEST_RESULT", "HomeArticleDataRequestHasNoData");
                }
            }
        }
    }

    /**
     * Replaces any earlier listener; passing null stops both callbacks and caching.
     */
    public void setOnArDataRequestListener(OnDataRequestListener<List<ArVideoInfo>> l) {
        mOnArDataRequestListener = l;
    }
}
