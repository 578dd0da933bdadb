/*
 * Declares setting the full Coupon list and refreshing one entry by its position index.
 */
package garnodex.app.views;

import java.util.ArrayList;

import garnodex.app.models.Coupon;

public interface CouponView {
    void setCoupons(ArrayList<Coupon> coupons);
    void updateCoupons(int position);
}
