/*
 * A comment's text, its creation time as both a string and a long timestamp, and its author as a
 * User. The Parcel constructor and writeToParcel form a pair that carries all four fields,
 * including the nested User. comment_timestamp has a setter but no getter here, yet it is still
 * written to and read from the parcel.
 */
package garnodex.app.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A comment on a feed, with the user who wrote it. Parcelable so a feed's comments can be passed
 * to the comment screen.
 */
public class Comment implements Parcelable {

    public static final Creator<Comment> CREATOR = new Creator<Comment>() {
        @Override
        public Comment createFromParcel(Parcel in) {
            return new Comment(in);
        }

        @Override
        public Comment[] newArray(int size) {
            return new Comment[size];
        }
    };
    private String text;
    private String created_at;
    private long comment_timestamp;
    private User business_app_user;

    public Comment() {
    }

    /**
     * Reads must stay in the same order as the writes in writeToParcel.
     */
    protected Comment(Parcel in) {
        text = in.readString();
        created_at = in.readString();
        comment_timestamp = in.readLong();
        // The User class loader lets readParcelable find User's CREATOR. A null author written by
        // writeParcelable reads back as null.
        business_app_user = in.readParcelable(User.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(text);
        dest.writeString(created_at);
        dest.writeLong(comment_timestamp);
        // The caller's flags are passed on so the nested User is written under the same write
        // flags.
        dest.writeParcelable(business_app_user, flags);
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setComment_timestamp(long comment_timestamp) {
        this.comment_timestamp = comment_timestamp;
    }

    public User getBusiness_app_user() {
        return business_app_user;
    }

    public void setBusiness_app_user(User business_app_user) {
        this.business_app_user = business_app_user;
    }
}
