/*
 * Runs the splash screen's startup checks as a chain of network calls. loadData fetches core
 * details. onCoreLoaded continues only if the status is active and the server's Android version
 * equals the installed version name, and then it fetches branches. onBranchLoaded saves the
 * branches through the shared database helper, sets a session flag and opens the main screen. Any
 * failure hides the progress and shows a message instead.
 */
package garnodex.app.presenters;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import garnodex.app.APIdata.APIInteractor;
import garnodex.app.APIdata.APIInteractorImpl;
import garnodex.app.R;
import garnodex.app.database.DatabaseHelper;
import garnodex.app.models.Core;
import garnodex.app.responses.BranchResponse;
import garnodex.app.utils.ApplicationUtils;
import garnodex.app.utils.SessionManager;
import garnodex.app.views.SplashView;

public class SplashPresenterImpl implements SplashPresenter, APIInteractor.OnBranchLoadedListener, APIInteractor.OnCoreDetailLoadedListener {

    SplashView splashView;
    APIInteractor apiInteractor;
    DatabaseHelper databaseHelper;
    SessionManager sessionManager;

    Context context;

    public SplashPresenterImpl(Context context, SplashView splashView) {
        this.context = context;
        this.splashView = splashView;

        apiInteractor = new APIInteractorImpl(context, ApplicationUtils.generateStaticURL());
        databaseHelper = DatabaseHelper.getInstance(context);
        sessionManager = new SessionManager(context);
    }

    @Override
    public void onCreate() {
        splashView.initUI();
        splashView.setListener();
        // When the session flag is_mandatory is set, the critical screen shows at once and the
        // handler that would continue startup is never started.
        if(sessionManager.getBoolean("is_mandatory")){
            splashView.showOrHideCritical(true);
        }else {
            splashView.startHandler();
        }
    }

    @Override
    public void loadData() {
        if (splashView != null) {
            splashView.showProgress();

            if (ApplicationUtils.checkInternet(context)) {
                apiInteractor.getCoreDetailsFromServer(this);
            } else {
                splashView.hideProgress();
                splashView.showMessage(context.getString(R.string.no_internet));
            }
        }
    }

    @Override
    public void openPlayStore() {
        final String appPackageName = context.getPackageName();
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    @Override
    public void onBranchLoaded(BranchResponse branchResponse) {
        databaseHelper.insertBranch(branchResponse.getBranches());
        sessionManager.setBoolean(true, "branch_available");

        if(splashView != null){
            splashView.startMain();
        }
    }

    @Override
    public void onCoreLoaded(Core core) {
        // Any status other than "active", compared ignoring case, stops startup and shows the
        // server's status message.
        if(core.getStatus().equalsIgnoreCase("active")){
            splashView.showOrHideStatusLayout(false);

            String version = getVersionName();
            // The versions must match as whole strings, ignoring case. For example, a server value
            // of "1.2" against an installed "1.2.0" counts as a mismatch and shows the critical
            // screen.
            if(core.getVersion().getAndroid().equalsIgnoreCase(version)){
                splashView.showOrHideCritical(false);
                if(ApplicationUtils.checkInternet(context)){
                    apiInteractor.getBranchesFromServer(this);
                }else {
                    splashView.hideProgress();
                    splashView.showMessage(context.getString(R.string.no_internet));
                }
            }else {
                splashView.hideProgress();
                splashView.showOrHideCritical(true);
            }
        }else {
            splashView.hideProgress();
            splashView.showOrHideStatusLayout(true);
            splashView.setCoreData(core.getStatus_message());
        }
    }

    /**
     * Reads the versionName of this app's own package from the package manager.
     */
    private String getVersionName() {
        PackageInfo pInfo = null;
        try {
            pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return pInfo.versionName;
    }

    @Override
    public void onLoadingFailed() {
        if (splashView != null) {
            splashView.hideProgress();
            splashView.showMessage("Loading Failed. Restart "+context.getString(R.string.app_name));
        }
    }
}
