/*
 * Wraps the store_details list of a server answer; each entry is one StoreDetail.
 */
package garnodex.app.responses;

import java.util.ArrayList;

import garnodex.app.models.StoreDetail;

public class StoreDetailsResponse {

    private ArrayList<StoreDetail> store_details;

    public ArrayList<StoreDetail> getStore_details() {
        return store_details;
    }
}
