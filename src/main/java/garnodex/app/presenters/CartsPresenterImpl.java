/*
 * Runs checkout over fragments, tracking the current step in currentTag. The carts, delivery and
 * order steps move forward through checkoutButtonClicked and back through updateCheckoutView,
 * while user_login is shown on its own. The cart and its total are read from the database for the
 * session's user_id at construction. Choices reach later steps through session keys: address_index
 * from the delivery list, and asap and recv_time from the order screen. placeOrder builds an Order
 * from those keys and fresh database rows and sends it through APIInteractor. onOrderPlaced clears
 * the cart table and those keys on success.
 */
package garnodex.app.presenters;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TimePicker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import garnodex.app.APIdata.APIInteractor;
import garnodex.app.APIdata.APIInteractorImpl;
import garnodex.app.AddDeliveryActivity;
import garnodex.app.R;
import garnodex.app.database.DatabaseHelper;
import garnodex.app.fragments.CartsFragment;
import garnodex.app.fragments.DeliveryInfoFragment;
import garnodex.app.fragments.OrderFragment;
import garnodex.app.fragments.UserInfoFragment;
import garnodex.app.models.Address;
import garnodex.app.models.Cart;
import garnodex.app.models.Order;
import garnodex.app.utils.ActivityUtils;
import garnodex.app.utils.ApplicationUtils;
import garnodex.app.utils.SessionManager;
import garnodex.app.views.CartItemsView;
import garnodex.app.views.CheckoutView;
import garnodex.app.views.DeliveryInfoView;
import garnodex.app.views.OrderView;

