/*
 * Drives the gallery, store locator and call-us screens of MainActivity under Robolectric, each
 * test against an ApiServer started in setUp, and checks what their lists, map, dialogs,
 * permission requests and toasts show. Screens are opened through TestSupport.choose and
 * TestSupport.list, then clicked and read back through TestSupport.texts. Phone calls are checked
 * by delivering a result for request code 12 to MainActivity.onRequestPermissionsResult and
 * reading the next started Intent. One test restarts the server with edited data and relaunches,
 * and another stops the server so every load fails.
 */
package garnodex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import stubserver.ApiServer;

/**
 * Gallery, store locator and call us, each from its drawer entry, and the
 * failed or offline loads of these screens and of the coupon and offer screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryStoreCallTest {

    /**
     * Reassigned by the coordinate test, which starts a server with edited data; the offline test
     * stops the instance started in setUp.
     */
    private ApiServer server;
    /**
     * Launched fresh before each test, so every test starts from MainActivity's first screen; the
     * coordinate test launches again after replacing the server.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // The server is started before the launch so that the screens the activity loads have
        // something to reach.
        server = TestSupport.startServer();
        main = TestSupport.launch();
    }

    /** Chooses the drawer entry and waits until its list shows rows. */
    private RecyclerView open(int item, int list) {
        // Tests that need an exact row count still wait for that count themselves, as the store
        // and call-us tests do.
        TestSupport.choose(main, item);
        return TestSupport.list(main, list);
    }

    @Test
    public void galleryListsAlbumsOpensOneTogglesLayoutAndShowsAPhoto() {
        RecyclerView albums = open(R.id.miGallery, R.id.rvAlbums);
        // texts flattens each album row into its title followed by its photo count in brackets, so
        // two albums give four strings.
        assertEquals(Arrays.asList("Opening day", "(3)", "Bakery", "(2)"), TestSupport.texts(albums));

        albums.getChildAt(1).performClick();
        // Robolectric only records the started Intent, so the test builds AlbumActivity from that
        // Intent itself.
        Intent intent = shadowOf(main).getNextStartedActivity();
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, intent).setup().get();
        RecyclerView photos = album.findViewById(R.id.rvAlbumImages);
        Toolbar toolbar = album.findViewById(R.id.albumTopbar);
        // Photos load asynchronously, so the toolbar and layout are checked only once both rows
        // are bound.
        TestSupport.waitUntil(() -> photos.getChildCount() == 2);
        assertEquals("Bakery", toolbar.getTitle());
        assertTrue(photos.getLayoutManager() instanceof GridLayoutManager);

        // The settings item switches between a grid and a non-grid layout manager, so two presses
        // return to the grid; after each switch the rows are rebound, so the test waits for them
        // again.
        toolbar.getMenu().performIdentifierAction(R.id.miGallerySettings, 0);
        TestSupport.waitUntil(() -> photos.getChildCount() == 2);
        assertFalse(photos.getLayoutManager() instanceof GridLayoutManager);
        toolbar.getMenu().performIdentifierAction(R.id.miGallerySettings, 0);
        TestSupport.waitUntil(() -> photos.getChildCount() == 2);
        assertTrue(photos.getLayoutManager() instanceof GridLayoutManager);

        photos.getChildAt(1).findViewById(R.id.ivPhoto).performClick();
        // Clicking a photo's image view opens a dialog rather than a new activity.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void storeLocatorListsStoresShowsMapMarkerCardCallsAndBackReturns() throws Exception {
        RecyclerView stores = open(R.id.miStoreLocator, R.id.rvStoreDetails);
        TestSupport.waitUntil(() -> stores.getChildCount() == 3);
        // Fetches the same store-navigation payload the screen used, so the row checks follow the
        // server data, with is_open true shown as OPEN and false as CLOSE.
        JsonObject answer = new JsonParser().parse(TestSupport.fromServer("store-navigation", null)).getAsJsonObject();
        for (int i = 0; i < 3; i++) {
            View row = stores.getChildAt(i);
            JsonObject s = answer.getAsJsonArray("store_details").get(i).getAsJsonObject();
            assertEquals(s.get("store_name").getAsString(), ((TextView) row.findViewById(R.id.tvStoreName)).getText().toString());
            assertEquals(s.get("is_open").getAsBoolean() ? "OPEN" : "CLOSE", ((TextView) row.findViewById(R.id.tvOpenOrClose)).getText().toString());
        }
        // Expanding the first row's schedule adds its address, phone, hours and closed-day texts
        // to that row.
        stores.getChildAt(0).findViewById(R.id.llShowSchedule).performClick();
        assertTrue(TestSupport.texts(stores.getChildAt(0)).containsAll(Arrays.asList("Downtown", "1 Main Square", "555-0201", "9:00 AM To 9:00 PM", "Closed")));

        Toolbar toolbar = main.findViewById(R.id.abMain);
        // The store-view menu item swaps the list for the map; each store is drawn as a marker
        // whose text is the store name.
        toolbar.getMenu().performIdentifierAction(R.id.miStoreView, 0);
        ViewGroup map = main.findViewById(R.id.mvStores);
        assertEquals(View.VISIBLE, map.getVisibility());
        assertEquals(View.GONE, stores.getVisibility());
        assertEquals(Arrays.asList("Downtown", "Harbour", "Old Town"), TestSupport.texts(map));

        // Clicking a marker fills the shared details card with that store and makes its container
        // visible.
        marker(map, "Harbour").performClick();
        View card = main.findViewById(R.id.incStoreDetails);
        assertEquals(View.VISIBLE, main.findViewById(R.id.rlDetails).getVisibility());
        assertEquals("Harbour", ((TextView) card.findViewById(R.id.tvStoreName)).getText().toString());

        card.findViewById(R.id.ivCall).performClick();
        // A call click first asks for the phone permission with request code 12 instead of
        // calling.
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(12, asked.requestCode);
        // Clears earlier started activities so that the next Intent read is the one caused by the
        // permission result.
        shadowOf(main).clearNextStartedActivities();
        // The shadow grant is needed as well as the result, because the call goes through only if
        // the permission is really held.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        main.onRequestPermissionsResult(12, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:555-0202", call.getDataString());

        // A back press needs both the down and the up event; on the map it returns to the list and
        // hides the card instead of finishing the activity.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(View.VISIBLE, stores.getVisibility());
        assertEquals(View.GONE, map.getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.rlDetails).getVisibility());
        assertFalse(main.isFinishing());
    }

    /**
     * Depth-first search for a TextView whose text equals the title exactly; a child's own text is
     * checked before its subviews, and null comes back when no view matches.
     */
    private static View marker(ViewGroup group, String title) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView && ((TextView) child).getText().toString().equals(title))
                return child;
            if (child instanceof ViewGroup && marker((ViewGroup) child, title) != null)
                return marker((ViewGroup) child, title);
        }
        return null;
    }

    @Test
    public void callUsAsksForThePermissionThenCallsAndARefusalShowsTheMessage() {
        RecyclerView numbers = open(R.id.miCallUs, R.id.rvCallUs);
        TestSupport.waitUntil(() -> numbers.getChildCount() == 3);
        // Each row gives a name followed by its number.
        assertEquals(Arrays.asList("Head office", "555-0100", "Downtown", "555-0201", "Harbour", "555-0202"), TestSupport.texts(numbers));

        numbers.getChildAt(2).findViewById(R.id.ivCall).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(12, asked.requestCode);
        assertEquals(Arrays.asList(Manifest.permission.CALL_PHONE), Arrays.asList(asked.requestedPermissions));
        shadowOf(main).clearNextStartedActivities();
        // A denial shows a toast and starts no activity.
        main.onRequestPermissionsResult(12, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Accept permission to call phone", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(main).getNextStartedActivity());

        numbers.getChildAt(0).findViewById(R.id.ivCall).performClick();
        shadowOf(main).clearNextStartedActivities();
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // The grant is delivered with the permissions array from the first request, which names
        // only CALL_PHONE.
        main.onRequestPermissionsResult(12, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals("tel:555-0100", call.getDataString());

        // Once the permission is held, a call click starts ACTION_CALL directly, with no new
        // permission result.
        numbers.getChildAt(1).findViewById(R.id.ivCall).performClick();
        call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:555-0201", call.getDataString());
    }

    @Test
    public void coordinateMistakesAndEmptyListsAreShownAsTheScreensCheckForThem() throws Exception {
        // Store 1 gets an empty latitude and store 2 a non-numeric one, the second album loses its
        // photos, and the call-us list is emptied.
        server = TestSupport.startServer(d -> {
            d.getAsJsonArray("stores").get(1).getAsJsonObject().addProperty("store_latitude", "");
            d.getAsJsonArray("stores").get(2).getAsJsonObject().addProperty("store_latitude", "north");
            d.getAsJsonArray("albums").get(1).getAsJsonObject().add("photos", new JsonArray());
            d.add("call_us", new JsonArray());
        });
        // Launched again so that the screens load from the edited server.
        main = TestSupport.launch();
        RecyclerView stores = open(R.id.miStoreLocator, R.id.rvStoreDetails);
        TestSupport.waitUntil(() -> stores.getChildCount() == 3);
        // An empty latitude hides the map link altogether.
        assertEquals(View.GONE, stores.getChildAt(1).findViewById(R.id.tvGotoMap).getVisibility());
        // A latitude that does not parse still shows its raw text, but the link is disabled and a
        // toast repeats the location.
        TextView bad = stores.getChildAt(2).findViewById(R.id.tvGotoMap);
        assertEquals("Location: north, -0.1410", bad.getText().toString());
        assertFalse(bad.isEnabled());
        assertEquals("The location is north & -0.1410", ShadowToast.getTextOfLatestToast());
        // A row recycled while scrolling takes its new store's link.
        assertTrue(TestSupport.texts(TestSupport.recycled(stores, 1, 2)).contains("Location: north, -0.1410"));
        // A holder that showed the bad location gets back an enabled "Show on map" link when it is
        // bound to a valid store, so the disabled state must be reset on every bind.
        TextView link = TestSupport.recycled(stores, 2, 0).findViewById(R.id.tvGotoMap);
        assertTrue(link.isEnabled() && link.getText().toString().equals("Show on map"));
        stores.getChildAt(0).findViewById(R.id.tvGotoMap).performClick();
        ViewGroup map = main.findViewById(R.id.mvStores);
        assertEquals(View.VISIBLE, map.getVisibility());
        // Only the store with valid coordinates gets a marker.
        assertEquals(Arrays.asList("Downtown"), TestSupport.texts(map));

        RecyclerView albums = open(R.id.miGallery, R.id.rvAlbums);
        // An album with an empty photo array shows a count of zero.
        assertEquals(Arrays.asList("Opening day", "(3)", "Bakery", "(0)"), TestSupport.texts(albums));

        TestSupport.choose(main, R.id.miCallUs);
        // An empty call-us list shows the broken-load layout instead of rows.
        TestSupport.waitUntil(() -> main.findViewById(R.id.llBroken).getVisibility() == View.VISIBLE);
    }

    /** Each screen's own message; only a failed load, not a missing connection, shows the robot. */
    @Test
    public void failedOrOfflineLoadsShowEachScreensMessage() {
        // With the server stopped, every screen's load fails.
        server.stop();
        int[] items = {R.id.miCoupons, R.id.miOffers, R.id.miGallery, R.id.miCallUs, R.id.miStoreLocator};
        // Paired with items by index, so each entry must stay in the same order as its drawer
        // item.
        String[] messages = {"Loading failed, try again!!", "Loading failed", "Loading failed, Try again!!",
                "Loding Failed, Try Again!", "Failed to load branches, try again"};
        for (int i = 0; i < items.length; i++)
            assertMessage(items[i], messages[i], true);
        // With no active network, the coupon and offer screens show the no-internet text, and the
        // robot stays hidden.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertMessage(R.id.miCoupons, main.getString(R.string.no_internet), false);
        assertMessage(R.id.miOffers, main.getString(R.string.no_internet), false);
    }

    private void assertMessage(int item, String message, boolean robot) {
        // The reset keeps an earlier screen's toast from satisfying the wait below.
        ShadowToast.reset();
        TestSupport.choose(main, item);
        TestSupport.waitUntil(() -> message.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(robot, main.findViewById(R.id.llBroken).getVisibility() == View.VISIBLE);
        // The progress overlay must be hidden again after either kind of failure.
        assertEquals(View.GONE, main.findViewById(R.id.rlProgressLayout).getVisibility());
    }
}
