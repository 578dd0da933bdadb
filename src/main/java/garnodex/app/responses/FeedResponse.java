/*
 * Wraps the list of feeds the server returns under feeds.
 */
package garnodex.app.responses;

import java.util.ArrayList;

import garnodex.app.models.Feed;

public class FeedResponse {

    private ArrayList<Feed> feeds;

    public ArrayList<Feed> getFeeds() {
        return feeds;
    }
}
