/*
 * Adds a single callback signalling a used coupon to CommonView's message and progress calls.
 */
package garnodex.app.views;

public interface CouponDetailsView extends CommonView{
    void couponUsed();
}
