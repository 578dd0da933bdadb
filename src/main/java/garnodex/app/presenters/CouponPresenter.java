/*
 * Contract for loading coupons, opening a coupon's details, and requesting that a coupon be used,
 * with or without a list position.
 */
package garnodex.app.presenters;

import garnodex.app.models.Coupon;
import garnodex.app.models.CouponDetails;

public interface CouponPresenter {

    void onViewCreated();

    void openCouponDetailsActivity(Coupon coupon,CouponDetails details, int pos);

    void onCouponUseRequested(String coupon_id);

    void onCouponUseRequested(String coupon_id,int pos);

}
