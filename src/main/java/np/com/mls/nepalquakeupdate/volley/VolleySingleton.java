/*
 * Holds one RequestQueue made from the context given to init. getInstance returns null until init
 * has run, and each init call replaces the instance with a new queue.
 */
package np.com.mls.nepalquakeupdate.volley;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The app's one Volley request queue. The Application hands it its context at start.
 */
public class VolleySingleton {
    private static VolleySingleton sInstance;
    private RequestQueue mRequestQueue;

    private VolleySingleton(Context context) {
        // Volley.newRequestQueue also starts the queue's dispatcher threads.
        mRequestQueue = Volley.newRequestQueue(context);
    }

    public static void init(Context context) {
        sInstance = new VolleySingleton(context);
    }

    public static VolleySingleton getInstance() {
        return sInstance;
    }

    public RequestQueue getRequestQueue() {
        return mRequestQueue;
    }
}
