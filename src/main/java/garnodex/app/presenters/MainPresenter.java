/*
 * Contract for the main screen presenter: cart badge, drawer navigation, logout and first-time
 * setup.
 */
package garnodex.app.presenters;

import android.support.v4.widget.DrawerLayout;
import android.view.MenuItem;

public interface MainPresenter
{
    void checkCart();
    void openSuperFragment(MenuItem menuItem, DrawerLayout drawerLayout, String titleForActionbar, String tag);
    void logOut();
    void onCreate();
}
