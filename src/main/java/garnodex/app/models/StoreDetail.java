package garnodex.app.models;

/**
 * A store with its address, contact, map position and weekly hours. Latitude and longitude are
 * decimal numbers in text form; is_open is worked out by the server.
 */
public class StoreDetail {

    private String store_name;
    private String store_address;
    private String store_contact;
    private String store_latitude;
    private String store_longitude;
    private boolean is_open;
    private OpeningTime store_time;

    public String getStore_name() {
        return store_name;
    }

    public String getStore_address() {
        return store_address;
    }

    public String getStore_contact() {
        return store_contact;
    }

    public String getStore_latitude() {
        return store_latitude;
    }

    public String getStore_longitude() {
        return store_longitude;
    }

    public boolean is_open() {
        return is_open;
    }

    public OpeningTime getStore_time() {
        return store_time;
    }
}
