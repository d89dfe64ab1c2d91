/*
 * Passes context and orientation straight to the support library's DividerItemDecoration, which
 * rejects orientations other than HORIZONTAL and VERTICAL.
 */
package np.com.mls.nepalquakeupdate.utility;

import android.content.Context;

/**
 * Draws the theme's list divider between the rows of a list, in the given orientation.
 */
public class DividerItemDecoration extends android.support.v7.widget.DividerItemDecoration {

    public DividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
