package garnodex.app.presenters;

/**
 * Presenter contract for posting comments and refreshing the comment screen.
 */
public interface CommentsPresenter {

    void submitComment(String comment,String path_url);

    void onResume();

}
