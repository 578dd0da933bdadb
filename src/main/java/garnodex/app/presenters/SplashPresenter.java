/*
 * Splash screen actions: initial setup, loading startup data and opening the store listing.
 */
package garnodex.app.presenters;

public interface SplashPresenter {
    void onCreate();

    void loadData();

    void openPlayStore();
}
