/*
 * Contract for the call-us screen: set up its view, dial a store and pass on permission results.
 */
package garnodex.app.presenters;

import android.support.annotation.NonNull;
import android.view.View;

import garnodex.app.models.CallUs;

public interface CallUsPresenter {
    void onViewCreated(View view);
    void callStore(CallUs callUs);

    void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults);
}
