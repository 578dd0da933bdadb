/*
 * Declares one call that receives a list of Feed items to show.
 */
package garnodex.app.views;

import java.util.ArrayList;

import garnodex.app.models.Feed;

public interface FeedView {
    void setFeeds(ArrayList<Feed> feeds);
}
