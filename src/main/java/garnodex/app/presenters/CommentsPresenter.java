/*
 * Contract for showing a comment thread and posting a comment on a feed item.
 */
package garnodex.app.presenters;

public interface CommentsPresenter {

    void submitComment(String comment,String feed_id);

    void onResume();

}
