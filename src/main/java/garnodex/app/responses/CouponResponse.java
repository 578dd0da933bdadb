/*
 * Wraps the list of coupons the server returns under coupons.
 */
package garnodex.app.responses;

import java.util.ArrayList;

import garnodex.app.models.Coupon;

public class CouponResponse {

    private ArrayList<Coupon> coupons;

    public ArrayList<Coupon> getCoupons() {
        return coupons;
    }
}
