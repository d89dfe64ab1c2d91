/*
 * Fills a RecyclerView from a list of TodayList items. setListToday swaps in a list and asks for a
 * full redraw, and onCreateViewHolder inflates a custom_row for each reusable row holder.
 * onBindViewHolder then copies the item at that position into the row's four text views. The list
 * starts empty, so no rows show until a list is set.
 */
package np.com.mls.nepalquakeupdate.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import np.com.mls.nepalquakeupdate.R;
import np.com.mls.nepalquakeupdate.lists.TodayList;

/**
 * Lists quakes, one custom_row each: epicenter, magnitude, date-time and lat/lon.
 */
public class TodayAdapter extends RecyclerView.Adapter<TodayAdapter.ViewHolder> {
    private LayoutInflater inflater;
    /**
     * setListToday stores the caller's list itself, not a copy, so a caller that changes that list
     * afterwards must notify the adapter again.
     */
    private ArrayList<TodayList> listToday = new ArrayList<TodayList>();

    public TodayAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setListToday(ArrayList<TodayList> listToday) {
        this.listToday = listToday;
        // Without this call the RecyclerView keeps showing the rows of the previous list.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; parent is passed
        // only so the row's layout parameters are built for it.
        return new ViewHolder(inflater.inflate(R.layout.custom_row, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        TodayList current = listToday.get(position);
        holder.place.setText(current.getPlace());
        holder.magnitude.setText(current.getMagnitude());
        holder.datetime.setText(current.getDatetime());
        holder.latlong.setText(current.getLatlong());
    }

    @Override
    public int getItemCount() {
        return listToday.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView place;
        TextView magnitude;
        TextView datetime;
        TextView latlong;

        ViewHolder(View itemView) {
            super(itemView);
            place = (TextView) itemView.findViewById(R.id.textPlace);
            magnitude = (TextView) itemView.findViewById(R.id.textMagnitude);
            datetime = (TextView) itemView.findViewById(R.id.textDatetime);
            latlong = (TextView) itemView.findViewById(R.id.textLatlong);
        }
    }
}
