/*
 * Adds to CommonView and CartView a call that fills the list from a ProductsResponse and one that
 * opens a chosen Product.
 */
package garnodex.app.views;

import garnodex.app.models.Product;
import garnodex.app.responses.ProductsResponse;

public interface ProductView extends CommonView, CartView {
    void setUpProductsList(ProductsResponse response);
    void openProductDetail(Product product);

}
