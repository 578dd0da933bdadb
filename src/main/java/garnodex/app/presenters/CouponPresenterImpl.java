/*
 * Serves both the coupon list screen and the coupon details screen; the constructor used decides
 * which. The list constructor sets mainView, couponView and a FindItemsInteractor for fetching
 * coupons. The details constructor sets only couponDetailsView, and marking a coupon as used
 * builds an APIInteractor when needed. Fields that the chosen constructor leaves unset stay null,
 * so each screen should only call its own methods.
 */
package garnodex.app.presenters;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

import garnodex.app.APIdata.APIInteractor;
import garnodex.app.APIdata.APIInteractorImpl;
import garnodex.app.CouponDetailsActivity;
import garnodex.app.R;
import garnodex.app.models.Coupon;
import garnodex.app.models.CouponDetails;
import garnodex.app.utils.ApplicationUtils;
import garnodex.app.views.CouponDetailsView;
import garnodex.app.views.CouponView;
import garnodex.app.views.MainView;

public class CouponPresenterImpl implements CouponPresenter,FindItemsInteractor.OnCouponLoadedListener,APIInteractor.OnCouponUsedListener {

    private FindItemsInteractor findItemsInteractor;
    private MainView mainView;
    private CouponDetailsView couponDetailsView;
    private CouponView couponView;
    private APIInteractor apiInteractor;
    private Context context;

    public CouponPresenterImpl(MainView mainView,Context context,CouponView couponView) {
        this.context = context;
        this.couponView = couponView;
        this.mainView = mainView;
        this.findItemsInteractor = new FindItemsInteractorImpl(context, ApplicationUtils.generateStaticURL());
    }

    /**
     * Details-screen constructor: mainView stays null here, so onViewCreated does nothing.
     */
    public CouponPresenterImpl(CouponDetailsView couponDetailsView, Context context) {
        this.couponDetailsView = couponDetailsView;
        this.context = context;
    }

    @Override
    public void onViewCreated() {
        if (mainView!=null) {
            mainView.showProgress();
            if (ApplicationUtils.checkInternet(context)) {
                findItemsInteractor.findCoupons(this);
            } else {
                mainView.hideProgress();
                mainView.showMessage(context.getString(R.string.no_internet));
            }
        }
    }

    @Override
    public void openCouponDetailsActivity(Coupon coupon,CouponDetails details, int pos) {
        Intent nIntent = new Intent(context,CouponDetailsActivity.class);
        nIntent.putExtra("coupon", coupon);
        nIntent.putExtra("coupon_details",details);
        context.startActivity(nIntent);
    }

    @Override
    public void onCouponUseRequested(String coupon_id) {
        if (couponDetailsView!=null) {
            couponDetailsView.showProgress();
        }
        // The result comes back through onCouponUsed.
        apiInteractor = new APIInteractorImpl(context,ApplicationUtils.generateStaticURL());
        apiInteractor.useCouponRequest(coupon_id,this);
    }

    @Override
    public void onCouponUseRequested(String coupon_id, int pos) {
        // On the list, a use request only points the user to the details screen, where the request
        // goes to the server.
        if (mainView!=null) {
            mainView.showMessage("Touch anywhere in the coupon to see details");
        }
    }

    @Override
    public void onCouponLoaded(ArrayList<Coupon> coupons) {
        // An empty list shows the robot; the progress indicator is hidden after either outcome.
        if (couponView!=null) {
            if (coupons.size()>0) {
                couponView.setCoupons(coupons);
                mainView.showOrHideRobot(false);
            } else {
                mainView.showOrHideRobot(true);
            }
        }
        mainView.hideProgress();
    }

    @Override
    public void onCoupLoadFailed() {
        mainView.hideProgress();
        mainView.showOrHideRobot(true);
        mainView.showMessage("Loading failed, try again!!");
    }

    @Override
    public void onCouponUsed(boolean isUsed) {
        // On success the details view is told the coupon is used; on failure only a retry message
        // is shown.
        if (isUsed){
            couponDetailsView.hideProgress();
            couponDetailsView.showMessage("Coupon is now used");
            couponDetailsView.couponUsed();
        } else {
            couponDetailsView.hideProgress();
            couponDetailsView.showMessage("Unable to use coupon right not. Try again");
        }
    }

}
