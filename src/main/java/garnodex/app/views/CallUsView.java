/*
 * Declares a setup call that takes the root View and a call that fills a list from CallUs items.
 */
package garnodex.app.views;

import android.view.View;

import java.util.ArrayList;

import garnodex.app.models.CallUs;

public interface CallUsView {
    void setCallUsAdapter(ArrayList<CallUs> callUsList);
    void initUI(View view);
}
