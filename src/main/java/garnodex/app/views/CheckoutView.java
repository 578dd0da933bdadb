/*
 * Combines CommonView and CartView with checkout calls: total and title text, layout and
 * empty-cart toggles, a return call and a button count.
 */
package garnodex.app.views;

public interface CheckoutView extends CommonView, CartView {
    void setTotal(String total);
    void setActionbarTitle(String totalitem);
    void showHideCheckoutLayout(boolean show);
    void showEmptyCart(boolean show);
    void returnToMain();
    /**
     * The count arrives as a String, while CartView.showCart takes an int.
     */
    void updateCheckoutButton(String count);
}
