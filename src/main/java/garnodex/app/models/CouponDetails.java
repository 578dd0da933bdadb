/*
 * Carries a coupon's discount, buy, get and terms texts and can be passed between Android
 * components as a Parcelable. writeToParcel writes the four strings, and CREATOR rebuilds an
 * object by reading them back through the Parcel constructor.
 */
package garnodex.app.models;

import android.os.Parcel;
import android.os.Parcelable;

public class CouponDetails implements Parcelable {

    /**
     * Android looks up this static field to turn a Parcel back into a CouponDetails or to allocate
     * an array of them.
     */
    public static final Creator<CouponDetails> CREATOR = new Creator<CouponDetails>() {
        @Override
        public CouponDetails createFromParcel(Parcel in) {
            return new CouponDetails(in);
        }

        @Override
        public CouponDetails[] newArray(int size) {
            return new CouponDetails[size];
        }
    };
    private String discount;
    private String buy;
    private String get;
    private String terms;

    /**
     * The reads must follow exactly the order writeToParcel writes in: discount, buy, get, terms.
     * A field added to one side must be added at the same position on the other, or the values
     * shift into the wrong fields.
     */
    protected CouponDetails(Parcel in) {
        discount = in.readString();
        buy = in.readString();
        get = in.readString();
        terms = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(discount);
        dest.writeString(buy);
        dest.writeString(get);
        dest.writeString(terms);
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors, which holds here because only strings
        // are written.
        return 0;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getBuy() {
        return buy;
    }

    public void setBuy(String buy) {
        this.buy = buy;
    }

    public String getGet() {
        return get;
    }

    public void setGet(String get) {
        this.get = get;
    }

    public String getTerms() {
        return terms;
    }

    public void setTerms(String terms) {
        this.terms = terms;
    }
}
