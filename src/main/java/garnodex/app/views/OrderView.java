package garnodex.app.views;

import android.view.View;

import garnodex.app.models.Address;

public interface OrderView {
    void initUI(View view);
    /**
     * Declared as setistener; overrides must use this exact spelling.
     */
    void setistener();
    void setData(Address address);
    void setTime(String time);
}
