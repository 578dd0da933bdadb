package garnodex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import garnodex.app.database.DatabaseHelper;
import garnodex.app.models.ProductsInCart;

/**
 * The main screen: drawer header and entries, home and cart badge (the results it hands on are
 * checked by the screens that ask for them: AccountTest, WallTest, GalleryStoreCallTest). It opens
 * from the splash screen; Alice is logged in with two cart rows; Bob has one.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        TestSupport.logIn("1", "Alice Green", "alice@example.com");
        DatabaseHelper db = DatabaseHelper.getInstance(RuntimeEnvironment.getApplication());
        db.insertProductsInCart(new ProductsInCart("1", "Bread", 1, "", 40), "1");
        db.insertProductsInCart(new ProductsInCart("2", "Juice", 2, "", 60), "1");
        db.insertProductsInCart(new ProductsInCart("1", "Bread", 1, "", 40), "2");
        main = TestSupport.launch();
    }

    @Test
    public void drawerHeaderSectionsHomeAndCart() {
        RecyclerView categories = main.findViewById(R.id.rvCategory);
        TestSupport.waitUntil(() -> categories.getChildCount() > 2 && main.menuItem != null);
        assertEquals("Shop", main.getTitle().toString());
        assertTrue(TestSupport.texts(categories).containsAll(List.of("Bakery", "Drinks")));
        NavigationView nav = main.findViewById(R.id.nvDrawer);
        assertEquals(List.of("Alice Green", "alice@example.com"), TestSupport.texts(nav.getHeaderView(0)));
        Menu drawer = nav.getMenu();
        assertTrue(drawer.findItem(R.id.miLogout).isVisible());
        assertFalse(drawer.findItem(R.id.miLogin).isVisible());

        // The badge counts Alice's rows only, and the cart opens the checkout.
        assertTrue(main.menuItem.isVisible());
        assertEquals(List.of("2"), TestSupport.badge(main.menuItem));
        ((Toolbar) main.findViewById(R.id.abMain)).getMenu().performIdentifierAction(R.id.miCart, 0);
        assertEquals(CheckoutActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Each section opens its screen, titled after its entry.
        int[] ids = {R.id.miSocialWall, R.id.miPrayerWall, R.id.miCoupons, R.id.miOffers, R.id.miGallery,
                R.id.miStoreLocator, R.id.miCallUs, R.id.miAppointment, R.id.miBooking, R.id.miShop};
        List<String> screens = new ArrayList<>();
        for (int id : ids) {
            TestSupport.choose(main, id);
            assertEquals(drawer.findItem(id).getTitle().toString(), main.getTitle().toString());
            screens.add(shown().getClass().getSimpleName());
        }
        assertEquals(List.of("FeedFragment", "FeedFragment", "CouponFragment", "OfferFragment", "GalleryFragment",
                "StoreNavigationFragment", "CallUsFragment", "AppointmentFragment", "BookingFragment",
                "CategoryFragment"), screens);

        // Logout hides the cart and the logout entry.
        TestSupport.choose(main, R.id.miLogout);
        assertFalse(main.menuItem.isVisible());
        assertFalse(drawer.findItem(R.id.miLogout).isVisible());
        assertTrue(drawer.findItem(R.id.miLogin).isVisible());
    }

    private Fragment shown() {
        return main.getSupportFragmentManager().findFragmentById(R.id.flContent);
    }
}
