/*
 * Declares showing a cart with an item count and hiding it; several other views here extend it.
 */
package garnodex.app.views;

public interface CartView {
    void showCart(int itemCount);
    void hideCart();
}
