package garnodex.app.models;

/**
 * A store and the number to call it on.
 */
public class CallUs {

    private String store_name;
    private String call_us;

    public String getStore_name() {
        return store_name;
    }

    public String getCall_us() {
        return call_us;
    }
}
