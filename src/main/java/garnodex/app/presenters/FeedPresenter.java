/*
 * Contract with one hook that starts loading feed items.
 */
package garnodex.app.presenters;

public interface FeedPresenter {

    void onViewCreated();

}
