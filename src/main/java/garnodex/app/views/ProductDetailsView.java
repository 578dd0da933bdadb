/*
 * Combines CommonView and CartView with product screen calls: setup, binding a Product, a banner
 * pager, attribute handling, quantity-driven price updates and opening checkout.
 */
package garnodex.app.views;

import java.util.ArrayList;

import garnodex.app.fragments.BannerFragment;
import garnodex.app.models.Product;

public interface ProductDetailsView extends CommonView, CartView {
    void initUI();
    void setData(Product product);
    void setListeners();
    void setPager(ArrayList<BannerFragment> fragments);
    void setActionbar();
    /**
     * This method and updateTotalAndQuantity both take the quantity as an int q.
     */
    void updatePriceAndTotal(int q);
    /**
     * Paired with setAttributes below, which takes the attribute strings to show.
     */
    void hideAttribute();
    void setAttributes(ArrayList<String> attributes);
    void openCheckOutActivity();
    void updateTotalAndQuantity(int q);
}
