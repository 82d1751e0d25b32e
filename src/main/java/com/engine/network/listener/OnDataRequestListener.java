package com.engine.network.listener;

/**
 * Outcome of a data request.
 */
public interface OnDataRequestListener<T> {

    void onRequestDataSuccess(T data);

    void onRequestDataFailed(int code, String msg);

    void onHasNoData();
}
