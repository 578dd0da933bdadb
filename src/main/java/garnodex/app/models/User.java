package garnodex.app.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An app user as the server returns it. Parcelable because it travels inside a Comment.
 */
public class User implements Parcelable {

    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };
    private String id;
    private String full_name;
    private String image;
    private String address;
    private String email;
    private String contact_no;

    public User() {
    }

    /**
     * Reads must stay in the same order as the writes in writeToParcel.
     */
    protected User(Parcel in) {
        id = in.readString();
        full_name = in.readString();
        image = in.readString();
        address = in.readString();
        email = in.readString();
        contact_no = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(full_name);
        dest.writeString(image);
        dest.writeString(address);
        dest.writeString(email);
        dest.writeString(contact_no);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFull_name() {
        return full_name;
    }

    public void setFull_name(String full_name) {
        this.full_name = full_name;
    }

    /**
     * A full image URL, or null/empty when the user has no picture.
     */
    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getAddress() {
        return address;
    }

    public String getEmail() {
        return email;
    }

    public String getContact_no() {
        return contact_no;
    }
}
