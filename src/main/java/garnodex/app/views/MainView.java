/*
 * Combines CommonView and CartView with setup calls for UI, action bar, drawer header, drawer
 * content and listeners, plus drawer, logout and robot toggles and navigation calls.
 */
package garnodex.app.views;

public interface MainView extends CommonView, CartView {
    void initUI();
    void setupActionBar();
    void setupDrawerHeader();
    void setListeners();
    void setActionbarTitle(String s);
    void setupDrawerContent();
    void unlockDrawer();
    void showLogOut(boolean show);
    void showOrHideRobot(boolean show);
    /**
     * Takes both a name and a title string for the screen to open.
     */
    void openSuperFragment(String name, String title);
    void openHome();
}
