/*
 * Wraps the list of stores the server returns under stores.
 */
package garnodex.app.responses;

import java.util.ArrayList;

import garnodex.app.models.CallUs;

public class CallUsResponse {

    private ArrayList<CallUs> stores;

    public ArrayList<CallUs> getStores() {
        return stores;
    }
}
