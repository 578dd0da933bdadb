/*
 * Displays Feed items in one row layout, with wording and icons chosen by feed_type: "social"
 * (ignoring case) shows likes, and any other type shows prayers. onBindViewHolder fills counts,
 * like state and the optional image, then setCallBacksForViewItems wires the like, comment and
 * image-tap actions. A like click sends a request through APIInteractorImpl with this adapter as
 * listener and marks the row selected at once. onFeedLiked writes the result into the list, and
 * both callbacks redraw, so rebinding shows the stored state. The lastPosition field limits the
 * entry animation to rows past the furthest position bound so far.
 */
package garnodex.app.adapter;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import garnodex.app.APIdata.APIInteractor;
import garnodex.app.APIdata.APIInteractorImpl;
import garnodex.app.CommentActivity;
import garnodex.app.MainActivity;
import garnodex.app.R;
import garnodex.app.models.Feed;
import garnodex.app.utils.ApplicationUtils;
import garnodex.app.utils.SessionManager;

public class FeedsAdapter extends RecyclerView.Adapter<FeedsAdapter.FeedViewHolder>
        implements APIInteractor.OnFeedLikedSuccessListener {

    /**
     * Highest position already animated; -1 lets the first row animate.
     */
    private int lastPosition = -1;
    private ArrayList<Feed> feeds;
    private Context context;
    /**
     * Read for "login_state" at each bind and each like click, so a login change shows on the next
     * bind or click.
     */
    private SessionManager sessionManager;
    /**
     * Fixed for the adapter's lifetime; every "social" comparison below reads it.
     */
    private String feed_type;

    public FeedsAdapter(ArrayList<Feed> feeds, Context context, String type) {
        this.feeds = feeds;
        this.context = context;
        sessionManager = new SessionManager(context);
        feed_type = type;
    }

    @Override
    public FeedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.feeds_row, parent, false);
        return new FeedViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final FeedViewHolder holder, final int position) {
        Feed feed = feeds.get(position);
        holder.tvBusinessName.setText(context.getString(R.string.app_name));
        holder.tvBusinessFeed.setText(feed.getFeed_text());
        holder.tvTimeStamp.setText(feed.getCreated_at());

        // Example: 3 likes gives "3 people liked this" for social and "3 people prayed" otherwise;
        // zero hides the label with INVISIBLE, which keeps its space in the layout.
        if (feed.getFeed_nooflikes() > 0) {
            //Set likes
            if (feed_type.equalsIgnoreCase("social")) {
                holder.tvNoOfLikes.setText(feed.getFeed_nooflikes() + " people liked this");
                holder.tvNoOfLikes.setVisibility(View.VISIBLE);
            } else {
                holder.tvNoOfLikes.setText(feed.getFeed_nooflikes() + " people prayed");
                holder.tvNoOfLikes.setVisibility(View.VISIBLE);
            }

        } else {
            holder.tvNoOfLikes.setVisibility(View.INVISIBLE);
        }

        // Icon and text color are set in both branches so a recycled row does not keep the
        // previous feed's highlighted comment state.
        if (feed.getFeed_noofcomments() > 0) {
            holder.tvNoOfComments.setText(feed.getFeed_noofcomments() + " comments");
            holder.tvNoOfComments.setVisibility(View.VISIBLE);
            holder.ivComment.setImageResource(R.drawable.ic_comment_sel);
            ApplicationUtils.setSelectedTextColor(holder.tvComment, context);
        } else {
            holder.tvNoOfComments.setVisibility(View.INVISIBLE);
            holder.ivComment.setImageResource(R.drawable.ic_comment);
            ApplicationUtils.setNormalTextColor(holder.tvComment, context);
        }

        if (feed_type.equalsIgnoreCase("social")) {
            holder.tvLike.setText("Like");
        } else {
            holder.tvLike.setText("Prayer");
        }

        // The stored liked flag picks the text color and, per feed type, the selected or plain
        // icon.
        if (feed.is_liked()) {
            ApplicationUtils.setSelectedTextColor(holder.tvLike, context);
            if (feed_type.equalsIgnoreCase("social")) {
                holder.ivLike.setImageResource(R.drawable.ic_like_sel);
            } else {
                holder.ivLike.setImageResource(R.drawable.ic_prayer_selected);
            }
        } else {
            ApplicationUtils.setNormalTextColor(holder.tvLike, context);
            if (feed_type.equalsIgnoreCase("social")) {
                holder.ivLike.setImageResource(R.drawable.ic_like);
            } else {
                holder.ivLike.setImageResource(R.drawable.ic_prayer);
            }
        }

        // Every row shows the launcher icon as thumbnail and the app name as poster, whatever the
        // feed.
        holder.ivBusinessThumb.setImageResource(R.mipmap.ic_launcher);

        // Visibility is decided by getFeed_image, but the image is loaded from getImageURL; an
        // empty value hides the image with GONE, removing its space.
        if (!TextUtils.isEmpty(feed.getFeed_image())) {
            holder.ivFeedImage.setVisibility(View.VISIBLE);
            Picasso.with(context).load(feed.getImageURL()).placeholder(R.drawable.progress_animation)
                    .into(holder.ivFeedImage, new Callback() {
                        @Override
                        public void onSuccess() {
                            // FIT_CENTER is set on both success and error, so the loaded image and
                            // the fallback are scaled the same way.
                            holder.ivFeedImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        }

                        @Override
                        public void onError() {
                            //Set a fallback image
                            holder.ivFeedImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                            holder.ivFeedImage.setImageResource(R.drawable.sample_image);
                        }
                    });
        } else {
            holder.ivFeedImage.setVisibility(View.GONE);
        }

        //Login check
        if (!sessionManager.getBoolean("login_state")) {
            holder.llLike.setClickable(false);
            holder.llComment.setClickable(false);
        } else {
            holder.llLike.setClickable(true);
            holder.llComment.setClickable(true);
        }


        // Listeners are attached on every bind, replacing the ones from the row's previous feed.
        setCallBacksForViewItems(holder, position);
        setAnimation(holder.cvContainer, position);
    }

    private void setCallBacksForViewItems(final FeedViewHolder holder, final int position) {

        holder.llLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new interactor is built for each click, after which the network check runs
                // before the login check.
                APIInteractor apiInteractor = new APIInteractorImpl(context, ApplicationUtils.generateStaticURL());
                if (ApplicationUtils.checkInternet(context)) {
                    if (sessionManager.getBoolean("login_state")) {
                        // Sends the bind-time position, which comes back in onFeedLiked to find
                        // the feed to update.
                        apiInteractor.likeFeedRequest(feeds.get(position).getId(), position, FeedsAdapter.this, feed_type);
                        // The row turns selected before any reply arrives; a reply or failure
                        // later redraws it from the list.
                        holder.llLike.startAnimation(ApplicationUtils.loadBlinkAnimation(context));
                        holder.ivLike.setImageResource(feed_type.equalsIgnoreCase("social") ? R.drawable.ic_like_sel : R.drawable.ic_prayer_selected);
                        ApplicationUtils.setSelectedTextColor(holder.tvLike, context);
                    } else {
                        Toast.makeText(context, "Login to like a feed", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(context, context.getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                }
            }
        });

        holder.llComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The cast requires the adapter to have been created with a MainActivity context;
                // any other context throws ClassCastException here.
                MainActivity mainActivity = (MainActivity) context;
                // Passes the feed's comments, id and type to CommentActivity and starts it for a
                // result with request code 1001, so the result comes back to MainActivity.
                Intent cIntent = new Intent(context, CommentActivity.class);
                cIntent.putExtra("comments_list", feeds.get(position).getComments());
                cIntent.putExtra("feed_id", feeds.get(position).getId());
                cIntent.putExtra("feed_type", feed_type);
                mainActivity.startActivityForResult(cIntent, 1001,
                        ActivityOptions
                                .makeCustomAnimation(context, R.anim.translate_down, R.anim.translate_down_)
                                .toBundle());
            }
        });

        holder.ivFeedImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the viewer with the same getImageURL value used to load the row image.
                ApplicationUtils.openPhotoViewerDialog(feeds.get(position).getImageURL(), context);
            }
        });
    }

    private void setAnimation(CardView cvContainer, int position) {
        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.feed_item_animator);
            cvContainer.startAnimation(animation);
            lastPosition = position;
        }
    }

    @Override
    public int getItemCount() {
        return feeds.size();
    }

    @Override
    public void onFeedLiked(int position, boolean isLiked) {
        // Only the liked flag is stored; the like count is not changed here, so the count label
        // keeps its old number.
        feeds.get(position).setIs_liked(isLiked);
        // A full redraw rebinds every row, so the tapped row's icon and color now follow the
        // stored flag.
        notifyDataSetChanged();
    }

    @Override
    public void onFeedLikeFailed() {
        // The list is unchanged, so rebinding returns the tapped row to its stored liked state and
        // undoes the immediate highlight from the click.
        notifyDataSetChanged();
    }

    /**
     * Caches every view in feeds_row that the bind and click code reads or changes.
     */
    public static class FeedViewHolder extends RecyclerView.ViewHolder {

        protected ImageView ivBusinessThumb;
        protected TextView tvBusinessName;
        protected TextView tvTimeStamp;
        protected TextView tvBusinessFeed;
        protected TextView tvNoOfLikes;
        protected TextView tvNoOfComments;
        protected ImageView ivFeedImage;
        protected TextView tvLike;
        protected TextView tvComment;
        protected ImageView ivLike;
        protected ImageView ivComment;
        protected LinearLayout llLike;
        protected LinearLayout llComment;
        protected CardView cvContainer;

        public FeedViewHolder(View itemView) {
            super(itemView);
            ivBusinessThumb = (ImageView) itemView.findViewById(R.id.ivBusinessThumb);
            tvBusinessName = (TextView) itemView.findViewById(R.id.tvBusinessName);
            tvTimeStamp = (TextView) itemView.findViewById(R.id.tvTimeStamp);
            tvBusinessFeed = (TextView) itemView.findViewById(R.id.tvBusinessFeed);
            tvNoOfLikes = (TextView) itemView.findViewById(R.id.tvNoOfLikes);
            tvNoOfComments = (TextView) itemView.findViewById(R.id.tvNoOfComments);
            ivFeedImage = (ImageView) itemView.findViewById(R.id.ivFeedImage);
            tvLike = (TextView) itemView.findViewById(R.id.tvLike);
            tvComment = (TextView) itemView.findViewById(R.id.tvComment);
            ivLike = (ImageView) itemView.findViewById(R.id.ivLike);
            ivComment = (ImageView) itemView.findViewById(R.id.ivComment);
            llLike = (LinearLayout) itemView.findViewById(R.id.llLike);
            llComment = (LinearLayout) itemView.findViewById(R.id.llComment);
            cvContainer = (CardView) itemView.findViewById(R.id.cvContainer);
        }
    }

}
