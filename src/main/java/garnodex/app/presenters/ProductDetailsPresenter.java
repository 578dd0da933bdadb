/*
 * Contract for the product details screen: attribute-based pricing, cart updates, checkout, image
 * pages, initial setup and cart badge refresh.
 */
package garnodex.app.presenters;

import android.widget.Spinner;

import java.util.ArrayList;

import garnodex.app.fragments.BannerFragment;
import garnodex.app.models.Product;

public interface ProductDetailsPresenter
{
    void setProductPrice(Spinner spinnerAttribute);
    void addToCart(Product product, int price, int quantity, String attribute, String store_id);

    void proceedToCheckout(String store_id);

    ArrayList<BannerFragment> prepareFragmentsFromProductImages(Product product);
    void onCreate();

    void checkCart();
}
