/*
 * Requests the home calendar data from the URL built by NetWorkAPI.getUrl, has Gson parse it into
 * a NetDataList, and sorts the result into one of four outcomes for a single listener. A status
 * other than "ok" fails with the server's own code and message, a null body or null datas fails
 * with code 10, an empty datas list gives onHasNoData, and a non-empty one gives success and
 * caches the whole response as JSON. Every callback and the cache write depend on a non-null
 * listener, so it must be set before requestData.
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
import com.engine.network.model.NetDataList;
import com.engine.tool.GlobalHelper;
import com.google.gson.reflect.TypeToken;
import com.calvanix.OWSCalendar.GlobalApplication;

import java.lang.reflect.Type;
import java.util.List;

public class HomeDataRequest extends BaseDataRequest {
    /**
     * Raw List type: the listener gets getDatas() unchecked, with no element type enforced.
     */
    private OnDataRequestListener<List> mOnDataRequestListener;

    public void requestData() {
        String url = NetWorkAPI.getUrl();
        Type type = new TypeToken<NetDataList>() {
        }.getType();
        VolleyGsonRequest<NetDataList> request = new VolleyGsonRequest<NetDataList>(url, type,
                new Response.Listener<NetDataList>() {

                    @Override
                    public void onResponse(NetDataList data) {
                        handleDataRequestSuccess(data);

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e("onErrorResponse", "request2 home2 requestHomeData onErrorResponse msg:" + volleyError.toString());
                if (mOnDataRequestListener != null) {
                    mOnDataRequestListener.onRequestDataFailed(10, "访问失败");
                }
            }
        });
        // Same policy as the AR request: 5000 ms, one retry whose timeout grows to 10000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
        request(request);
    }

    private void handleDataRequestSuccess(NetDataList data) {
        // The comparison is exact and case-sensitive, and a null status also counts as not "ok"; a
        // response with status "error" and code 3 ends in onRequestDataFailed(3, msg).
        if (data != null && !"ok".equals(data.getStatus())) {
            Log.d("debug", "request2 data error");
            String msg = data.getMsg();
            if (mOnDataRequestListener != null) {
                mOnDataRequestListener.onRequestDataFailed(data.getCode(), msg);
                Log.d("REQUEST_RESULT", "HomeArticleDataRequestFailed");
            }
        } else if (data == null || data.getDatas() == null) {
            if (mOnDataRequestListener != null) {
                mOnDataRequestListener.onRequestDataFailed(10, "访问失败");
                Log.d("REQUEST_RESULT", "HomeArticleDataRequestFailed");
            }
        } else {
            List dataList = data.getDatas();
            if (mOnDataRequestListener != null) {
                if (dataList != null && !dataList.isEmpty()) {
                    mOnDataRequestListener.onRequestDataSuccess(dataList);
                    Log.d("REQUEST_RESULT", "HomeArticleDataRequestSuccess");
                    //存数据
                    String value = GlobalHelper.parseObject2JsonString(data);
                    // The stored value is read with a null default, so on first run any non-null
                    // JSON differs and is written; afterwards an identical response skips the
                    // write.
                    String oldValue = SharedPreferenceManager.HandleSharedPre.getStringFromSp(GlobalApplication.getApplication(), "SP_NAME_HOME", "SP_KEY_HOMESPECIAL_IMG", null);
                    if (value != null && !value.equals(oldValue))
                        SharedPreferenceManager.HandleSharedPre.putString2Sp(GlobalApplication.getApplication(), "SP_NAME_HOME", "SP_KEY_HOMESPECIAL_IMG", value);
                } else {
                    mOnDataRequestListener.onHasNoData();
                    Log.d("REQUEST_RESULT", "HomeArticleDataRequestHasNoData");
                }
            }
        }
    }

    /**
     * Replaces any earlier listener; null silences all outcomes and the cache.
     */
    public void setOnDataRequestListener(OnDataRequestListener<List> l) {
        mOnDataRequestListener = l;
    }
}
