/*
 * Volley GET request typed by a reflective Type, so generic targets such as lists work. Volley
 * calls parseNetworkResponse on its worker thread to turn the body into T, and the parsed value
 * later reaches the success listener through deliverResponse.
 */
package com.engine.network.fram;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;

/**
 * GET request whose response body Gson parses into T; a body that does not parse reaches the error
 * listener.
 */
public class VolleyGsonRequest<T> extends Request<T> {
    private Response.Listener<T> mListener;
    private Type mType;

    public VolleyGsonRequest(String url,
                             Type type,
                             Response.Listener<T> successListener,
                             Response.ErrorListener errorListener) {
        super(Method.GET, url, errorListener);
        this.mType = type;
        this.mListener = successListener;
    }

    @Override
    protected void deliverResponse(T response) {
        mListener.onResponse(response);
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // JSON without a charset in Content-Type is UTF-8.
            String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            // Gson gives null for an empty body, which is then delivered as a successful null
            // response.
            T result = new Gson().fromJson(jsonString, mType);
            // Cache entries follow the response's HTTP cache headers.
            return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            // An unknown charset name in the headers ends here.
            return Response.error(new ParseError(e));
        } catch (JsonParseException e) {
            return Response.error(new ParseError(e));
        }
    }
}
