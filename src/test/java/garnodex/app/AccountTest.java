/*
 * Drives MainActivity's login area under Robolectric with native graphics, with the stub server as
 * the backend. Setup starts the server, brings the activity up and picks the login drawer entry,
 * so every test begins on the login form nested inside the content screen. The helpers type into
 * fields, click, wait for the progress overlay to leave and then drain the main looper, so the
 * assertions see the server's answer and any fragment switch. Success is judged from
 * SessionManager values, the fragment shown, the drawer lock mode, the navigation header's texts
 * and the visibility of the menu items.
 */
package garnodex.app;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import garnodex.app.fragments.CategoryFragment;
import garnodex.app.fragments.LoginFragment;
import garnodex.app.fragments.SignupFragment;
import garnodex.app.utils.SessionManager;

/**
 * Login and logout, sign up, Google and Facebook sign-in, from the drawer's login
 * entry of MainActivity against the API server replacement.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountTest {

    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private SessionManager session;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        // Reads the same SharedPreferences file the app writes, so login_state, user_name and
        // user_id can be checked directly.
        session = new SessionManager(main);
        TestSupport.choose(main, R.id.miLogin);
    }

    /** The screen in flContent, or the login or signup screen inside it for flUserContent. */
    private Fragment shown(int container) {
        Fragment content = main.getSupportFragmentManager().findFragmentById(R.id.flContent);
        // The login and signup forms live in the child fragment manager of the screen in
        // flContent, so a screen must already be in flContent when flUserContent is asked for.
        return container == R.id.flContent ? content : content.getChildFragmentManager().findFragmentById(container);
    }

    private EditText field(int id) {
        return (EditText) main.findViewById(id);
    }

    /** Types the values into the fields (id, text pairs), presses the button and waits for the server. */
    private void submit(int button, Object... idsAndTexts) {
        // The arguments come as id, text pairs, so the loop steps by two and uses slot i + 1 as
        // the text for the field in slot i.
        for (int i = 0; i < idsAndTexts.length; i += 2)
            field((Integer) idsAndTexts[i]).setText((String) idsAndTexts[i + 1]);
        main.findViewById(button).performClick();
        // The overlay stays visible while a request runs. Waiting for it to leave and then idling
        // the looper lets the response handler and any fragment transaction finish first. When
        // validation stops the form, the overlay never shows and the wait ends at once.
        TestSupport.waitUntil(() -> main.findViewById(R.id.rlProgressLayout).getVisibility() != View.VISIBLE);
        shadowOf(getMainLooper()).idle();
    }

    private void login(String email, String password) {
        submit(R.id.tvLogin, R.id.fhetEmail, email, R.id.fhetPassword, password);
    }

    private void signup(String name, String email, String password, String confirm, String mobile) {
        submit(R.id.tvSignup, R.id.fhetFullname, name, R.id.fhetEmail, email, R.id.fhetPassword, password,
                R.id.fhetConfirmPassword, confirm, R.id.fhetMobile, mobile, R.id.fhetAddress, "");
    }

    /** Home shows, the drawer is unlocked, its header shows the user and only logout is offered. */
    private void assertLoggedIn(String name, String email) {
        assertTrue(session.getBoolean("login_state"));
        assertEquals(name, session.getString("user_name"));
        assertTrue(shown(R.id.flContent) instanceof CategoryFragment);
        DrawerLayout drawer = main.findViewById(R.id.drawerLayout);
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawer.getDrawerLockMode(GravityCompat.START));
        NavigationView nav = main.findViewById(R.id.nvDrawer);
        // The header must hold exactly these two texts, name before email.
        assertEquals(List.of(name, email), TestSupport.texts(nav.getHeaderView(0)));
        assertTrue(nav.getMenu().findItem(R.id.miLogout).isVisible());
        assertFalse(nav.getMenu().findItem(R.id.miLogin).isVisible());
    }

    @Test
    public void loginWithPasswordThenLogout() {
        assertTrue(shown(R.id.flUserContent) instanceof LoginFragment);
        login("alice@example.com", "alice12");
        // A password one character short is refused with a toast and leaves the session logged
        // out; Alice is then user 1 on the stub server.
        assertEquals("Login failed! Try again", ShadowToast.getTextOfLatestToast());
        assertFalse(session.getBoolean("login_state"));
        login("alice@example.com", "alice123");
        assertLoggedIn("Alice Green", "alice@example.com");
        assertEquals("1", session.getString("user_id"));

        TestSupport.choose(main, R.id.miLogout);
        assertFalse(session.getBoolean("login_state"));
        // After logout user_id reads as empty, which is also what getString returns for a missing
        // key, and the header has no texts left.
        assertEquals("", session.getString("user_id"));
        NavigationView nav = main.findViewById(R.id.nvDrawer);
        assertEquals(List.of(), TestSupport.texts(nav.getHeaderView(0)));
        assertTrue(nav.getMenu().findItem(R.id.miLogin).isVisible());
    }

    @Test
    public void signupCreatesUserAndShowsPickedPicture() throws Exception {
        main.findViewById(R.id.tvSignup).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(shown(R.id.flUserContent) instanceof SignupFragment);

        // The profile picture: media permission (code 1, three permissions), then the picker.
        main.findViewById(R.id.ivProfileImage).performClick();
        // Tapping the picture asks for three media permissions with request code 1; the test
        // grants them and delivers the result itself by calling onRequestPermissionsResult.
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(1, asked.requestCode);
        assertEquals(3, asked.requestedPermissions.length);
        shadowOf(main.getApplication()).grantPermissions(asked.requestedPermissions);
        // A new int array is all zeros, and zero is PERMISSION_GRANTED, so all three count as
        // granted.
        int[] granted = new int[3];
        main.onRequestPermissionsResult(1, asked.requestedPermissions, granted);
        Intent picker = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, picker.getAction());
        // A 30x30 solid red PNG is written to a temp file and returned as the chooser's result
        // through its file URI.
        File png = File.createTempFile("pick", ".png");
        Bitmap red = Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(png)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        ImageView image = main.findViewById(R.id.ivProfileImage);
        // Loading is asynchronous, so the wait ends only once the view holds a 30-pixel-wide
        // bitmap; the red centre pixel at 15,15 shows that the picked image reached the view.
        TestSupport.waitUntil(() -> image.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 30);
        assertEquals(Color.RED, ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(15, 15));

        // Three attempts: a mismatched confirmation stops in the form, alice's email is refused by
        // the server as already taken, and the third attempt creates Carol as user 3.
        signup("Carol King", "carol@example.com", "carol1", "carol2", "555-0103");
        assertEquals("Password didn't matched", field(R.id.fhetConfirmPassword).getError().toString());
        signup("Carol King", "alice@example.com", "carol1", "carol1", "555-0103");
        assertEquals("Signup failed, Try again", ShadowToast.getTextOfLatestToast());
        assertFalse(session.getBoolean("login_state"));
        signup("Carol King", "carol@example.com", "carol1", "carol1", "555-0103");
        assertLoggedIn("Carol King", "carol@example.com");
        assertEquals("3", session.getString("user_id"));
    }

    /** Starts a sign-in with the button and hands its result back, as the sign-in service would. */
    private void signIn(int button, int resultCode, Intent data) {
        // Each sign-in button starts an activity for result; the test takes that intent and
        // answers it with the given code and data.
        main.findViewById(button).performClick();
        Intent started = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(started, resultCode, data);
        TestSupport.waitUntil(() -> main.findViewById(R.id.rlProgressLayout).getVisibility() != View.VISIBLE);
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void googleAndFacebookSignInCreateAndLogInTheUser() {
        // Cancelled results from both providers must leave the user logged out on the login form.
        signIn(R.id.tvGoogle, Activity.RESULT_CANCELED, null);
        signIn(R.id.tvFacebook, Activity.RESULT_CANCELED, null);
        assertFalse(session.getBoolean("login_state"));
        assertTrue(shown(R.id.flUserContent) instanceof LoginFragment);

        // The Google result carries id, display_name and email; afterwards the session holds Dan
        // as user 3, the next user on the server.
        signIn(R.id.tvGoogle, Activity.RESULT_OK, new Intent().putExtra("id", "g-7")
                .putExtra("display_name", "Dan Brown").putExtra("email", "dan@example.com"));
        assertLoggedIn("Dan Brown", "dan@example.com");
        assertEquals("3", session.getString("user_id"));

        TestSupport.choose(main, R.id.miLogout);
        TestSupport.choose(main, R.id.miLogin);
        // The Facebook result carries access_token, user_id, name and email, and Erin becomes user
        // 4.
        signIn(R.id.tvFacebook, Activity.RESULT_OK, new Intent().putExtra("access_token", "fb-token")
                .putExtra("user_id", "fb-9").putExtra("name", "Erin Lee").putExtra("email", "erin@example.com"));
        assertLoggedIn("Erin Lee", "erin@example.com");
        assertEquals("4", session.getString("user_id"));
    }

    @Test
    public void emptyFieldsAndDeniedMediaStopBeforeTheServer() {
        // Empty email and password put an error on each field, and no toast appears, while a
        // server failure would show one.
        login("", "");
        assertEquals("Username?", field(R.id.fhetEmail).getError().toString());
        assertEquals("Password?", field(R.id.fhetPassword).getError().toString());
        assertNull(ShadowToast.getLatestToast());

        main.findViewById(R.id.tvSignup).performClick();
        shadowOf(getMainLooper()).idle();
        // Only the password is filled: the four other checked fields get the mandatory-field
        // error, the password gets none, and no toast appears.
        signup("", "", "carol1", "", "");
        for (int id : new int[]{R.id.fhetFullname, R.id.fhetEmail, R.id.fhetConfirmPassword, R.id.fhetMobile})
            assertEquals(main.getString(R.string.mandatory_field), field(id).getError().toString());
        assertNull(field(R.id.fhetPassword).getError());
        assertNull(ShadowToast.getLatestToast());

        main.findViewById(R.id.ivProfileImage).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        // One denied permission out of three is enough to refuse: a toast asks for it, and none of
        // the started activities is the chooser.
        main.onRequestPermissionsResult(1, asked.requestedPermissions, new int[]{0, PackageManager.PERMISSION_DENIED, 0});
        assertEquals("Accept permission to user media", ShadowToast.getTextOfLatestToast());
        for (Intent started; (started = shadowOf(main).getNextStartedActivity()) != null; )
            assertNotEquals(Intent.ACTION_CHOOSER, started.getAction());
    }

    /** Recreated on the login screen (a rotation), the app opens home again. */
    @Test
    public void recreatedOnTheLoginScreenOpensHome() {
        // recreate destroys and rebuilds the activity as a rotation does, and home must then be in
        // flContent instead of the login screen.
        main = controller.recreate().get();
        shadowOf(getMainLooper()).idle();
        assertTrue(shown(R.id.flContent) instanceof CategoryFragment);
    }

    @Test
    public void continueWithoutLoginOpensHome() {
        // Continue skips login: home opens with the drawer unlocked, while the session stays
        // logged out and login is still offered.
        main.findViewById(R.id.tvContinue).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(shown(R.id.flContent) instanceof CategoryFragment);
        DrawerLayout drawer = main.findViewById(R.id.drawerLayout);
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawer.getDrawerLockMode(GravityCompat.START));
        assertFalse(session.getBoolean("login_state"));
        assertTrue(((NavigationView) main.findViewById(R.id.nvDrawer)).getMenu().findItem(R.id.miLogin).isVisible());
    }
}
