package garnodex.app.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * A product of one store and category. price is an integer in text form; it holds the price of
 * the chosen attribute once the details screen has set it. Parcelable so it can be passed to the
 * details screen.
 */
public class Product implements Parcelable {

    public static final Creator<Product> CREATOR = new Creator<Product>() {
        @Override
        public Product createFromParcel(Parcel in) {
            return new Product(in);
        }

        @Override
        public Product[] newArray(int size) {
            return new Product[size];
        }
    };
    private String id;
    private String name;
    private String description;
    private String price;
    private int availability;
    private ArrayList<Attributes> attributes_price;
    private String images;
    private String background_image;
    private ArrayList<String> prod_images;
    /**
     * Set on the screen from attributes_price, not read from the server or parcelled.
     */
    private transient boolean attributeAvailable;

    /**
     * Reads must stay in the same order as the writes in writeToParcel.
     */
    protected Product(Parcel in) {
        id = in.readString();
        name = in.readString();
        description = in.readString();
        price = in.readString();
        availability = in.readInt();
        attributes_price = in.createTypedArrayList(Attributes.CREATOR);
        images = in.readString();
        background_image = in.readString();
        prod_images = in.createStringArrayList();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeString(price);
        dest.writeInt(availability);
        dest.writeTypedList(attributes_price);
        dest.writeString(images);
        dest.writeString(background_image);
        dest.writeStringList(prod_images);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    /**
     * The price as a number, e.g. "40" gives 40. A price that is not an integer throws
     * NumberFormatException.
     */
    public int getProdPrice() {
        return Integer.parseInt(price);
    }

    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * Number of items in stock; 0 means unavailable.
     */
    public int getProdAvailability() {
        return availability;
    }

    public boolean isAttributeAvailable() {
        return attributeAvailable;
    }

    public void setAttributeAvailable(boolean attributeAvailable) {
        this.attributeAvailable = attributeAvailable;
    }

    public ArrayList<Attributes> getAttributes_price() {
        return attributes_price;
    }

    public String getImages() {
        return images;
    }

    public String getBackground_image() {
        return background_image;
    }

    /**
     * Null when the server sends no extra images.
     */
    public ArrayList<String> getProd_images() {
        return prod_images;
    }
}
