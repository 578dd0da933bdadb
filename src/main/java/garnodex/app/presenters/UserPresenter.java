/*
 * Picks which user screen to open for a given tag.
 */
package garnodex.app.presenters;

public interface UserPresenter {
    void checkUserTag(String tag);
}
