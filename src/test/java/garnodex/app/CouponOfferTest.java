/*
 * Exercises the coupon list, its details activity and the offer pager against the stub server,
 * with Alice logged in before MainActivity launches. A 1000dp-tall screen gives the list room to
 * lay out its three coupon rows together. The server's state is read back through
 * TestSupport.fromServer to check what a coupon use changed, and the offer indicator is checked by
 * drawing it to a bitmap and sampling the centres of its dots.
 */
package garnodex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

import garnodex.app.customcontrol.CirclePageIndicator;

/**
 * The coupon list with its details screen and the coupon's use on the server, and the
 * offer pager with its page indicator and per-page image. Their failed and offline loads are in
 * GalleryStoreCallTest, with the other screens' failures.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "h1000dp")
public class CouponOfferTest {

    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        TestSupport.logIn("1", "Alice Green", "alice@example.com");
        main = TestSupport.launch();
    }

    /** Chooses a drawer entry and waits until its screen has replaced the previous one. */
    private View open(int item, int viewId) {
        // The previous view with this id is kept so that the wait ends only on a newly created
        // screen, not on the one already shown.
        View before = main.findViewById(viewId);
        TestSupport.choose(main, item);
        TestSupport.waitUntil(() -> main.findViewById(viewId) != null && main.findViewById(viewId) != before);
        return main.findViewById(viewId);
    }

    private RecyclerView coupons() {
        RecyclerView rv = (RecyclerView) open(R.id.miCoupons, R.id.rvCoupons);
        // RecyclerView creates only the rows it lays out, so three children mean all three coupons
        // have been bound.
        TestSupport.waitUntil(() -> rv.getChildCount() == 3);
        return rv;
    }

    private CouponDetailsActivity details(RecyclerView rv, int row) {
        rv.getChildAt(row).performClick();
        // Clicking a row starts the details activity; the test builds that activity itself from
        // the captured intent.
        return Robolectric.buildActivity(CouponDetailsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    private int count(List<String> texts, String text) {
        return Collections.frequency(texts, text);
    }

    @Test
    public void couponUsedFromDetailsIsUsedOnServerAndShownUsedOnReload() throws Exception {
        RecyclerView rv = coupons();
        List<String> list = TestSupport.texts(rv);
        assertEquals("Coupons", main.getTitle().toString());
        assertTrue(list.toString(), list.containsAll(List.of("15% off all bread", "15%", "Buy 2 lemonades, get 1 free",
                "BUY 2", "GET 1", "10% off cakes", "10%", "01 Jan 2030, 12:00 AM", "01 Jan 2029, 12:00 AM")));
        // All three coupons start available, each offering Use me.
        assertEquals(3, count(list, "Use me"));

        CouponDetailsActivity details = details(rv, 1);
        List<String> shown = TestSupport.texts(details.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(List.of("Buy 2 lemonades, get 1 free", "BUY 2", "GET 1", "Same size only.")));
        details.findViewById(R.id.tvYes).performClick();
        // A successful use finishes the details activity, so the wait ends there.
        TestSupport.waitUntil(details::isFinishing);
        assertEquals("Coupon is now used", ShadowToast.getTextOfLatestToast());
        // In the raw coupons JSON, availability false marks coupon 2 as used, and used_by records
        // user 1.
        assertTrue(TestSupport.fromServer("coupons", null), TestSupport.fromServer("coupons", null).contains(
                "\"id\":\"2\",\"title\":\"Buy 2 lemonades, get 1 free\",\"end_time\":\"1893456000000\",\"type\":\"buyget\",\"image\":\"coupon_lemonade.png\",\"availability\":false"));
        assertTrue(TestSupport.fromServer("coupons", null).contains("\"used_by\":\"1\""));

        // Reloaded, the used coupon shows a disabled "Used".
        RecyclerView reloaded = coupons();
        // After the reload, row 1 reads Used with its button disabled, and the other two rows
        // still offer Use me.
        TextView used = reloaded.getChildAt(1).findViewById(R.id.tvUseMe);
        assertEquals("Used", used.getText().toString());
        assertFalse(used.isEnabled());
        assertEquals(1, count(TestSupport.texts(reloaded), "Used"));
        assertEquals(2, count(TestSupport.texts(reloaded), "Use me"));
    }

    @Test
    public void couponNoListButtonAndAlreadyUsedLeaveTheServerAsItWas() throws Exception {
        RecyclerView rv = coupons();
        // The list's "Use me" only points to the details.
        rv.getChildAt(0).findViewById(R.id.tvUseMe).performClick();
        assertEquals("Touch anywhere in the coupon to see details", ShadowToast.getTextOfLatestToast());

        CouponDetailsActivity discount = details(rv, 0);
        // A discount coupon shows its percentage inside llDiscount and hides the buy-get block.
        assertTrue(TestSupport.texts(discount.findViewById(R.id.llDiscount)).contains("15"));
        assertEquals(View.GONE, discount.findViewById(R.id.llBuyGet).getVisibility());
        // No closes the details without any request, so no coupon becomes unavailable.
        discount.findViewById(R.id.tvNo).performClick();
        assertTrue(discount.isFinishing());
        assertFalse(TestSupport.fromServer("coupons", null).contains("\"availability\":false"));

        // Used by someone else after the list was loaded: the server refuses, the screen stays.
        CouponDetailsActivity stale = details(rv, 2);
        // User 2 uses coupon 3 directly on the server while the details screen still shows it as
        // available.
        assertTrue(TestSupport.fromServer("coupon/use", "business_app_user_id=2&coupon_id=3").contains("\"success\":true"));
        stale.findViewById(R.id.tvYes).performClick();
        // On refusal the progress overlay hides, and the activity stays open with a retry toast.
        TestSupport.waitUntil(() -> stale.findViewById(R.id.rlProgressLayout).getVisibility() == View.GONE);
        assertEquals("Unable to use coupon right not. Try again", ShadowToast.getTextOfLatestToast());
        assertFalse(stale.isFinishing());
        assertTrue(TestSupport.fromServer("coupons", null).contains("\"used_by\":\"2\""));

        // Reloaded, a row recycled from that used coupon to an available one offers it.
        TextView useMe = TestSupport.recycled(coupons(), 2, 0).findViewById(R.id.tvUseMe);
        assertTrue(useMe.isEnabled() && useMe.getText().toString().equals("Use me"));
    }

    /** Whether the indicator draws the given dot filled (the current page) rather than as a ring. */
    private boolean filled(CirclePageIndicator indicator, int page, int pages) {
        // Draws the indicator into a bitmap and samples its middle row at the dot's x position.
        // Dots are 12dp apart and centred, so with two pages, width W and gap g, page 0 sits at
        // W/2 - g/2 and page 1 at W/2 + g/2. A filled dot is DKGRAY at its centre and a ring is
        // not.
        Bitmap bitmap = Bitmap.createBitmap(indicator.getWidth(), indicator.getHeight(), Bitmap.Config.ARGB_8888);
        indicator.draw(new Canvas(bitmap));
        float gap = 12 * main.getResources().getDisplayMetrics().density;
        return bitmap.getPixel((int) ((indicator.getWidth() - gap * (pages - 1)) / 2 + page * gap), indicator.getHeight() / 2) == Color.DKGRAY;
    }

    @Test
    public void offersOnePagePerDealWithIndicatorAndPageImage() {
        ViewPager pager = (ViewPager) open(R.id.miOffers, R.id.vpOffers);
        TestSupport.waitUntil(() -> pager.getAdapter() != null && pager.getChildCount() > 0);
        CirclePageIndicator indicator = main.findViewById(R.id.cpiOffers);
        ImageView background = main.findViewById(R.id.ivOfferBackground);
        assertEquals("Offers", main.getTitle().toString());
        // Two deals give two pages.
        assertEquals(2, pager.getAdapter().getCount());
        List<String> first = TestSupport.texts(((FragmentStatePagerAdapter) pager.getAdapter()).getItem(0).getView());
        assertTrue(first.toString(), first.containsAll(List.of("Weekend bakery deal", "20%", "Offer ends at: 01 Jan 2030, 12:00 AM")));
        assertTrue(filled(indicator, 0, 2) && !filled(indicator, 1, 2));
        assertTrue(background.getDrawable() != null); // setImage's placeholder for the first deal

        // The image and scale type are reset so that the checks after the page change show
        // setImage ran again and set CENTER.
        background.setImageDrawable(null);
        background.setScaleType(ImageView.ScaleType.FIT_XY);
        pager.setCurrentItem(1, false);
        // Both pages exist once the second one is shown, so its view can be read.
        TestSupport.waitUntil(() -> pager.getChildCount() == 2);
        List<String> second = TestSupport.texts(((FragmentStatePagerAdapter) pager.getAdapter()).getItem(1).getView());
        assertTrue(second.toString(), second.containsAll(List.of("Coffee buy 3 get 1", "BUY 3", "GET 1")));
        assertTrue(filled(indicator, 1, 2) && !filled(indicator, 0, 2));
        assertTrue(background.getDrawable() != null); // setImage ran again for the page shown
        assertEquals(ImageView.ScaleType.CENTER, background.getScaleType());
    }
}
