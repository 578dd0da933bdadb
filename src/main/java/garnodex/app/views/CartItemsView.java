/*
 * Declares a setup call that takes the root View and a call that fills a list of Cart items.
 */
package garnodex.app.views;

import android.view.View;

import java.util.ArrayList;

import garnodex.app.models.Cart;

public interface CartItemsView {
    void initUI(View view);
    void setUpCartItems(ArrayList<Cart> carts);
}
