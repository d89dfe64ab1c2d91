/*
 * Creates the shared request queue in onCreate, before any activity runs, so
 * VolleySingleton.getInstance is set once the app has started.
 */
package np.com.mls.nepalquakeupdate;

import android.app.Application;

import np.com.mls.nepalquakeupdate.volley.VolleySingleton;

/**
 * Starts the app's one request queue with the application's context.
 */
public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        VolleySingleton.init(this);
    }
}
