/*
 * Contract for the product list screen: load for a category and store, and refresh the cart badge.
 */
package garnodex.app.presenters;

public interface ProductPresenter
{
    void onProductActivityCreate(String catId, String storeId);
    void checkCart();

}
