/*
 * These tests log in through TestSupport (or stay logged out), launch the app and open a wall from
 * the drawer, then click a row's like and comment controls. They check both the visible rows and
 * the server's own JSON, fetched with fromServer. openWall must run before row, and openComments
 * before back, because these calls share the main, rvFeeds and commentIntent fields. Waits either
 * poll a condition or idle for a fixed time, so that late answers can land before something is
 * checked as unchanged.
 */
package garnodex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;


/**
 * The social and prayer walls from the drawer, likes on the server, and the comment screen
 * with its way back to the wall.
 */
@RunWith(RobolectricTestRunner.class)
public class WallTest {

    private MainActivity main;
    private RecyclerView rvFeeds;
    /**
     * openComments saves this intent so that back can return the comment screen's result against
     * the same request.
     */
    private Intent commentIntent;

    @Before
    public void setUp() throws Exception {
        // A fresh server and a reset database mean that likes and comments made in one test never
        // appear in another.
        TestSupport.startServer();
    }

    /** Logs in as the app's login does (user id given, or none), starts the app and opens a wall. */
    private void openWall(String userId, int item) {
        // With a null user id no session is written, so the app runs as logged out.
        if (userId != null)
            TestSupport.logIn(userId, "Alice Green", "alice@example.com");
        main = TestSupport.launch();
        TestSupport.choose(main, item);
        rvFeeds = TestSupport.list(main, R.id.rvFeeds);
    }

    private View row(int position) {
        // Rows are laid out only when the looper runs, and findViewHolderForAdapterPosition gives
        // null for an unbound row, hence the wait.
        rvFeeds.scrollToPosition(position);
        TestSupport.waitUntil(() -> rvFeeds.findViewHolderForAdapterPosition(position) != null);
        return rvFeeds.findViewHolderForAdapterPosition(position).itemView;
    }

    private static int icon(View row) {
        // The Robolectric shadow gives the resource id the drawable was loaded from, so tests can
        // compare it with R.drawable ids.
        return shadowOf(((ImageView) row.findViewById(R.id.ivLike)).getDrawable()).getCreatedFromResId();
    }

    /** The feed as the server holds it for user 1 (likes and comments counted there). */
    private JsonObject feed(String type, String id) throws Exception {
        // The feed is always read as user 1, so is_liked describes user 1 even in the test that
        // runs as user 99.
        String answer = TestSupport.fromServer("wall/" + type + "?business_app_user_id=1", null);
        for (JsonElement e : new JsonParser().parse(answer).getAsJsonObject().getAsJsonArray("feeds"))
            if (e.getAsJsonObject().get("id").getAsString().equals(id))
                return e.getAsJsonObject();
        throw new AssertionError("no feed " + id);
    }

    private boolean liked(String type, String id) {
        try {
            return feed(type, id).get("is_liked").getAsBoolean();
        } catch (Exception e) {
            // The checked exception is wrapped so that liked can be used inside a BooleanSupplier.
            throw new AssertionError(e);
        }
    }

    private static void idle(long ms) {
        // The looper keeps running for the given wall-clock time, so late callbacks are applied
        // before the next assertion.
        long end = System.currentTimeMillis() + ms;
        TestSupport.waitUntil(() -> System.currentTimeMillis() > end);
    }

    private CommentActivity openComments(View row) {
        row.findViewById(R.id.llComment).performClick();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        // The row's comment click must use request code 1001, because back hands the result to
        // main under this same intent.
        assertEquals(1001, started.requestCode);
        commentIntent = started.intent;
        CommentActivity comments = Robolectric.buildActivity(CommentActivity.class, commentIntent).setup().get();
        // This gives the comment screen's load time to finish before its texts are read.
        idle(100);
        return comments;
    }

    /** Comes back from the comment screen the way the activity sends its result. */
    private void back(CommentActivity comments) {
        comments.onBackPressed();
        // Robolectric does not pass results from one activity to another by itself, so the comment
        // screen's result code and intent are given to main here.
        shadowOf(main).receiveResult(commentIntent,
                shadowOf(comments).getResultCode(), shadowOf(comments).getResultIntent());
    }

