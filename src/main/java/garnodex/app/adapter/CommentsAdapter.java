/*
 * Displays comments as read-only cards with the commenter's name, the comment text, the created_at
 * value as given, and the commenter's picture. Pictures load through Picasso with a placeholder
 * and CircleTransform. When a comment has no image, a default thumbnail is shown.
 */
package garnodex.app.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import garnodex.app.R;
import garnodex.app.models.Comment;
import garnodex.app.utils.CircleTransform;

public class CommentsAdapter extends RecyclerView.Adapter<CommentsAdapter.CommentViewHolder> {

    private int lastPosition = -1;
    private ArrayList<Comment> comments;
    private Context context;

    public CommentsAdapter(ArrayList<Comment> comments, Context context) {
        this.comments = comments;
        this.context = context;
    }

    @Override
    public CommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.
                from(parent.getContext()).
                inflate(R.layout.comment_row, parent, false);
        return new CommentViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(CommentViewHolder holder, int position) {

        // Each comment's getBusiness_app_user() must return an object, since its name and image
        // are read here without a check.
        Comment comment = comments.get(position);
        holder.tvCommenterName.setText(comment.getBusiness_app_user().getFull_name());
        holder.tvComment.setText(comment.getText());
        holder.tvCommentTime.setText(comment.getCreated_at());

        // Null and empty image strings both take the else branch. That branch sets the placeholder
        // directly, so a recycled holder never keeps the previous commenter's picture.
        if (!TextUtils.isEmpty(comment.getBusiness_app_user().getImage())) {
            // profile_thumb is shown while Picasso loads the image into the view in the
            // background.
            Picasso.with(context)
                    .load(comment.getBusiness_app_user().getImage())
                    .placeholder(R.drawable.profile_thumb)
                    .transform(new CircleTransform())
                    .into(holder.ivCommenterThumb);
        } else {
            holder.ivCommenterThumb.setImageResource(R.drawable.profile_thumb);
        }

        setAnimation(holder.cvContainer, position);
    }

    /**
     * Plays the item animation only for a position past every one bound so far. Starting from -1,
     * row 0 animates, but rows shown again later do not.
     */
    private void setAnimation(CardView cvContainer, int position) {

        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.feed_item_animator);
            cvContainer.startAnimation(animation);
            lastPosition = position;
        }

    }

    @Override
    public int getItemCount() {
        return comments.size();
    }


    /**
     * View Holder class for Recycler View
     */
    public static class CommentViewHolder extends RecyclerView.ViewHolder {

        protected ImageView ivCommenterThumb;
        protected TextView tvCommenterName;
        protected TextView tvCommentTime;
        protected TextView tvComment;
        protected CardView cvContainer;

        public CommentViewHolder(View itemView) {
            super(itemView);
            ivCommenterThumb = (ImageView) itemView.findViewById(R.id.ivCommenterThumb);
            tvCommenterName = (TextView) itemView.findViewById(R.id.tvCommenterName);
            tvCommentTime = (TextView) itemView.findViewById(R.id.tvCommentTime);
            tvComment = (TextView) itemView.findViewById(R.id.tvComment);
            cvContainer = (CardView) itemView.findViewById(R.id.cvContainer);
        }
    }
}
