/*
 * Declares UI setup from a root View, listener setup, and calls that show an Address and a time
 * string.
 */
package garnodex.app.views;

import android.view.View;

import garnodex.app.models.Address;

public interface OrderView {
    void initUI(View view);
    void setListener();
    void setData(Address address);
    void setTime(String time);
}
