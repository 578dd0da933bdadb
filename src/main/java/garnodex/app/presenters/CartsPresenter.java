/*
 * Checkout operations used by the checkout screen and its fragments: load the cart, move between
 * the cart, delivery, order and login steps, choose an address and receiving time, and place the
 * order.
 */
package garnodex.app.presenters;

import android.support.v4.app.FragmentManager;
import android.view.View;

import garnodex.app.models.Cart;
import garnodex.app.views.CartItemsView;
import garnodex.app.views.DeliveryInfoView;
import garnodex.app.views.OrderView;

public interface CartsPresenter {

    void onCreate();

    void selectFragment(FragmentManager fragmentManager, String tag);

    void checkoutButtonClicked();

    void updateCheckoutView();

    void placeOrder();

    void checkCart();

    void removeCart(Cart cart);

    void onCartFragmentCreated(CartItemsView cartItemsView, View view);

    void onDeliveryInfoCreated(DeliveryInfoView deliveryInfoView, View view);

    void onDeliverInfoResumed();

    void openAddressActivity();

    void setAdressIndex(int position);

    void onOrderViewCreated(OrderView orderView, View view);

    void onASAPChecked(boolean checked);

    void openTimePickerDialog();
}
