/*
 * Carries one order: the buyer and store ids, delivery address, city and country, receiving time,
 * the asap flag, the total and the cart lines. The constructor sets every field once and the
 * getters hand the values back unchanged; there are no setters, so a different order means
 * building a new Order.
 */
package garnodex.app.models;

import java.util.ArrayList;

/**
 * An order about to be placed. Its fields are sent to the server as separate form fields.
 */
public class Order {

    private String business_app_user_id;
    private String store_id;
    private String address;
    private String city;
    private String country;
    private String receiving_time;
    private boolean asap;
    /**
     * total is kept as text exactly as passed in; nothing here adds it up from products.
     */
    private String total;
    /**
     * The constructor keeps the caller's list itself, not a copy, so later edits to that list show
     * up in getProducts; prepareOrderJson can turn it into the JSON array of lines.
     */
    private ArrayList<Cart> products;

    public Order(String business_app_user_id, String store_id, String address, String city, String country,
                 String receiving_time, boolean asap, String total, ArrayList<Cart> products) {
        this.business_app_user_id = business_app_user_id;
        this.store_id = store_id;
        this.address = address;
        this.city = city;
        this.country = country;
        this.receiving_time = receiving_time;
        this.asap = asap;
        this.total = total;
        this.products = products;
    }

    public String getBusiness_app_user_id() {
        return business_app_user_id;
    }

    public String getStore_id() {
        return store_id;
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public String getReceiving_time() {
        return receiving_time;
    }

    public boolean isAsap() {
        return asap;
    }

    public String getTotal() {
        return total;
    }

    public ArrayList<Cart> getProducts() {
        return products;
    }
}