public class CartsPresenterImpl implements CartsPresenter,
        APIInteractor.OnOrderPlacedListener {
    private Context context;
    private FragmentManager fragmentManager;
    private CheckoutView checkoutView;
    private CartItemsView cartItemsView;
    private DeliveryInfoView deliveryInfoView;
    private OrderView orderView;
    private APIInteractor apiInteractor;
    private DatabaseHelper databaseHelper;
    /**
     * Snapshot of the user's cart taken at construction. removeCart drops entries from it along
     * with the database rows, and its size decides the empty-cart view and whether the carts step
     * can advance.
     */
    private ArrayList<Cart> productsInCarts;
    /**
     * Whole-number total shown with a BDT suffix, so 450 becomes "450 BDT".
     */
    private int totalPrice;
    private String currentTag;
    private ArrayList<Address> addresses;
    private SessionManager sessionManager;
    private long receivingTime;
    private Calendar receivingCalendar;
    /**
     * -1 means no address is chosen; the value is copied from the session key address_index.
     */
    private int addressIndex = -1;
    private SimpleDateFormat simpleTimeFormatter;
    private boolean isASAPChecked = false;
    /**
     * getCartsPresenterInstance returns this when it is non-null and otherwise builds a new
     * presenter.
     */
    public static CartsPresenter cartsPresenterInstance = null;

    public static CartsPresenter getCartsPresenterInstance(Context context, CheckoutView checkoutView) {
        return (cartsPresenterInstance == null ? new CartsPresenterImpl(context, checkoutView) : cartsPresenterInstance);
    }

    private CartsPresenterImpl(Context context, CheckoutView checkoutView) {
        this.context = context;
        this.checkoutView = checkoutView;
        this.apiInteractor = new APIInteractorImpl(context, ApplicationUtils.generateStaticURL());
        this.databaseHelper = DatabaseHelper.getInstance(context);
        this.sessionManager = new SessionManager(context);
        // Both queries take the session's user_id. Later, only the total is re-read from the
        // database, by removeCart; the list itself is not reloaded.
        productsInCarts = databaseHelper.getCarts(sessionManager.getString("user_id"));
        totalPrice = databaseHelper.getProductsTotalCostInCart(sessionManager.getString("user_id"));
    }

    @Override
    public void onCreate() {
        if (checkoutView != null) {
            checkoutView.showProgress();
        }
        checkoutView.hideProgress();
        checkoutView.setTotal(totalPrice + " BDT");
        if (productsInCarts.size() > 0) {
            checkoutView.showEmptyCart(false);
        } else {
            checkoutView.showEmptyCart(true);
        }
    }

    @Override
    public void selectFragment(FragmentManager fragmentManager, String tag) {
        this.fragmentManager = fragmentManager;
        this.currentTag = tag;
        Fragment fragment = null;
        switch (tag) {
            case "carts":
                fragment = CartsFragment.newInstance();
                checkoutView.setActionbarTitle(context.getString(R.string.cart));
                break;
            case "delivery":
                fragment = DeliveryInfoFragment.newInstance();
                checkoutView.setActionbarTitle(context.getString(R.string.delivery_info));
                break;
            case "order":
                fragment = OrderFragment.newInstance();
                checkoutView.setActionbarTitle(context.getString(R.string.checkout));
                break;
            case "user_login":
                fragment = UserInfoFragment.newInstance("user_login");
                checkoutView.setActionbarTitle("Login");
                break;
        }
        ActivityUtils.addFragmentToActivityWithBackStack(fragmentManager, fragment, R.id.flCheckOutContent, tag);
    }

    @Override
    public void checkoutButtonClicked() {
        // selectFragment must run first; a switch on a null currentTag throws NullPointerException.
        Log.e("BUTTONCLICKED TAG", currentTag);
        switch (currentTag) {
            case "carts":
                // The carts step advances only with items in the cart; an empty cart sends the
                // user back to main.
                if (productsInCarts.size() > 0) {
                    selectFragment(fragmentManager, "delivery");
                    checkoutView.updateCheckoutButton(context.getString(R.string.proceed_to_checkout));
                } else {
                    checkoutView.returnToMain();
                }
                break;
            case "delivery":
                // onDeliveryInfoCreated resets address_index to -1, and it stays there until
                // setAdressIndex stores a row, so the order step opens only after a fresh pick.
                addressIndex = sessionManager.getInteger("address_index");
                if (addressIndex >= 0) {
                    selectFragment(fragmentManager, "order");
                    checkoutView.updateCheckoutButton(context.getString(R.string.place_order));
                } else {
                    checkoutView.showMessage("Select an address");
                }
                break;
            case "order":
                placeOrder();
                break;
        }
    }

    @Override
    public void updateCheckoutView() {
        String abTitle = "";
        String btnText = "";
        // Moves currentTag one step back: order goes to delivery, delivery goes to carts, and
        // carts stays. The title and button text are those of the step being returned to.
        switch (currentTag) {
            case "carts":
                abTitle = context.getString(R.string.cart);
                btnText = context.getString(R.string.choose_delivery_info);
                break;
            case "delivery":
                abTitle = context.getString(R.string.cart);
                btnText = context.getString(R.string.choose_delivery_info);
                currentTag = "carts";
                break;
            case "order":
                abTitle = context.getString(R.string.delivery_info);
                btnText = context.getString(R.string.proceed_to_checkout);
                // Leaving the order step clears the chosen address, so the delivery step asks for
                // one again.
                sessionManager.setInteger("address_index", -1);
                currentTag = "delivery";
                break;
        }
        checkoutView.setActionbarTitle(abTitle);
        checkoutView.updateCheckoutButton(btnText);
    }

    @Override
    public void placeOrder() {
        if (sessionManager.getBoolean("login_state")) {
            checkoutView.showProgress();
            String receiving_time = sessionManager.getString("recv_time");
            boolean asap = sessionManager.getBoolean("asap");
            // An order needs either a receiving time from the time picker or the ASAP flag; with
            // neither, progress is hidden again and nothing is sent.
            if (TextUtils.isEmpty(receiving_time) && !asap) {
                checkoutView.showMessage("Either check ASAP or select receiving time before placing order");
                checkoutView.hideProgress();
            } else {
                // Addresses are reloaded because processOrder indexes this list with addressIndex.
                addresses = databaseHelper.getAddresses();
                Order anOrder = processOrder(receiving_time, asap);
                String productsJson = ApplicationUtils.prepareOrderJson(anOrder.getProducts());
                Log.e("order", productsJson);
                if (ApplicationUtils.checkInternet(context)) {
                    // The reply goes to onOrderPlaced or onFailed, which take over the progress
                    // from here.
                    apiInteractor.placeOrderToServer(anOrder, productsJson, this);
                } else {
                    checkoutView.hideProgress();
                    checkoutView.showMessage(context.getString(R.string.no_internet));
                }
            }
        } else {
            checkoutView.showMessage("Login before trying to checkout");
        }
    }

    private Order processOrder(String receiveTime, boolean asap) {
        // Use the address the user selected, falling back to the first one
        Address address = addresses.get(addressIndex >= 0 && addressIndex < addresses.size() ? addressIndex : 0);
        // Parts are joined with commas, and the flat is added only when present: area A, street S,
        // house 12 and no flat give "A, S, 12".
        String addressString = "";
        if (TextUtils.isEmpty(address.getFlat())) {
            addressString = address.getArea() + ", " + address.getStreet() + ", " + address.getHouse();
        } else {
            addressString = address.getArea() + ", " + address.getStreet() + ", " + address.getHouse() + ", " + address.getFlat();
        }
        String user_id = sessionManager.getString("user_id");
        String store_id = sessionManager.getString("store_id");
        // The total and cart rows are read from the database again instead of from
        // productsInCarts, so the order reflects what is stored when it is sent.
        String totalCost = "" + databaseHelper.getProductsTotalCostInCart(user_id);
        ArrayList<Cart> carts = databaseHelper.getCarts(user_id);
        return new Order(user_id, store_id, addressString, address.getCity()
                , address.getCountry(), receiveTime, asap, totalCost, carts);
    }

    @Override
    public void onOrderPlaced(boolean isOrderPlacedSuccessfully) {
        if (isOrderPlacedSuccessfully) {
            checkoutView.hideProgress();
            checkoutView.showMessage("Order placed successfully");
            checkoutView.returnToMain();
            // Clearing the product table and the store, ASAP, time and address keys makes the next
            // checkout start from nothing.
            databaseHelper.deleteFromTable("product_table");
            sessionManager.setString("store_id", "");
            sessionManager.setBoolean(false, "asap");
            sessionManager.setString("recv_time", "");
            sessionManager.setInteger("address_index", -1);
        }
    }

    @Override
    public void onFailed() {
        checkoutView.hideProgress();
        checkoutView.showMessage("Failed sending order. Try again");
    }

    @Override
    public void checkCart() {
        int noOfCart = databaseHelper.countProductsInCart(sessionManager.getString("user_id"));
        // showCart gets the count only for a logged-in user with at least one item; otherwise the
        // cart is hidden and the screen returns to main.
        if (noOfCart > 0 && sessionManager.getBoolean("login_state")) {
            checkoutView.showCart(noOfCart);
        } else {
            checkoutView.hideCart();
            checkoutView.returnToMain();
        }
    }

    @Override
    public void removeCart(Cart cart) {
        databaseHelper.deleteProductsInCartTable(cart.getId());
        // Removes only the first entry whose id matches, ignoring case, then re-reads the total
        // from the database rather than subtracting the item's price.
        for (int i = 0; i < productsInCarts.size(); i++) {
            if (productsInCarts.get(i).getId().equalsIgnoreCase(cart.getId())) {
                productsInCarts.remove(i);
                break;
            }
        }
        updateTotalPriceView();
    }

    private void updateTotalPriceView() {
        totalPrice = databaseHelper.getProductsTotalCostInCart(sessionManager.getString("user_id"));
        checkoutView.setTotal(totalPrice + " BDT");
    }

    @Override
    public void onCartFragmentCreated(CartItemsView cartItemsView, View view) {
        this.cartItemsView = cartItemsView;
        this.cartItemsView.initUI(view);
        if (productsInCarts.size() > 0) {
            checkoutView.showEmptyCart(false);
            cartItemsView.setUpCartItems(productsInCarts);
        } else {
            checkoutView.showEmptyCart(true);
        }
    }

    @Override
    public void onDeliveryInfoCreated(DeliveryInfoView deliveryInfoView, View view) {
        // address_index is reset on every creation of this fragment, so a choice from an earlier
        // visit cannot carry into the order step.
        this.deliveryInfoView = deliveryInfoView;
        this.deliveryInfoView.initUI(view);
        this.deliveryInfoView.setListeners();
        //clearPreviousIndex
        sessionManager.setInteger("address_index", -1);
    }

    @Override
    public void onDeliverInfoResumed() {
        addresses = databaseHelper.getAddresses();
        // Every address is unchecked on each resume, matching the cleared index; with no
        // addresses, the add-address screen opens instead.
        if (addresses.size() > 0) {
            for (Address address : addresses) {
                address.setChecked(false);
            }
            deliveryInfoView.setAdresses(addresses);
        } else {
            openAddressActivity();
        }
    }

    @Override
    public void openAddressActivity() {
        Intent aIntent = new Intent(context, AddDeliveryActivity.class);
        context.startActivity(aIntent);
    }

    @Override
    public void setAdressIndex(int position) {
        sessionManager.setInteger("address_index", position);
    }

    @Override
    public void onOrderViewCreated(OrderView orderView, View view) {
        this.orderView = orderView;
        this.orderView.initUI(view);
        this.orderView.setListener();
        addresses = databaseHelper.getAddresses();
        // The receiving calendar and the formatter are created here, so openTimePickerDialog needs
        // this to have run first; the calendar starts at the current moment.
        receivingCalendar = Calendar.getInstance();
        receivingTime = receivingCalendar.getTimeInMillis();
        simpleTimeFormatter = new SimpleDateFormat("h:mm a", Locale.getDefault());
        addressIndex = sessionManager.getInteger("address_index");
        // Shows the chosen address only when one was picked and the list is non-empty.
        if (addresses.size() > 0 && addressIndex >= 0) {
            this.orderView.setData(addresses.get(addressIndex));
        }
    }

    @Override
    public void onASAPChecked(boolean check) {
        // placeOrder reads the session copy of the flag, not isASAPChecked.
        isASAPChecked = check;
        sessionManager.setBoolean(check, "asap");
    }

    @Override
    public void openTimePickerDialog() {
        Calendar calendar = Calendar.getInstance();
        TimePickerDialog timePickerDialog = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                // Only hour and minute change, so the day stays the one from onOrderViewCreated.
                // Choosing 18:30 shows "6:30 PM" in an English locale and stores that moment's
                // milliseconds as text under recv_time for placeOrder.
                receivingCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                receivingCalendar.set(Calendar.MINUTE, minute);
                String time = simpleTimeFormatter.format(receivingCalendar.getTime());
                orderView.setTime(time);
                receivingTime = receivingCalendar.getTimeInMillis();
                sessionManager.setString("recv_time", receivingTime + "");
            }
        }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), false);
        timePickerDialog.show();
    }
}
