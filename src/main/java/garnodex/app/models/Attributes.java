package garnodex.app.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One selectable attribute of a product and its price. The price is an integer in text form.
 * Parcelable because it travels inside a Product extra.
 */
public class Attributes implements Parcelable {

    public static final Creator<Attributes> CREATOR = new Creator<Attributes>() {
        @Override
        public Attributes createFromParcel(Parcel in) {
            return new Attributes(in);
        }

        @Override
        public Attributes[] newArray(int size) {
            return new Attributes[size];
        }
    };
    private String att_name;
    private String price;

    protected Attributes(Parcel in) {
        att_name = in.readString();
        price = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(att_name);
        dest.writeString(price);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getAtt_name() {
        return att_name;
    }

    public String getPrice() {
        return price;
    }
}
