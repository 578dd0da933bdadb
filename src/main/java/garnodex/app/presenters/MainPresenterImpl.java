/*
 * Coordinates the main screen by telling MainView what to show, reading login state from
 * SessionManager and the cart count from DatabaseHelper. onCreate builds the screen in a fixed
 * order. checkCart shows the cart badge only for a logged-in user with items. logOut clears the
 * session keys that login writes.
 */
package garnodex.app.presenters;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.view.MenuItem;

import garnodex.app.R;
import garnodex.app.database.DatabaseHelper;
import garnodex.app.fragments.UserInfoFragment;
import garnodex.app.utils.ActivityUtils;
import garnodex.app.utils.SessionManager;
import garnodex.app.views.MainView;

public class MainPresenterImpl implements MainPresenter
{
    Context context;
    MainView mainView;
    FragmentManager fragmentManager;
    DatabaseHelper databaseHelper;
    SessionManager sessionManager;


    public MainPresenterImpl(Context context, MainView mainView, FragmentManager fragmentManager)
    {
        this.context = context;
        this.mainView = mainView;
        this.fragmentManager = fragmentManager;
        this.databaseHelper = DatabaseHelper.getInstance(context);
        this.sessionManager = new SessionManager(context);
    }

    @Override
    public void onCreate()
    {
        // initUI is called before any other setup step, and listeners are attached last, after
        // home has been opened.
        mainView.initUI();
        mainView.setupDrawerContent();
        mainView.setupDrawerHeader();
        mainView.setupActionBar();
        mainView.openHome();
        mainView.setListeners();
    }

    @Override
    public void checkCart()
    {
        // A logged-out user never sees a cart badge; for a logged-in user the count is looked up
        // by the stored user_id, so 2 products shows 2 and 0 hides the badge.
        if (sessionManager.getBoolean("login_state") == true)
        {
            int noOfCart = databaseHelper.countProductsInCart(sessionManager.getString("user_id"));

            if (noOfCart > 0)
                mainView.showCart(noOfCart);
            else
                mainView.hideCart();
        }
        else
        {
            mainView.hideCart();
        }
    }

    @Override
    public void openSuperFragment(MenuItem menuItem, DrawerLayout drawerLayout, String titleForActionbar, String tag)
    {
        // Adds a UserInfoFragment built from tag into flContent, hides the menu item that opened
        // it, then closes the drawer and locks it closed so it can't be swiped open over the
        // fragment.
        UserInfoFragment userInfoFragment = UserInfoFragment.newInstance(tag);
        ActivityUtils.addFragmentToActivity(fragmentManager, userInfoFragment, R.id.flContent);
        menuItem.setVisible(false);
        drawerLayout.closeDrawers();
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        mainView.setActionbarTitle(titleForActionbar);
    }

    @Override
    public void logOut()
    {
        // Overwrites every key that onLoginSuccess writes, using empty strings instead of removing
        // them.
        sessionManager.setBoolean(false, "login_state");
        sessionManager.setString("user_id", "");
        sessionManager.setString("image_url", "");
        sessionManager.setString("user_name", "");
        sessionManager.setString("address", "");
        sessionManager.setString("email", "");
        sessionManager.setString("user_mobile", "");

        // The header is rebuilt after the session is cleared, and home is reopened before the
        // confirmation message.
        mainView.showLogOut(false);
        mainView.setupDrawerHeader();
        mainView.hideCart();
        mainView.openHome();

        mainView.showMessage("You've successfully logged out from " + context.getString(R.string.app_name));
    }
}
