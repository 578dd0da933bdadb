/*
 * Drives a comment thread. It shows the comments passed in at construction, switches the input
 * area by login state, and posts new comments through the API. On success the new comment is built
 * locally from session user data and added to the view, so the list is not reloaded from the
 * server. On failure a message is shown and the layout is reverted.
 */
package garnodex.app.presenters;

import android.content.Context;

import java.util.ArrayList;

import garnodex.app.APIdata.APIInteractor;
import garnodex.app.APIdata.APIInteractorImpl;
import garnodex.app.R;
import garnodex.app.models.Comment;
import garnodex.app.models.User;
import garnodex.app.utils.ApplicationUtils;
import garnodex.app.utils.SessionManager;
import garnodex.app.views.CommentView;

public class CommentsPresenterImpl implements CommentsPresenter,APIInteractor.OnCommentSubmissionListener {

    CommentView commentView;
    SessionManager sessionManager;
    ArrayList<Comment> comments;
    APIInteractor apiInteractor;
    Context context;
    /**
     * Passed through to the API with each submission.
     */
    String type;

    public CommentsPresenterImpl(Context context, CommentView commentView,ArrayList<Comment> comments,String type) {
        this.context = context;
        this.commentView = commentView;
        this.comments = comments;
        this.type = type;
        this.sessionManager = new SessionManager(context);
    }

    @Override
    public void onResume() {
        // Logged-in users get the comment input layout; everyone else gets the logged-out one.
        if (sessionManager.getBoolean("login_state")){
            commentView.changeCommentLayout(true);
        } else {
            commentView.changeCommentLayout(false);
        }
        if (comments.size()>0) {
            commentView.showOrHideRobot(false);
            commentView.setList(comments);
        } else {
            commentView.showOrHideRobot(true);
        }
    }

    @Override
    public void submitComment(String commentText, String feed_id) {
        // A new API interactor is created for every submission.
        apiInteractor = new APIInteractorImpl(context,ApplicationUtils.generateStaticURL());
        commentView.showProgress();
        if (ApplicationUtils.checkInternet(context)) {
            commentView.showOrHideRobot(false);
            apiInteractor.submitCommentOnServer(commentText, feed_id, this,type);
        } else {
            commentView.hideProgress();
            commentView.showMessage(context.getString(R.string.no_internet));
        }
    }

    @Override
    public void onCommentSubmission(boolean flag,String commentText) {
        commentView.hideProgress();
        commentView.showOrHideRobot(false);
        SessionManager sessionManager = new SessionManager(context);
        // The timestamp comes from the device clock and created_at is the literal "Just now",
        // because the server's copy is not fetched back.
        Comment aComment = new Comment();
        aComment.setText(commentText);
        aComment.setComment_timestamp(System.currentTimeMillis());
        User user = new User();
        user.setId(sessionManager.getString("user_id"));
        user.setFull_name(sessionManager.getString("user_name"));
        user.setImage(sessionManager.getString("image_url"));
        aComment.setBusiness_app_user(user);
        aComment.setCreated_at("Just now");
        commentView.updateList(aComment);
        commentView.updateLayout(true);
    }

    @Override
    public void onCommentSubmissionFailed() {
        commentView.hideProgress();
        // The robot reappears only when the list given at construction was empty, so existing
        // comments stay visible.
        if (comments.size()==0)
        commentView.showOrHideRobot(true);
        commentView.showMessage("Something went wrong try again!");
        commentView.updateLayout(false);
    }
}
