/*
 * Declares UI, listener and action bar setup plus a return call, on top of CommonView's message
 * and progress calls.
 */
package garnodex.app.views;

public interface AddDeliveryView extends CommonView {
    void initUI();
    void setListeners();
    void setActionbar();
    void returnToChackOut();
}
