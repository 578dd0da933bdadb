package garnodex.app.models;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A "discount" deal (discount percent) or a buy/free deal. end is epoch milliseconds in text
 * form. Parcelable so it can be passed to its pager page in a Bundle.
 */
public class Offer implements Parcelable {

    public static final Creator<Offer> CREATOR = new Creator<Offer>() {
        @Override
        public Offer createFromParcel(Parcel in) {
            return new Offer(in);
        }

        @Override
        public Offer[] newArray(int size) {
            return new Offer[size];
        }
    };
    private String title;
    private String type;
    private String discount;
    private String buy;
    private String free;
    private String end;
    private String image;

    /**
     * Reads must stay in the same order as the writes in writeToParcel.
     */
    protected Offer(Parcel in) {
        title = in.readString();
        type = in.readString();
        discount = in.readString();
        buy = in.readString();
        free = in.readString();
        end = in.readString();
        image = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(type);
        dest.writeString(discount);
        dest.writeString(buy);
        dest.writeString(free);
        dest.writeString(end);
        dest.writeString(image);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getDiscount() {
        return discount;
    }

    public String getBuy() {
        return buy;
    }

    public String getFree() {
        return free;
    }

    public String getEnd() {
        return end;
    }

    /**
     * The file name is URL-encoded before being appended to the offer folder path.
     */
    public String getImageURL() {
        return "http://media.example/resources/upload/79/OfferImages/" + Uri.encode(image);
    }
}
