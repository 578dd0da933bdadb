package garnodex.app.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import garnodex.app.R;
import garnodex.app.adapter.FeedsAdapter;
import garnodex.app.models.Feed;
import garnodex.app.presenters.FeedPresenter;
import garnodex.app.presenters.FeedPresenterImpl;
import garnodex.app.views.FeedView;
import garnodex.app.views.MainView;

/**
 * The social or the prayer wall, depending on the type given to {@link FeedFragment#newInstance}.
 */
public class FeedFragment extends Fragment implements FeedView {

    Context context;

    RecyclerView rvFeeds;

    FeedsAdapter feedsAdapter;

    FeedPresenter feedPresenter;

    /**
     * "social" or "prayer"; it selects the feeds loaded and the wording of the rows.
     */
    String type;

    public FeedFragment() {
        // Required empty public constructor
    }

    public static FeedFragment newInstance(String type) {
        FeedFragment fragment = new FeedFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            type = getArguments().getString("type");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_feed, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter casts its context to MainActivity for the comment screen, so the activity
        // itself is the context here.
        context = getActivity();
        rvFeeds = (RecyclerView) view.findViewById(R.id.rvFeeds);
        rvFeeds.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(context);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        rvFeeds.setLayoutManager(llm);

        feedPresenter = new FeedPresenterImpl((MainView) context, this, context, type);
        feedPresenter.onViewCreated();
    }

    /**
     * Loads the wall again, e.g. after a comment was posted from CommentActivity.
     */
    public void reload() {
        feedPresenter.onViewCreated();
    }

    @Override
    public void setFeeds(ArrayList<Feed> feeds) {
        feedsAdapter = new FeedsAdapter(feeds, context, type);
        rvFeeds.setAdapter(feedsAdapter);
    }
}
