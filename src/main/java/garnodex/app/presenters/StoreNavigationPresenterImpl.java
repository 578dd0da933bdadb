/*
 * Presents the store locator. onViewCreated fetches store details from the API, and
 * onStoreDetailLoaded keeps them and hands them to the view, or shows the empty-state robot.
 * setMarkersInMap adds one marker for each store with parseable coordinates, titled with the store
 * name. onMarkerPressed matches a tapped marker back to a store by that title, so markers and the
 * kept list are linked only through store names. After the call permission is granted, a phone
 * call is placed to a number stored in the session.
 */
package garnodex.app.presenters;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Calendar;

import garnodex.app.APIdata.APIInteractor;
import garnodex.app.APIdata.APIInteractorImpl;
import garnodex.app.R;
import garnodex.app.models.StoreDetail;
import garnodex.app.utils.ApplicationUtils;
import garnodex.app.utils.SessionManager;
import garnodex.app.views.MainView;
import garnodex.app.views.StoreNavigationView;

public class StoreNavigationPresenterImpl implements StoreNavigationPresenter, APIInteractor.OnStoreDetailLoadedListener {

    private Context context;
    private MainView mainView;
    private StoreNavigationView storeNavigationView;
    /**
     * Set only by onStoreDetailLoaded with a non-empty list. onMarkerPressed iterates over it, so
     * it must be loaded before any marker is tapped.
     */
    private ArrayList<StoreDetail> storeDetails;

    private APIInteractor apiInteractor;
    private SessionManager sessionManager;

    public StoreNavigationPresenterImpl(MainView mainView, StoreNavigationView storeNavigationView, Context context) {
        this.context = context;
        this.mainView = mainView;
        this.storeNavigationView = storeNavigationView;

        apiInteractor = new APIInteractorImpl(context, ApplicationUtils.generateStaticURL());

        sessionManager = new SessionManager(context);
    }

    @Override
    public void onViewCreated() {
        if (mainView != null) {
            mainView.showProgress();
            storeNavigationView.setOnBackPressed();
            if (ApplicationUtils.checkInternet(context)) {
                apiInteractor.getStoreDetailsFromServer(this);
            } else {
                mainView.hideProgress();
                mainView.showOrHideRobot(true);
                mainView.showMessage(context.getString(R.string.no_internet));
            }
        }
    }

    @Override
    public void animateMapCamera(GoogleMap googleMap, LatLng latLng, int zoomLevel) {
        // Jumps to the position at zoom 10 first, then animates over 2000 ms to the requested
        // level. For example, 15 zooms in from 10.
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 10));
        googleMap.animateCamera(CameraUpdateFactory.zoomTo(zoomLevel), 2000, null);
    }

    @Override
    public void setMarkersInMap(GoogleMap googleMap, ArrayList<StoreDetail> storeDetails) {
        // Stays false if every store lacks coordinates or fails to parse, and in that case the
        // menu is hidden.
        boolean isAnyLocationAvailable = false;
        for (StoreDetail storeDetail : storeDetails) {
            if (!TextUtils.isEmpty(storeDetail.getStore_latitude()) && !TextUtils.isEmpty(storeDetail.getStore_longitude())) {
                try {
                    double latitude = ApplicationUtils.formatDouble(storeDetail.getStore_latitude());
                    double longitude = ApplicationUtils.formatDouble(storeDetail.getStore_longitude());
                    isAnyLocationAvailable = true;
                    LatLng latLng = new LatLng(latitude, longitude);
                    MarkerOptions markerOption = new MarkerOptions().title(storeDetail.getStore_name()).position(latLng).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker));
                    googleMap.addMarker(markerOption);
                } catch (NumberFormatException e) {
                    Toast.makeText(context, "The location is " + storeDetail.getStore_latitude() + " & " + storeDetail.getStore_longitude(), Toast.LENGTH_SHORT).show();
                }
            }
        }
        if (!isAnyLocationAvailable) {
            storeNavigationView.hideMenu();
        }
    }

    @Override
    public void switchMapAndList(MapView mvStores, RecyclerView rvStores, boolean isMapOn) {
        // isMapOn is the state before the switch: true hides the map and shows the list, and false
        // does the reverse.
        if (isMapOn) {
            mvStores.startAnimation(ApplicationUtils.loadFadeOutAnimation(context));
            rvStores.startAnimation(ApplicationUtils.loadTranslateUpAnimation(context));
            mvStores.setVisibility(View.GONE);
            rvStores.setVisibility(View.VISIBLE);
        } else {
            mvStores.setVisibility(View.VISIBLE);
            rvStores.setVisibility(View.GONE);
            mvStores.startAnimation(ApplicationUtils.loadTranslateUpAnimation(context));
        }
    }

    @Override
    public void onMarkerPressed(Marker marker) {
        for (StoreDetail aStoreDetail : storeDetails) {
            // Titles are compared ignoring case, and the loop stops at the first match, so when
            // store names repeat the earliest store in the list wins.
            if (marker.getTitle().equalsIgnoreCase(aStoreDetail.getStore_name())) {
                storeNavigationView.viewStoreDetails(aStoreDetail, getToday());
                break;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Only request code 12 is handled. The number comes from the session key due_number,
            // and nothing is dialled if it is empty.
            case 12: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    String number = sessionManager.getString("due_number");
                    if (!TextUtils.isEmpty(number)) {
                        ApplicationUtils.callThisNumber(number, context);
                    }
                } else {
                    if (mainView != null) {
                        mainView.showMessage("Accept permission to call phone");
                    }
                }
            }
        }
    }

    /**
     * Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday) in the device's default time zone.
     */
    private int getToday() {
        return Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
    }

    @Override
    public void onStoreDetailLoaded(ArrayList<StoreDetail> storeDetails) {
        if (storeNavigationView != null) {
            if (storeDetails.size() > 0) {
                mainView.showOrHideRobot(false);
                this.storeDetails = storeDetails;
                storeNavigationView.setStoreDetailList(storeDetails);
            } else {
                mainView.showOrHideRobot(true);
                storeNavigationView.hideMenu();
            }
        }
        // The progress belongs to the main view, so it is hidden even when the store view is null.
        mainView.hideProgress();
    }

    @Override
    public void onFailed() {
        mainView.hideProgress();
        storeNavigationView.hideMenu();
        mainView.showOrHideRobot(true);
        mainView.showMessage("Failed to load branches, try again");
    }
}
