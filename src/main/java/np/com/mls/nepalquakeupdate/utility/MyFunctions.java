/*
 * Turns a Volley failure into a short message for display by testing the error's class in a fixed
 * order and returning the first match.
 */
package np.com.mls.nepalquakeupdate.utility;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

public class MyFunctions {
    public String handleVolleyError(VolleyError error) {
        String msg = null;
        // NoConnectionError is a subclass of NetworkError in Volley, so it must be tested before
        // the NetworkError branch or it would get that message.
        if (error instanceof TimeoutError || error
                instanceof NoConnectionError) {
            msg = "Oops! Connection Timed Out";

        } else if (error instanceof AuthFailureError) {
            msg = "Oops! Authentication Fail.";
        } else if (error instanceof ServerError) {
            msg = "Oops! Server Error";
        } else if (error instanceof NetworkError) {
            msg = "Oops! Network Error";
        } else if (error instanceof ParseError) {
            msg = "Oops! Data Received Was An Unreadable.";
        }
        // Any other VolleyError type leaves msg null.
        return msg;
    }
}
