package garnodex.app.models;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A "discount" or buy/get coupon. end_time is epoch milliseconds in text form. Parcelable so it
 * can be passed to the coupon details screen.
 */
public class Coupon implements Parcelable {

    public static final Creator<Coupon> CREATOR = new Creator<Coupon>() {
        @Override
        public Coupon createFromParcel(Parcel in) {
            return new Coupon(in);
        }

        @Override
        public Coupon[] newArray(int size) {
            return new Coupon[size];
        }
    };
    private String id;
    private String title;
    private String end_time;
    private String type;
    private String image;
    private boolean availability;
    private CouponDetails details;

    /**
     * Reads must stay in the same order as the writes in writeToParcel.
     */
    protected Coupon(Parcel in) {
        id = in.readString();
        title = in.readString();
        end_time = in.readString();
        type = in.readString();
        image = in.readString();
        availability = in.readByte() != 0;
        details = in.readParcelable(CouponDetails.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(end_time);
        dest.writeString(type);
        dest.writeString(image);
        dest.writeByte((byte) (availability ? 1 : 0));
        dest.writeParcelable(details, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getType() {
        return type;
    }

    /**
     * The file name is URL-encoded before being appended to the coupon folder path.
     */
    public String getImageURL() {
        return "http://media.example/resources/upload/79/CouponImages/" + Uri.encode(image);
    }

    public boolean isAvailability() {
        return availability;
    }

    public CouponDetails getDetails() {
        return details;
    }
}