    @Test
    public void socialWallLikeAndComment() throws Exception {
        openWall("1", R.id.miSocialWall);
        assertEquals("Social wall", main.getTitle().toString());
        View first = row(0);
        assertEquals(List.of("Garnodex", "01 Jan 2025", "Our spring menu is here: try the new honey cake!",
                "1 people liked this", "1 comments", "Like", "Comment"), TestSupport.texts(first));
        // texts skips hidden views and empty TextViews, so a row with no count lines yields five
        // strings, not seven.
        assertEquals(List.of("Garnodex", "02 Jan 2025", "The Harbour store now opens around the clock.",
                "Like", "Comment"), TestSupport.texts(row(1))); // no likes, no comments: no count lines

        // Scrolling to row 1 may have rebound the earlier view, so row 0 is looked up again.
        first = row(0);
        first.findViewById(R.id.llLike).performClick();
        TestSupport.waitUntil(() -> liked("social", "1"));
        idle(200);
        // The seeded like plus this one gives 2.
        assertEquals(2, feed("social", "1").get("feed_nooflikes").getAsInt());
        assertEquals(R.drawable.ic_like_sel, icon(row(0)));

        CommentActivity comments = openComments(row(0));
        View screen = comments.getWindow().getDecorView();
        assertTrue(TestSupport.texts(screen).containsAll(List.of("1 people commented", "Bob Stone", "Looks delicious.")));
        EditText et = comments.findViewById(R.id.etComments);
        comments.findViewById(R.id.ivSubmitComment).performClick();
        assertEquals("Write something!!", et.getError().toString());
        et.setText("Is there a gluten-free one?");
        comments.findViewById(R.id.ivSubmitComment).performClick();
        // The header goes from the seeded 1 comment to 2.
        TestSupport.waitUntil(() -> TestSupport.texts(screen).contains("2 people commented"));
        assertTrue(TestSupport.texts(screen).containsAll(List.of("Alice Green", "Is there a gluten-free one?", "Just now")));
        assertEquals("", et.getText().toString());
        JsonArray onServer = feed("social", "1").getAsJsonArray("comments");
        assertEquals(2, onServer.size()); // the empty comment was never sent
        assertEquals("Is there a gluten-free one?", onServer.get(1).getAsJsonObject().get("text").getAsString());
        // The posted comment carries the session's user id, "1".
        assertEquals("1", onServer.get(1).getAsJsonObject().get("user_id").getAsString());

        back(comments);
        // The row only shows 2 comments after main reloads the feed on return.
        TestSupport.waitUntil(() -> TestSupport.texts(row(0)).contains("2 comments"));
        assertTrue(TestSupport.texts(row(0)).contains("2 people liked this"));
    }

    /** The server's answer sets the row's prayer icon. */
    @Test
    public void prayerLikeRowFollowsServerAnswer() throws Exception {
        openWall("1", R.id.miPrayerWall);
        assertEquals("Prayer wall", main.getTitle().toString());
        assertTrue(TestSupport.texts(row(0)).containsAll(List.of("2 people prayed", "1 comments", "Prayer")));
        // User 1's seeded prayer on feed 3 shows as selected, and clicking it below takes it back,
        // so the server count drops from 2 to 1.
        assertEquals(R.drawable.ic_prayer_selected, icon(row(0)));
        row(0).findViewById(R.id.llLike).performClick();
        TestSupport.waitUntil(() -> icon(row(0)) == R.drawable.ic_prayer);
        assertFalse(feed("prayer", "3").get("is_liked").getAsBoolean());
        assertEquals(1, feed("prayer", "3").get("feed_nooflikes").getAsInt());

        row(1).findViewById(R.id.llLike).performClick();
        TestSupport.waitUntil(() -> liked("prayer", "4"));
        // After the like is stored, the idle lets the row apply the answer before its icon is
        // read.
        idle(200);
        assertEquals(R.drawable.ic_prayer_selected, icon(row(1)));
    }

    @Test
    public void loggedOutLikeOnlyShowsMessageAndCommentsCannotBeWritten() throws Exception {
        openWall(null, R.id.miPrayerWall);
        row(0).findViewById(R.id.llLike).performClick();
        assertEquals("Login to like a feed", ShadowToast.getTextOfLatestToast());
        idle(200);
        // The count stays at the seeded 2 because a logged-out like sends nothing, and the row
        // shows the unselected icon even though user 1's prayer is counted.
        assertEquals(2, feed("prayer", "3").get("feed_nooflikes").getAsInt());
        assertEquals(R.drawable.ic_prayer, icon(row(0)));

        CommentActivity comments = openComments(row(0));
        assertTrue(TestSupport.texts(comments.getWindow().getDecorView()).contains("In our prayers."));
        // Logged out, the comment list is shown but its input layout is gone.
        assertEquals(View.GONE, comments.findViewById(R.id.rlCommentLayout).getVisibility());
    }

    /** A user the server does not know: the like and the comment are refused. */
    @Test
    public void refusedLikeAndCommentLeaveScreenAndServerAsTheyWere() throws Exception {
        openWall("99", R.id.miSocialWall);
        row(1).findViewById(R.id.llLike).performClick();
        // On the social wall the icon switches as soon as the row is clicked, then returns to
        // ic_like once the server refuses the like.
        assertEquals(R.drawable.ic_like_sel, icon(row(1)));
        TestSupport.waitUntil(() -> icon(row(1)) == R.drawable.ic_like);
        assertEquals(0, feed("social", "2").get("feed_nooflikes").getAsInt());

        CommentActivity comments = openComments(row(1));
        EditText et = comments.findViewById(R.id.etComments);
        et.setText("Hello");
        comments.findViewById(R.id.ivSubmitComment).performClick();
        TestSupport.waitUntil(() -> "Something went wrong try again!".equals(ShadowToast.getTextOfLatestToast()));
        // After the failed post the text is kept and the field stays enabled, so the user can send
        // it again.
        assertEquals("Hello", et.getText().toString());
        assertTrue(et.isEnabled());
        assertEquals(View.VISIBLE, comments.findViewById(R.id.llBroken).getVisibility());
        assertEquals(0, feed("social", "2").getAsJsonArray("comments").size());

        back(comments); // nothing posted: no reload, which would show the progress overlay at once
        // This is read at once after back, because a reload would make the overlay visible
        // straight away.
        assertEquals(View.GONE, main.findViewById(R.id.rlProgressLayout).getVisibility());
    }
}
