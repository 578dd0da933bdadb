/*
 * One product line of the cart: product id, name, quantity and the chosen attribute as text. All
 * four fields can be changed through setters, and either constructor may be used.
 */
package garnodex.app.models;

/**
 * One product line of the cart as shown at checkout and sent with an order.
 */
public class Cart {

    private String id;
    private String name;
    /**
     * A plain int with no bounds check, so zero or negative quantities are kept as given.
     */
    private int quantity;
    /**
     * Null when the object is built with the empty constructor and not set afterwards.
     */
    private String attribute;

    public Cart() {
    }

    public Cart(String id, String name, int quantity, String attribute) {
        this.id = id;
        this.name = name;
        this.quantity = quantity;
        this.attribute = attribute;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public String getAttribute() {
        return attribute;
    }

    public void setAttribute(String attribute) {
        this.attribute = attribute;
    }
}
