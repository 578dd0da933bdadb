/*
 * Wraps the list of products the server returns under products.
 */
package garnodex.app.responses;

import java.util.ArrayList;

import garnodex.app.models.Product;

public class ProductsResponse {

    private ArrayList<Product> products;

    public ArrayList<Product> getProducts() {
        return products;
    }
}
