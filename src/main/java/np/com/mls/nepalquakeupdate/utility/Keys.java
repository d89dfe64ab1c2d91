/*
 * Holds the feed's constants: a base URL joined with one path per period, and the JSON names used
 * to read each answer.
 */
package np.com.mls.nepalquakeupdate.utility;

public interface Keys {
	interface nepalquake{
		String baseurl = "http://quakefeed.example/api/";
		//URL FOR nepalquake
		String URL_NEPALQUAKE_TODAY= baseurl+"nepalquake/today.php";
		String URL_NEPALQUAKE_YESTERDAY= baseurl+"nepalquake/yesterday.php";
		String URL_NEPALQUAKE_THISMONTH= baseurl+"nepalquake/thismonth.php";
		String URL_NEPALQUAKE_THISYR= baseurl+"nepalquake/thisyr.php";

		//KEY FOR NEPALQUAKE
		String TAG_TODAY = "today";
		String KEY_EPICENTER = "epicenter";
		String KEY_MAGNITUDE = "magnitude";
		String KEY_EQDT = "eqdt";
		String KEY_LATLON = "latlon";
		/**
		 * Names the array in the yesterday answer that holds one object per quake.
		 */
		String TAG_YESTERDAY = "yesterday";
		String TAG_THISMONTH = "thismonth";
		String TAG_THISYR = "thisyr";

	}
}
