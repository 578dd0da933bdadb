package garnodex.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.LayerDrawable;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import garnodex.app.database.DatabaseHelper;
import garnodex.app.utils.SessionManager;
import stubserver.ApiServer;

/**
 * What the tests share: a fresh API server replacement per test, with the app pointed at it, and
 * a wait that moves the paused main looper's clock until a condition holds.
 */
public final class TestSupport {

    private static ApiServer server;

    private TestSupport() {
    }

    /**
     * Starts a freshly seeded server on a free port and forgets the previous test's database. The
     * window is in touch mode, as on a phone the user has touched.
     */
    public static ApiServer startServer() throws Exception {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        if (server != null)
            server.stop();
        server = ApiServer.start(0);
        System.setProperty("garnodex.server.url", "http://localhost:" + server.port() + "/");
        Field instance = DatabaseHelper.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        return server;
    }

    /** Starts the server as {@link #startServer()} does, seeded with data.json as changed by the edit. */
    public static ApiServer startServer(Consumer<JsonObject> edit) throws Exception {
        JsonObject data = new JsonParser().parse(new String(Files.readAllBytes(Paths.get("stubs/server/data.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        edit.accept(data);
        Path file = Files.createTempFile("data", ".json");
        file.toFile().deleteOnExit();
        Files.write(file, data.toString().getBytes(StandardCharsets.UTF_8));
        System.setProperty("stubserver.data", file.toString());
        try {
            return startServer();
        } finally {
            System.clearProperty("stubserver.data");
        }
    }

    /** Writes the session as the app's login leaves it for the user. */
    public static void logIn(String userId, String name, String email) {
        SessionManager session = new SessionManager(RuntimeEnvironment.getApplication());
        session.setBoolean(true, "login_state");
        session.setString("user_id", userId);
        session.setString("user_name", name);
        session.setString("email", email);
    }

    /**
     * Chooses the drawer entry as a user does, then waits until the progress overlay, which
     * covers the toolbar while a screen loads, is gone.
     */
    public static void choose(MainActivity main, int item) {
        main.drawerLayout.openDrawer(GravityCompat.START, false);
        main.nvDrawer.getMenu().performIdentifierAction(item, 0);
        shadowOf(Looper.getMainLooper()).idle();
        waitUntil(() -> main.rlProgressLayout.getVisibility() != View.VISIBLE);
    }

    /** The app's start as a user makes it: the splash, then the MainActivity it opens. */
    public static MainActivity launch() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        return Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
    }

    /** Runs the main looper, as a device would, until the condition holds (10 s at most). */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out waiting");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(2);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The activity's list once it shows rows. */
    public static RecyclerView list(Activity activity, int id) {
        waitUntil(() -> {
            RecyclerView rv = activity.findViewById(id);
            return rv != null && rv.getChildCount() > 0;
        });
        return activity.findViewById(id);
    }

    /** The server's answer to a GET of the path, or to a POST of the form when one is given. */
    public static String fromServer(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + server.port() + "/" + path).openConnection();
        if (form != null) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes("UTF-8"));
            }
        }
        try (Scanner s = new Scanner(c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream(), "UTF-8").useDelimiter("\\A")) {
            return s.next();
        }
    }

    /** The texts the cart icon's badge layer draws. */
    public static List<String> badge(MenuItem cart) {
        List<String> drawn = new ArrayList<>();
        ((LayerDrawable) cart.getIcon()).findDrawableByLayerId(R.id.ic_badge).draw(new Canvas() {
            @Override
            public void drawCircle(float x, float y, float radius, Paint paint) {
            }

            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawn.add(text);
            }
        });
        return drawn;
    }

    /** A row view of the list bound to each item in turn, as a row recycled while scrolling is. */
    public static View recycled(RecyclerView list, int... positions) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(positions[0]));
        for (int position : positions)
            adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** The texts of the shown TextViews below the view, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE)
            return texts;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        return texts;
    }
}
