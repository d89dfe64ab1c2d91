/*
 * Holds a permission name as a string constant in a nested permission class.
 */
package np.com.mls.nepalquakeupdate;

public final class Manifest {
    public static final class permission {
        public static final String MAPS_RECEIVE="info.androidhive.googlemapsv2.permission.MAPS_RECEIVE";
    }
}
