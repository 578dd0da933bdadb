/*
 * Performs the feed and coupon fetches by handing each listener to an APIInteractorImpl built from
 * the given base URL; that interactor then calls the listener back with the result.
 */
package garnodex.app.presenters;

import android.content.Context;

import garnodex.app.APIdata.APIInteractor;
import garnodex.app.APIdata.APIInteractorImpl;

public class FindItemsInteractorImpl implements FindItemsInteractor{
    private APIInteractor apiInteractor;
    private Context context;

    public FindItemsInteractorImpl(Context context,String url) {
        this.context = context;
        this.apiInteractor = new APIInteractorImpl(context,url);
    }

    @Override
    public void findFeeds(OnFeedLoadedListener listener,String type) {
        // The type string is passed on unchanged.
        apiInteractor.getFeedsItemFromServer(listener,type);
    }

    @Override
    public void findCoupons(OnCouponLoadedListener onCouponLoadedListener) {
        apiInteractor.getCouponsFromServer(onCouponLoadedListener);
    }
}
