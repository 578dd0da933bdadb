/*
 * Declares UI setup from a root View, listener setup, and filling a list of Address items.
 */
package garnodex.app.views;

import android.view.View;

import java.util.ArrayList;

import garnodex.app.models.Address;

public interface DeliveryInfoView {
    void initUI(View view);
    void setListeners();
    void setAdresses(ArrayList<Address> addresses);
}
