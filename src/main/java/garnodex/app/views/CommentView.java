/*
 * Declares loading and extending a Comment list plus three show/hide toggles, with message and
 * progress calls from CommonView.
 */
package garnodex.app.views;

import java.util.ArrayList;

import garnodex.app.models.Comment;

public interface CommentView extends CommonView {
    void setList(ArrayList<Comment> comments);
    /**
     * Takes one Comment, where setList takes a whole list.
     */
    void updateList(Comment comment);
    void updateLayout(boolean show);
    void showOrHideRobot(boolean show);
    void changeCommentLayout(boolean show);
}
