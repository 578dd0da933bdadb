package garnodex.app.models;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * A gallery album with its cover image and photos. Parcelable so it can be passed to the album
 * screen in an Intent; the photos are written with it.
 */
public class Album implements Parcelable {

    public static final Creator<Album> CREATOR = new Creator<Album>() {
        @Override
        public Album createFromParcel(Parcel in) {
            return new Album(in);
        }

        @Override
        public Album[] newArray(int size) {
            return new Album[size];
        }
    };
    private String album_name;
    private String image;
    private ArrayList<Photo> photos;

    /**
     * Reads must stay in the same order as the writes in writeToParcel.
     */
    protected Album(Parcel in) {
        album_name = in.readString();
        image = in.readString();
        photos = in.createTypedArrayList(Photo.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(album_name);
        dest.writeString(image);
        dest.writeTypedList(photos);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getAlbum_name() {
        return album_name;
    }

    /**
     * The cover file name is URL-encoded before being appended to the gallery folder path.
     */
    public String getAlbum_imageURL() {
        return "http://media.example/resources/upload/79/GalleryImages/" + Uri.encode(image);
    }

    public ArrayList<Photo> getPhotos() {
        return photos;
    }
}
