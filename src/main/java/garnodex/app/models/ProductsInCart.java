/*
 * Holds one cart row with its id, name, quantity, attribute and totalCost, each set once in the
 * constructor. The caller passes totalCost already multiplied, e.g. a price of 40 with quantity 3
 * gives 120; nothing here recomputes it.
 */
package garnodex.app.models;

/**
 * One row of the local cart table; totalCost is the line price times the quantity.
 */
public class ProductsInCart {

    private String id;
    private String name;
    private int quantity;
    private String attribute;
    private int totalCost;

    public ProductsInCart(String id, String name, int quantity, String attribute, int totalCost) {
        this.id = id;
        this.name = name;
        this.quantity = quantity;
        this.attribute = attribute;
        this.totalCost = totalCost;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getQuantity() {
        return quantity;
    }

    public String getAttribute() {
        return attribute;
    }

    public int getTotalCost() {
        return totalCost;
    }
}
