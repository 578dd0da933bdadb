/*
 * Contract for the store locator screen. It covers loading stores, placing and focusing map
 * markers, toggling between the map and a list, opening a store from a tapped marker, and
 * permission results.
 */
package garnodex.app.presenters;

import android.support.v7.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;

import garnodex.app.models.StoreDetail;

public interface StoreNavigationPresenter {

    void onViewCreated();

    void animateMapCamera(GoogleMap googleMap, LatLng latLng, int zoomLevel);

    void setMarkersInMap(GoogleMap googleMap, ArrayList<StoreDetail> storeDetails);

    void switchMapAndList(MapView mvStores, RecyclerView rvStores, boolean isMapOn);

    void onMarkerPressed(Marker marker);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
