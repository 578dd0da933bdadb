package garnodex.app.models;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * One gallery photo. Parcelable because it travels inside an Album extra.
 */
public class Photo implements Parcelable {

    public static final Creator<Photo> CREATOR = new Creator<Photo>() {
        @Override
        public Photo createFromParcel(Parcel in) {
            return new Photo(in);
        }

        @Override
        public Photo[] newArray(int size) {
            return new Photo[size];
        }
    };
    private String image;

    protected Photo(Parcel in) {
        image = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(image);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The file name is URL-encoded before being appended to the gallery folder path.
     */
    public String getImageURL() {
        return "http://media.example/resources/upload/79/GalleryImages/" + Uri.encode(image);
    }
}
