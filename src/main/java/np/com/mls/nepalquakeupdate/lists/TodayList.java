/*
 * Holds one quake's four text fields, filled through the setters, and flattens them to a Parcel
 * and back. writeToParcel and the Parcel constructor must handle the fields in the same order
 * (place, magnitude, datetime, latlong), or a restored item gets its fields swapped.
 */
package np.com.mls.nepalquakeupdate.lists;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One quake of a feed: epicenter, magnitude, date-time and lat/lon, as the feed gives them.
 * Parcelable so the fragments can save their lists across re-creation.
 */
public class TodayList implements Parcelable {
    private String place;
    private String magnitude;
    private String datetime;
    private String latlong;

    /**
     * The no-argument constructor leaves all four fields null until their setters run.
     */
    public TodayList() {
    }

    protected TodayList(Parcel in) {
        place = in.readString();
        magnitude = in.readString();
        datetime = in.readString();
        latlong = in.readString();
    }

    /**
     * Parcelable requires this public static field named CREATOR; Android finds it by reflection
     * to rebuild items, such as when a saved list is read back after re-creation.
     */
    public static final Creator<TodayList> CREATOR = new Creator<TodayList>() {
        @Override
        public TodayList createFromParcel(Parcel in) {
            return new TodayList(in);
        }

        @Override
        public TodayList[] newArray(int size) {
            return new TodayList[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(place);
        dest.writeString(magnitude);
        dest.writeString(datetime);
        dest.writeString(latlong);
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getMagnitude() {
        return magnitude;
    }

    public void setMagnitude(String magnitude) {
        this.magnitude = magnitude;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public String getLatlong() {
        return latlong;
    }

    public void setLatlong(String latlong) {
        this.latlong = latlong;
    }
}
