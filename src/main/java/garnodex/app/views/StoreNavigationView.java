/*
 * Declares showing a StoreDetail list, a map for one store, back handling, hiding a menu and
 * viewing one store's details.
 */
package garnodex.app.views;

import java.util.ArrayList;

import garnodex.app.models.StoreDetail;

public interface StoreNavigationView {
    void setStoreDetailList(ArrayList<StoreDetail> storeDetails);
    void showMap(StoreDetail storeDetail);
    void setOnBackPressed();
    void hideMenu();
    /**
     * Takes the StoreDetail together with its position in the list.
     */
    void viewStoreDetails(StoreDetail storeDetail, int position);
}
