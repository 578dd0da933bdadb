/*
 * Loads feed items of one type for a feed screen through FindItemsInteractor and shows them. If
 * none come back, it shows the robot empty state instead. The type given at construction is passed
 * unchanged to every fetch.
 */
package garnodex.app.presenters;

import android.content.Context;

import java.util.ArrayList;

import garnodex.app.R;
import garnodex.app.models.Feed;
import garnodex.app.utils.ApplicationUtils;
import garnodex.app.views.FeedView;
import garnodex.app.views.MainView;

public class FeedPresenterImpl implements FeedPresenter,FindItemsInteractor.OnFeedLoadedListener {

    private FindItemsInteractor findItemsInteractor;
    private MainView mainView;
    private FeedView feedView;
    private String type;
    private Context context;

    public FeedPresenterImpl(MainView mainView,FeedView feedView, Context context, String type) {
        this.mainView = mainView;
        this.feedView = feedView;
        this.context = context;
        this.type = type;
        this.findItemsInteractor = new FindItemsInteractorImpl(context, ApplicationUtils.generateStaticURL());
    }

    @Override
    public void onViewCreated() {
        if (mainView!=null) {
            mainView.showProgress();
        }
        // When offline, the fetch is skipped and a no-internet message is shown.
        if (ApplicationUtils.checkInternet(context)) {
            findItemsInteractor.findFeeds(this,type);
        } else {
            mainView.hideProgress();
            mainView.showMessage(context.getString(R.string.no_internet));
        }
    }

    @Override
    public void onFeedLoaded(ArrayList<Feed> feeds) {
        // Without a mainView the results are not shown. With one, an empty list shows the robot
        // instead of the feed.
        if (mainView!=null) {
            mainView.hideProgress();
            if (feeds.size()>0){
                mainView.showOrHideRobot(false);
                feedView.setFeeds(feeds);
            } else {
                mainView.showOrHideRobot(true);
            }
        }
    }

    @Override
    public void onLoadingFailed() {
        mainView.hideProgress();
        mainView.showOrHideRobot(true);
        mainView.showMessage("Loading failed. Try again!");
    }

}
