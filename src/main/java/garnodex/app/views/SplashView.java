/*
 * Adds to CommonView calls for UI setup, a handler start, opening the main screen, core data text,
 * two layout toggles and a listener.
 */
package garnodex.app.views;

public interface SplashView extends CommonView{
    void initUI();
    void startHandler();
    void startMain();
    void setCoreData(String name);
    void showOrHideStatusLayout(boolean show);
    void showOrHideCritical(boolean show);
    void setListener();
}
