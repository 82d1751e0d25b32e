/*
 * Volley POST request that sends a string map as its form parameters and turns the response body
 * into T. When a Type was passed, Gson decodes the body into that type; when none was passed, the
 * raw string is handed back. Volley runs parseNetworkResponse off the main thread, then passes the
 * result to deliverResponse, which forwards it to the success listener.
 */
package com.engine.network.fram;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.Map;

public class VolleyPostRequest<T> extends Request<T> {
    private Response.Listener<T> mListener;
    private Map<String, String> mMap;
    /**
     * Null when the second constructor is used, which selects raw-string mode in
     * parseNetworkResponse.
     */
    private Type mType;

    /**
     * 指定Json解析类型的Post请求
     */
    public VolleyPostRequest(String url,
                             Type type,
                             Response.Listener<T> successListener,
                             Response.ErrorListener errorListener,
                             Map<String, String> map) {
        super(Method.POST, url, errorListener);
        this.mType = type;
        this.mListener = successListener;
        this.mMap = map;
    }

    /**
     * 普通的Post请求，直接返回响应字符串
     */
    public VolleyPostRequest(String url,
                             Response.Listener<T> successListener,
                             Response.ErrorListener errorListener,
                             Map<String, String> map) {
        // With this constructor T must be String, since the body is cast to T unchecked.
        super(Method.POST, url, errorListener);
        this.mListener = successListener;
        this.mMap = map;
    }

    @Override
    protected void deliverResponse(T response) {
        mListener.onResponse(response);
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // Volley form-encodes this map into the POST body; the map is returned as it was passed
        // in.
        return mMap;
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        T result = null;
        try {
            // The charset comes from the Content-Type header, and Volley's default is used when
            // none is named.
            String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            Gson gson = new Gson();
            if (mType == null) {
                // The cast is unchecked, so a T other than String fails only later, where the
                // listener uses the value.
                result = (T) jsonString;
            } else {
                result = gson.fromJson(jsonString, mType);
            }
            return Response.success(result,
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        }
    }
}
