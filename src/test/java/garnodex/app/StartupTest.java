/*
 * These tests build SplashActivity under Robolectric against a server that TestSupport.startServer
 * starts fresh for each test, sometimes with the "core" entry of its seed data replaced. They then
 * let TestSupport.waitUntil run the main looper until start-up settles. A successful start is
 * shown by MainActivity being started and the seeded branches being in the local database. Every
 * failing path ends in assertStopped: the loader is hidden, no activity is started and the branch
 * table is left empty.
 */
package garnodex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import garnodex.app.database.DatabaseHelper;
import garnodex.app.models.Branch;

/**
 * Start-up: SplashActivity asks the server for its core details and goes on, or stops, by
 * their status and version and by the connection.
 */
@RunWith(RobolectricTestRunner.class)
public class StartupTest {

    /**
     * Each test builds the activity here before calling shown or assertStopped, and those helpers
     * read it.
     */
    private SplashActivity splash;

    @Test
    public void activeAtAppVersionCachesBranchesAndOpensMain() throws Exception {
        TestSupport.startServer();
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent[] next = new Intent[1];
        // getNextStartedActivity consumes the intent it returns, so the one-element array keeps it
        // for the assertion, and the array lets the lambda write to it.
        TestSupport.waitUntil(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(splash.isFinishing());
        List<String> names = new ArrayList<>();
        for (Branch branch : DatabaseHelper.getInstance(splash).getBranches())
            names.add(branch.getBranch_id() + " " + branch.getBranch_name());
        // The order is whatever getBranches returns for the seeded branches.
        assertEquals("[1 Downtown, 2 Harbour, 3 Old Town]", names.toString());
    }

    @Test
    public void otherStatusShowsItsMessageAndStops() throws Exception {
        startServerWithCore("{status:'maintenance',status_message:'Closed for stock-taking',version:{android:'1.0'}}");
        TestSupport.waitUntil(() -> shown(R.id.rlStatusLayout));
        assertEquals("Closed for stock-taking", ((TextView) splash.findViewById(R.id.tvAppStatus)).getText().toString());
        assertStopped();
    }

    @Test
    public void otherVersionShowsUpdateButtonOpeningTheStore() throws Exception {
        startServerWithCore("{status:'active',status_message:'',version:{android:'1.0.1'}}");
        TestSupport.waitUntil(() -> shown(R.id.btnCritical));
        assertStopped();
        // assertStopped has already checked that no intent was queued, so the next started
        // activity is the one the click opens.
        splash.findViewById(R.id.btnCritical).performClick();
        Intent store = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=garnodex.app", store.getDataString());
    }

    @Test
    public void noNetworkShowsNoInternet() throws Exception {
        TestSupport.startServer();
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Connectivity is removed only after setup, so the expected toast shows that the splash
        // reads the connection during the looper time that waitUntil runs.
        shadowOf((ConnectivityManager) splash.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        TestSupport.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(splash.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
        assertStopped();
    }

    @Test
    public void unreachableServerShowsLoadingFailed() throws Exception {
        TestSupport.startServer();
        int port;
        // A port taken from a socket that is closed at once has nothing listening on it, so the
        // splash's request to it is refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            port = closed.getLocalPort();
        }
        // This overrides the URL only after startServer has run, so the database reset still
        // happens.
        System.setProperty("garnodex.server.url", "http://localhost:" + port + "/");
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TestSupport.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Loading Failed. Restart Garnodex", ShadowToast.getTextOfLatestToast());
        assertStopped();
    }

    /** Starts the seeded server with other core details and the splash screen against it. */
    private void startServerWithCore(String core) throws Exception {
        // JsonObject.add replaces the whole seeded "core" object, so every field the splash reads
        // must be given in the string.
        TestSupport.startServer(d -> d.add("core", new JsonParser().parse(core)));
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    private boolean shown(int id) {
        return splash.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The splash stays, without its loader, and no branch is cached. */
    private void assertStopped() {
        // Stopping happens asynchronously, so this waits for the loader to hide before checking
        // that nothing started and no branch was written.
        TestSupport.waitUntil(() -> !shown(R.id.llLoading));
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertEquals(0, DatabaseHelper.getInstance(splash).getBranches().size());
    }
}
