/*
 * Loads the store's call-us numbers from the server and lets the user dial them. onViewCreated
 * sets up the view, shows progress and, when online, asks APIInteractor for the list. The reply
 * comes back to onCallUsLoded or onFailed, which hide the progress and show or hide the robot view
 * depending on whether entries arrived. Permission results for request code 12 dial the number
 * kept in the session under due_number.
 */
package garnodex.app.presenters;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;

import garnodex.app.APIdata.APIInteractor;
import garnodex.app.APIdata.APIInteractorImpl;
import garnodex.app.R;
import garnodex.app.models.CallUs;
import garnodex.app.utils.ApplicationUtils;
import garnodex.app.utils.SessionManager;
import garnodex.app.views.CallUsView;
import garnodex.app.views.MainView;

public class CallUsPresenterImpl implements CallUsPresenter,
        APIInteractor.OnCallUsLodedListener {

    private Context context;
    private CallUsView callUsView;
    private APIInteractor apiInteractor;
    private MainView mainView;
    private SessionManager sessionManager;

    public CallUsPresenterImpl(Context context, CallUsView callUsView) {
        this.context = context;
        this.callUsView = callUsView;
        this.apiInteractor = new APIInteractorImpl(context, ApplicationUtils.generateStaticURL());
        // The context must implement MainView, or this cast throws ClassCastException when the
        // presenter is built.
        this.mainView = (MainView) context;
        this.sessionManager = new SessionManager(context);
    }

    @Override
    public void onViewCreated(View view) {
        callUsView.initUI(view);
        if (mainView != null) {
            mainView.showProgress();
            if (ApplicationUtils.checkInternet(context)) {
                apiInteractor.getCallUs(this);
            } else {
                // Progress was shown before the connectivity check, so it is hidden again here
                // when no request is sent.
                mainView.hideProgress();
                mainView.showMessage(context.getString(R.string.no_internet));
            }
        }
    }

    @Override
    public void callStore(CallUs callUs) {
        // Dials whatever the call_us field of the chosen entry holds, through ApplicationUtils.
        ApplicationUtils.callThisNumber(callUs.getCall_us(), context);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            // Only request code 12 is handled; any other code has no effect.
            case 12: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // A grant dials the number saved under due_number; an empty or missing number
                    // is skipped without a message.
                    String number = sessionManager.getString("due_number");
                    if (!TextUtils.isEmpty(number)) {
                        ApplicationUtils.callThisNumber(number, context);
                    }
                } else {
                    if (mainView != null) {
                        mainView.showMessage("Accept permission to call phone");
                    }
                }
                break;
            }
        }
    }

    @Override
    public void onCallUsLoded(ArrayList<CallUs> callUsArrayList) {
        // An empty list shows the robot view and no adapter is set; progress is hidden in both
        // cases.
        if (callUsArrayList.size() > 0) {
            mainView.showOrHideRobot(false);
            callUsView.setCallUsAdapter(callUsArrayList);
        } else {
            mainView.showOrHideRobot(true);
        }
        mainView.hideProgress();
    }

    @Override
    public void onFailed() {
        mainView.hideProgress();
        mainView.showOrHideRobot(true);
        mainView.showMessage("Loding Failed, Try Again!");
    }
}
