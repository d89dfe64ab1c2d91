/*
 * Checks two pieces of logic directly, without launching an activity: the message
 * MyFunctions.handleVolleyError gives for each Volley error class, and how
 * YesterdayFragment.parseJSONResponse turns a JSON answer into TodayList items.
 */
package np.com.mls.nepalquakeupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import np.com.mls.nepalquakeupdate.fragments.YesterdayFragment;
import np.com.mls.nepalquakeupdate.lists.TodayList;
import np.com.mls.nepalquakeupdate.utility.MyFunctions;

/** The rules the jobs rest on: error messages and feed parsing. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void volleyErrorsMapToMessages() {
        MyFunctions functions = new MyFunctions();
        assertEquals("Oops! Connection Timed Out", functions.handleVolleyError(new TimeoutError()));
        // Timeouts and missing connections share one message, the one the Today tab shows after
        // its server is stopped.
        assertEquals("Oops! Connection Timed Out", functions.handleVolleyError(new NoConnectionError()));
        assertEquals("Oops! Authentication Fail.", functions.handleVolleyError(new AuthFailureError()));
        assertEquals("Oops! Server Error", functions.handleVolleyError(new ServerError()));
        assertEquals("Oops! Network Error", functions.handleVolleyError(new NetworkError()));
        assertEquals("Oops! Data Received Was An Unreadable.", functions.handleVolleyError(new ParseError()));
        // A plain VolleyError matches none of the handled subclasses and gives null.
        assertNull(functions.handleVolleyError(new VolleyError()));
    }

    @Test
    public void parsingKeepsTheQuakesBeforeAnItemThatLacksAField() throws Exception {
        YesterdayFragment fragment = new YesterdayFragment();
        // The second item lacks latlon. Parsing stops there and keeps only the items before it, so
        // Lamjung, listed after it, is lost too.
        ArrayList<TodayList> list = fragment.parseJSONResponse(new JSONObject("{\"yesterday\":["
                + "{\"epicenter\":\"Gorkha\",\"magnitude\":\"4.8\",\"eqdt\":\"2026-12-14 02:30:55\",\"latlon\":\"28.15N 84.63E\"},"
                + "{\"epicenter\":\"Dolakha\",\"magnitude\":\"4.6\",\"eqdt\":\"2026-12-14 06:12:40\"},"
                + "{\"epicenter\":\"Lamjung\",\"magnitude\":\"5.0\",\"eqdt\":\"2026-12-14 13:45:09\",\"latlon\":\"28.23N 84.37E\"}]}"));
        assertEquals(1, list.size());
        assertEquals("Gorkha", list.get(0).getPlace());
        assertEquals("4.8", list.get(0).getMagnitude());
        assertEquals("2026-12-14 02:30:55", list.get(0).getDatetime());
        assertEquals("28.15N 84.63E", list.get(0).getLatlong());
        // An object without the key this fragment reads, or a null argument, yields an empty list
        // rather than an exception.
        assertTrue(fragment.parseJSONResponse(new JSONObject("{\"today\":[]}")).isEmpty());
        assertTrue(fragment.parseJSONResponse(null).isEmpty());
    }
}
