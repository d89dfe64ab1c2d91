/*
 * Adds setLists, which only forwards to setListToday, so rows, binding and redraw work exactly as
 * in TodayAdapter.
 */
package np.com.mls.nepalquakeupdate.adapters;

import android.content.Context;

import java.util.ArrayList;

import np.com.mls.nepalquakeupdate.lists.TodayList;

/**
 * The adapter of the Yesterday, This Month and This Year tabs: TodayAdapter under the setter name
 * those fragments call.
 */
public class YesterdayAdapter extends TodayAdapter {

    public YesterdayAdapter(Context context) {
        super(context);
    }

    public void setLists(ArrayList<TodayList> lists) {
        setListToday(lists);
    }
}
