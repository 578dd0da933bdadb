/*
 * Declares a message call and paired show and hide progress calls; many other views here extend
 * it.
 */
package garnodex.app.views;

public interface CommonView {
    void showMessage(String s);
    void showProgress();
    void hideProgress();

}
