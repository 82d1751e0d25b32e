package com.engine.network.fram;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.calvanix.OWSCalendar.GlobalApplication;

/**
 * Base of the data requests: every request goes into the app's one Volley queue.
 */
public class BaseDataRequest {

    private static RequestQueue mRequestQueue;

    /** The application the queue was made for. */
    private static GlobalApplication mQueueApplication;

    private static synchronized RequestQueue getRequestQueue() {
        GlobalApplication application = GlobalApplication.getApplication();
        if (mRequestQueue == null || mQueueApplication != application) {
            if (mRequestQueue != null) {
                mRequestQueue.stop();
            }
            mRequestQueue = Volley.newRequestQueue(application);
            mQueueApplication = application;
        }
        return mRequestQueue;
    }

    protected void request(Request<?> request) {
        getRequestQueue().add(request);
    }
}
