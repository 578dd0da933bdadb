/*
 * Declares UI setup from a root View followed by a separate listener setup call.
 */
package garnodex.app.views;

import android.view.View;

public interface LoginView {
    void initUI(View view);
    void setListeners();
}
