/*
 * Declares fetches for feeds and coupons. Each result comes back through a listener that has one
 * success method carrying the list and one failure method.
 */
package garnodex.app.presenters;

import java.util.ArrayList;

import garnodex.app.models.Coupon;
import garnodex.app.models.Feed;

public interface FindItemsInteractor {

    interface OnFeedLoadedListener{
        void onFeedLoaded(ArrayList<Feed> feeds);
        void onLoadingFailed();
    }

    interface OnCouponLoadedListener{
        void onCouponLoaded(ArrayList<Coupon> coupons);
        void onCoupLoadFailed();
    }

    void findFeeds(OnFeedLoadedListener listener,String type);

    void findCoupons(OnCouponLoadedListener couponLoadedListener);


}
