/*
 * Carries one boarding or dropping point between screens as a Parcelable. writeToParcel writes the
 * six strings and then the checked flag in a fixed order, and CREATOR reads them back in that same
 * order through the implicit no-argument constructor. A Parcel has no field names, so the two
 * lists must stay in step. The flag travels as an int, 1 for true and 0 for false.
 */
package footerBar;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A boarding or dropping point of a bus trip.
 */
public class BoardingPoint implements Parcelable {

    private String bpId, bpName, address, landmark, location, time;
    /**
     * One flag behind two names: setChecked writes it and isSelectable reads it.
     */
    private boolean checked;

    public static final Creator<BoardingPoint> CREATOR = new Creator<BoardingPoint>() {
        @Override
        public BoardingPoint createFromParcel(Parcel in) {
            // Fields are assigned directly, so these reads must follow the write order of
            // writeToParcel exactly.
            BoardingPoint point = new BoardingPoint();
            point.bpId = in.readString();
            point.bpName = in.readString();
            point.address = in.readString();
            point.landmark = in.readString();
            point.location = in.readString();
            point.time = in.readString();
            // Any int other than 1 reads back as false.
            point.checked = in.readInt() == 1;
            return point;
        }

        @Override
        public BoardingPoint[] newArray(int size) {
            return new BoardingPoint[size];
        }
    };

    public String getBpId() {
        return bpId;
    }

    public void setBpId(String bpId) {
        this.bpId = bpId;
    }

    public String getName() {
        return bpName;
    }

    public void setBpName(String bpName) {
        this.bpName = bpName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * landmark has no getter here, but it still round-trips through the parcel.
     */
    public void setLandmark(String landmark) {
        this.landmark = landmark;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public boolean isSelectable() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bpId);
        dest.writeString(bpName);
        dest.writeString(address);
        dest.writeString(landmark);
        dest.writeString(location);
        dest.writeString(time);
        dest.writeInt(checked ? 1 : 0);
    }
}
