/*
 * Holds one feed post: its text, image file name, like and comment counts, a creation text, a
 * numeric timestamp, whether the user liked it, and its comment list. getImageURL turns the stored
 * image name into a full URL under the FeedImages folder.
 */
package garnodex.app.models;

import android.net.Uri;

import java.util.ArrayList;

public class Feed {

    private String id;
    private String feed_text;
    private String feed_image;
    /**
     * The like and comment counts are stored on their own; nothing here keeps feed_noofcomments
     * equal to the size of comments.
     */
    private int feed_nooflikes;
    private int feed_noofcomments;
    private String created_at;
    private long feed_timestamp;
    private boolean is_liked;
    private ArrayList<Comment> comments;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFeed_text() {
        return feed_text;
    }

    public void setFeed_text(String feed_text) {
        this.feed_text = feed_text;
    }

    public String getFeed_image() {
        return feed_image;
    }

    /**
     * The name is escaped with Uri.encode, so "my pic.jpg" becomes ".../FeedImages/my%20pic.jpg".
     */
    public String getImageURL() {
        return "http://media.example/resources/upload/79/FeedImages/" + Uri.encode(feed_image);
    }

    public void setFeed_image(String feed_image) {
        this.feed_image = feed_image;
    }

    public int getFeed_nooflikes() {
        return feed_nooflikes;
    }

    public void setFeed_nooflikes(int feed_nooflikes) {
        this.feed_nooflikes = feed_nooflikes;
    }

    public int getFeed_noofcomments() {
        return feed_noofcomments;
    }

    public void setFeed_noofcomments(int feed_noofcomments) {
        this.feed_noofcomments = feed_noofcomments;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public long getFeed_timestamp() {
        return feed_timestamp;
    }

    public void setFeed_timestamp(long feed_timestamp) {
        this.feed_timestamp = feed_timestamp;
    }

    public boolean is_liked() {
        return is_liked;
    }

    public void setIs_liked(boolean is_liked) {
        this.is_liked = is_liked;
    }

    /**
     * The list itself is returned, not a copy, so adding or removing items through it changes this
     * Feed's comments.
     */
    public ArrayList<Comment> getComments() {
        return comments;
    }

    public void setComments(ArrayList<Comment> comments) {
        this.comments = comments;
    }
}
