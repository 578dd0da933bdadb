/*
 * Exercises the shop flow under Robolectric against a stub ApiServer: the category list and store
 * spinner in MainActivity, then ProductActivity, ProductDetailsActivity, CheckoutActivity and
 * AddDeliveryActivity. Cart rows live in DatabaseHelper, keyed by user id, and the chosen store
 * lives in SessionManager under store_id. The helpers seed both, build product details from the
 * server's own products JSON, and drain the main looper so that posted UI work has run before
 * assertions. Orders sent by checkout are checked through the form fields the server records.
 */
package garnodex.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;


import com.google.gson.Gson;
import com.google.gson.JsonArray;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Map;

import garnodex.app.database.DatabaseHelper;
import garnodex.app.models.Address;
import garnodex.app.models.Product;
import garnodex.app.models.ProductsInCart;
import garnodex.app.responses.ProductsResponse;
import garnodex.app.utils.SessionManager;
import stubserver.ApiServer;

/**
 * Shop, product details, cart and checkout, against the API server replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {

    /**
     * Replaced by the banner test; the order-failure test stops it and starts another server on
     * the same port.
     */
    ApiServer server;
    /**
     * Built on the application, so the store_id it writes or reads is the one the activities use,
     * as the cart test's cleared value shows.
     */
    SessionManager session = new SessionManager(RuntimeEnvironment.getApplication());
    DatabaseHelper db;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        // A singleton, so rows inserted here are the rows the activities count and list.
        db = DatabaseHelper.getInstance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void shopListsTheChosenStoresProductsOfACategory() {
        MainActivity main = TestSupport.launch();
        TestSupport.choose(main, R.id.miShop);
        RecyclerView categories = TestSupport.list(main, R.id.rvCategory);
        Spinner store = main.findViewById(R.id.spinnerStore);
        // The spinner has four entries, and index 0 is "All", as the later check shows.
        assertEquals(Arrays.asList("Bakery", "3 items"), TestSupport.texts(categories.getChildAt(1)));
        assertEquals(4, store.getCount());
        // No store chosen: the spinner blinks and nothing opens.
        categories.getChildAt(1).performClick();
        // A blink animation on the spinner signals the missing choice.
        assertNotNull(store.getAnimation());
        assertEquals("Select a store before proceeding to items page", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
        store.setSelection(1);
        // Draining the looper lets the spinner's selection listener run before the next click.
        idle();
        categories.getChildAt(1).performClick();
        ProductActivity products = Robolectric.buildActivity(ProductActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // Back to "All": the store chosen before is not kept.
        store.setSelection(0);
        idle();
        categories.getChildAt(1).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
        // Prices carry a BDT suffix and rows flatten to name then price.
        RecyclerView rows = TestSupport.list(products, R.id.rvProducts);
        assertEquals("Bakery", products.getTitle());
        assertEquals(Arrays.asList("Sourdough loaf", "3 BDT", "Croissant", "2 BDT"), TestSupport.texts(rows));
        // The card opens details with the product as a Parcelable and the store chosen in the
        // spinner.
        rows.getChildAt(1).findViewById(R.id.cvContainer).performClick();
        Intent details = shadowOf(products).getNextStartedActivity();
        assertEquals(ProductDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("Croissant", ((Product) details.getParcelableExtra("product")).getName());
        assertEquals("1", details.getStringExtra("store_id"));
    }

    @Test
    public void categoriesWithoutBannersAndACartFromAnotherStore() throws Exception {
        // With no banners, the category list switches to the adapter without banners.
        server = TestSupport.startServer(d -> d.add("banners", new JsonArray()));
        cart("1", new ProductsInCart("2", "Croissant", 1, "", 2));
        MainActivity main = TestSupport.launch();
        RecyclerView categories = TestSupport.list(main, R.id.rvCategory);
        assertTrue(categories.getAdapter() instanceof garnodex.app.adapter.CategoryWithoutBannerAdapter);
        ((Spinner) main.findViewById(R.id.spinnerStore)).setSelection(2);
        idle();
        categories.getChildAt(0).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, db.countProductsInCart("1"));
        assertEquals("", session.getString("store_id"));
        categories.getChildAt(0).performClick();
        assertEquals("2", shadowOf(main).getNextStartedActivity().getStringExtra("store_id"));
    }

    @Test
    public void productDetailsRepriceAndAddOneRowPerProduct() throws Exception {
        TestSupport.logIn("1", "Alice Green", "alice@example.com");
        // The first product of store 1's category 1.
        ProductDetailsActivity pd = details(product("1", 0));
        // Sourdough loaf has a main image and two product images: the pager shows them.
        assertEquals(2, ((ViewPager) pd.findViewById(R.id.vpProductImages)).getAdapter().getCount());
        assertEquals("3 BDT", text(pd, R.id.tvProductPrice));
        ((Spinner) pd.findViewById(R.id.spinnerAttribute)).setSelection(1);
        idle();
        pd.findViewById(R.id.ivIncrease).performClick();
        pd.findViewById(R.id.ivIncrease).performClick();
        pd.findViewById(R.id.ivDecrease).performClick();
        assertEquals(Arrays.asList("5 BDT", "02", "10 BDT"), Arrays.asList(text(pd, R.id.tvProductPrice), text(pd, R.id.tvQuantity), text(pd, R.id.tvTotalPrice)));
        pd.findViewById(R.id.tvAddToCart).performClick();
        assertEquals(10, db.getProductsTotalCostInCart("1"));
        // The badge counts cart rows, not units.
        assertEquals(Arrays.asList("1"), TestSupport.badge(((Toolbar) pd.findViewById(R.id.abProduct)).getMenu().findItem(R.id.miCart)));
        // Adding the same product with the same attribute again merges into one row: quantity 2 +
        // 2 = 4, and the cost 10 + 10 = 20.
        pd.findViewById(R.id.tvAddToCart).performClick();
        assertEquals(1, db.countProductsInCart("1"));
        assertEquals(4, db.getCarts("1").get(0).getQuantity());
        assertEquals("Whole", db.getCarts("1").get(0).getAttribute());
        assertEquals(20, db.getProductsTotalCostInCart("1"));
        // Checkout opens CheckoutActivity and finishes the details screen.
        pd.findViewById(R.id.tvCheckout).performClick();
        assertEquals(CheckoutActivity.class.getName(), shadowOf(pd).getNextStartedActivity().getComponent().getClassName());
        assertTrue(pd.isFinishing());
    }

    @Test
    public void productDetailsNeedLoginAndACart() throws Exception {
        // The second product of store 2, shown through the details helper with store_id "1".
        ProductDetailsActivity pd = details(product("2", 1));
        // Rye rolls: no image, no attribute and none available, so nothing is added until the
        // quantity is raised.
        assertEquals(View.GONE, pd.findViewById(R.id.rlImageContainer).getVisibility());
        assertEquals(View.GONE, pd.findViewById(R.id.rlSpinner).getVisibility());
        // Decreasing from 01 reaches 00 and a total of 0, and adding at zero is refused.
        pd.findViewById(R.id.ivDecrease).performClick();
        assertEquals(Arrays.asList("00", "0 BDT"), Arrays.asList(text(pd, R.id.tvQuantity), text(pd, R.id.tvTotalPrice)));
        pd.findViewById(R.id.tvAddToCart).performClick();
        assertEquals("Number of product must be more than 00", ShadowToast.getTextOfLatestToast());
        pd.findViewById(R.id.ivIncrease).performClick();
        pd.findViewById(R.id.tvAddToCart).performClick();
        // Without a login the add is refused and no row is stored under the empty user id.
        assertEquals("Login before shopping", ShadowToast.getTextOfLatestToast());
        assertEquals(0, db.countProductsInCart(""));
        assertFalse(((Toolbar) pd.findViewById(R.id.abProduct)).getMenu().findItem(R.id.miCart).isVisible());
        // Logging in after the screen is built still lets checkout see the user, and with an empty
        // cart checkout stays put.
        TestSupport.logIn("1", "Alice Green", "alice@example.com");
        pd.findViewById(R.id.tvCheckout).performClick();
        assertEquals("You need to add some product in your cart first!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(pd).getNextStartedActivity());
    }

    @Test
    public void checkoutPlacesTheOrderAndEmptiesTheCart() {
        TestSupport.logIn("1", "Alice Green", "alice@example.com");
        // The cart total is 10 + 2 = 12, and only rows with an attribute show the Option label.
        cart("1", new ProductsInCart("1", "Sourdough loaf", 2, "Whole", 10), new ProductsInCart("2", "Croissant", 1, "", 2));
        ActivityController<CheckoutActivity> controller = Robolectric.buildActivity(CheckoutActivity.class).setup();
        CheckoutActivity co = controller.get();
        RecyclerView rows = TestSupport.list(co, R.id.rvCarts);
        assertEquals(Arrays.asList("Sourdough loaf", "Quantity: ", "2", "Option: ", "Whole", "Croissant", "Quantity: ", "1"), TestSupport.texts(rows));
        assertEquals("12 BDT", text(co, R.id.tvTotalPrice));
        assertTrue(TestSupport.texts(TestSupport.recycled(rows, 1, 0)).contains("Whole"));
        // Removing the first row leaves the croissant alone and the total at 2.
        rows.getChildAt(0).findViewById(R.id.ivRemoveCart).performClick();
        idle();
        assertEquals(Arrays.asList("Croissant", "Quantity: ", "1"), TestSupport.texts(rows));
        assertEquals("2 BDT", text(co, R.id.tvTotalPrice));
        // Delivery step: no saved address yet, so the add screen opens.
        co.findViewById(R.id.tvCheckout).performClick();
        idle();
        AddDeliveryActivity add = Robolectric.buildActivity(AddDeliveryActivity.class, shadowOf(co).getNextStartedActivity()).setup().get();
        // Every field but mobile is filled, so submitting flags only mobile and saves no address.
        int[] ids = {R.id.fhetCountry, R.id.fhetCity, R.id.fhetArea, R.id.fhetStreet, R.id.fhetHouse};
        for (int i = 0; i < ids.length; i++)
            ((TextView) add.findViewById(ids[i])).setText(new String[]{"UK", "London", "Soho", "Dean St", "7"}[i]);
        add.findViewById(R.id.tvSubmitInfo).performClick();
        assertNotNull(((TextView) add.findViewById(R.id.fhetMobile)).getError());
        assertNull(((TextView) add.findViewById(R.id.fhetHouse)).getError());
        assertEquals(0, db.getAddresses().size());
        ((TextView) add.findViewById(R.id.fhetMobile)).setText("555-0303");
        add.findViewById(R.id.tvSubmitInfo).performClick();
        assertTrue(add.isFinishing());
        // Pause and resume make the checkout reload addresses, so the one just saved is listed.
        controller.pause().resume();
        RecyclerView addresses = TestSupport.list(co, R.id.rvAddresses);
        // The delivery step needs a chosen address before it moves on.
        co.findViewById(R.id.tvCheckout).performClick();
        assertEquals("Select an address", ShadowToast.getTextOfLatestToast());
        addresses.getChildAt(0).findViewById(R.id.cvContainer).performClick();
        co.findViewById(R.id.tvCheckout).performClick();
        idle();
        assertEquals("Mobile: 555-0303", text(co, R.id.tvMobile));
        ((CheckBox) co.findViewById(R.id.cbASAP)).setChecked(true);
        co.findViewById(R.id.tvCheckout).performClick();
        TestSupport.waitUntil(co::isFinishing);
        assertEquals("Order placed successfully", ShadowToast.getTextOfLatestToast());
        Map<String, String> order = server.getOrders().get(0);
        // The address is joined from area, street and house, receiving_time stays empty when ASAP
        // is checked, and total is the remaining 2.
        assertEquals(Arrays.asList("1", "1", "Soho, Dean St, 7", "London", "UK", "", "true", "2"), Arrays.asList(order.get("business_app_user_id"),
                order.get("store_id"), order.get("address"), order.get("city"), order.get("country"), order.get("receiving_time"), order.get("asap"), order.get("total")));
        assertEquals("[{\"id\":\"2\",\"name\":\"Croissant\",\"quantity\":1,\"attribute\":\"\"}]", order.get("products"));
        assertEquals(0, db.countProductsInCart("1"));
    }

    @Test
    public void orderNeedsATimeAndKeepsTheCartWhenSendingFails() throws Exception {
        TestSupport.logIn("1", "Alice Green", "alice@example.com");
        // With an empty cart, checkout shows the empty view and finishes at once.
        ActivityController<CheckoutActivity> empty = Robolectric.buildActivity(CheckoutActivity.class).setup();
        assertEquals(View.VISIBLE, empty.get().findViewById(R.id.llEmptyCart).getVisibility());
        assertTrue(empty.get().isFinishing());
        cart("1", new ProductsInCart("2", "Croissant", 3, "", 6));
        db.insertAddress(new Address("Alice", "UK", "London", "Soho", "Dean St", "7", "", "555-0303", ""));
        CheckoutActivity co = Robolectric.buildActivity(CheckoutActivity.class).setup().get();
        // The first click opens the address step, the card selects an address and the next click
        // reaches the time step.
        co.findViewById(R.id.tvCheckout).performClick();
        TestSupport.list(co, R.id.rvAddresses).getChildAt(0).findViewById(R.id.cvContainer).performClick();
        co.findViewById(R.id.tvCheckout).performClick();
        idle();
        // Placing an order with neither ASAP nor a time is refused.
        co.findViewById(R.id.tvCheckout).performClick();
        assertEquals("Either check ASAP or select receiving time before placing order", ShadowToast.getTextOfLatestToast());
        co.findViewById(R.id.tvSelectTime).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // The picker time 18:30 is shown in twelve-hour form.
        picker.updateTime(18, 30);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("6:30 PM", text(co, R.id.tvSelectTime));
        // The port is kept so that a server started again later is reached at the same address.
        int port = server.port();
        server.stop();
        co.findViewById(R.id.tvCheckout).performClick();
        TestSupport.waitUntil(() -> "Failed sending order. Try again".equals(ShadowToast.getTextOfLatestToast()));
        // A failed send keeps the cart row.
        assertEquals(1, db.countProductsInCart("1"));
        ApiServer again = ApiServer.start(port);
        try {
            co.findViewById(R.id.tvCheckout).performClick();
            TestSupport.waitUntil(co::isFinishing);
            Calendar time = Calendar.getInstance();
            // receiving_time is sent as epoch milliseconds, so it is read back through a Calendar:
            // hour 18, minute 30, asap false, and total 3 × 2 = 6.
            time.setTimeInMillis(Long.parseLong(again.getOrders().get(0).get("receiving_time")));
            assertEquals(Arrays.asList(18, 30, "false", "6"), Arrays.asList(time.get(Calendar.HOUR_OF_DAY), time.get(Calendar.MINUTE),
                    again.getOrders().get(0).get("asap"), again.getOrders().get(0).get("total")));
        } finally {
            // Stopped in finally so the port is freed even when an assertion fails.
            again.stop();
        }
    }

    private void cart(String storeId, ProductsInCart... rows) {
        // Sets the cart's store first, then inserts each row under user "1".
        session.setString("store_id", storeId);
        for (ProductsInCart row : rows)
            db.insertProductsInCart(row, "1");
    }

    private Product product(String storeId, int index) throws Exception {
        // Parses the stub's products for the given store and category 1, so the test product
        // matches what the screens load.
        return new Gson().fromJson(TestSupport.fromServer("products/" + storeId + "/1", null), ProductsResponse.class)
                .getProducts().get(index);
    }

    private ProductDetailsActivity details(Product product) {
        // cat_name and store_id are fixed, whichever store the product came from.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailsActivity.class)
                .putExtra("product", product).putExtra("cat_name", "Bakery").putExtra("store_id", "1");
        ProductDetailsActivity pd = Robolectric.buildActivity(ProductDetailsActivity.class, intent).setup().get();
        // Drains the looper so that the pager, spinner and prices are bound before the caller
        // reads them.
        idle();
        return pd;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void idle() {
        // Runs every task posted to the main looper, which Robolectric otherwise leaves pending.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
