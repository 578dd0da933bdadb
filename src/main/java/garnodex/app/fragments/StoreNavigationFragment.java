/*
 * Shows stores either as a RecyclerView list or as markers on a MapView, with a menu item to
 * switch between them and an overlay card for one store's details. onViewCreated binds views,
 * starts asynchronous map loading, and creates the presenter, which then drives the fragment
 * through setStoreDetailList, showMap, viewStoreDetails, hideMenu and setOnBackPressed. The store
 * list and the GoogleMap can arrive in either order, and whichever arrives second places the
 * markers. The isMapOn and isDetailsOn flags record what is on screen and are read by the menu,
 * back-key, close and touch handlers. The MapView's lifecycle calls are forwarded by hand.
 */
package garnodex.app.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.Calendar;

import garnodex.app.R;
import garnodex.app.adapter.StoreDetailAdapter;
import garnodex.app.models.OpeningTime;
import garnodex.app.models.StoreDetail;
import garnodex.app.presenters.StoreNavigationPresenter;
import garnodex.app.presenters.StoreNavigationPresenterImpl;
import garnodex.app.utils.ApplicationUtils;
import garnodex.app.views.MainView;
import garnodex.app.views.StoreNavigationView;

/**
 * This Fragment shows the stores. Android's MapView has been used to complete this. This fragment
 * provides two kinds of view, list view and map view, depending on the user's choice.
 */
public class StoreNavigationFragment extends Fragment implements StoreNavigationView
        , OnMapReadyCallback {

    //Presenter
    private StoreNavigationPresenter storeNavigationPresenter;

    //Components
    private MenuItem storeMenu;
    /**
     * Stays null until onMapReady, so store data that arrives first gets its markers there.
     */
    private GoogleMap googleMap;
    /**
     * Null until setStoreDetailList is called; the menu toggle only acts when this holds at least
     * one store.
     */
    private ArrayList<StoreDetail> storeDetails;
    private RecyclerView rvStoreDetails;
    private StoreDetailAdapter storeDetailAdapter;
    private MapView mvStoreLocations;
    private Context context;
    private RelativeLayout rlDetails;
    private View vBlankView;
    private CardView cvDetails;
    private ImageView ivStoreThumb, ivCloseDetails, ivCall, ivIndicator;
    private TextView tvStoreName, tvStoreAddress, tvStoreContact, tvOpenOrClose, tvGotoMap,
            tvSatLabel, tvSatTime, tvSunLabel, tvSunTime, tvMonLabel, tvMonTime, tvTueLabel,
            tvTueTime, tvWedLabel, tvWedTime, tvThursLabel, tvThursTime, tvFriLabel, tvFriTime;
    /**
     * Set when the details card opens, so the call button dials the contact of that store.
     */
    private StoreDetail viewedStore;
    /**
     * The handlers below flip these flags in step with the matching visibility changes, so the
     * toggle and close logic can read them instead of querying views.
     */
    private boolean isDetailsOn = false, isMapOn = false;
    private LinearLayout llSchedule, llShowSchedule;

    public StoreNavigationFragment() {
        // Required empty public constructor
    }


    public static StoreNavigationFragment newInstance() {
        StoreNavigationFragment fragment = new StoreNavigationFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * This Callback method enables the options menu and inflates the layout of this Fragment.
     *
     * @param inflater           as inflater
     * @param container          as container
     * @param savedInstanceState as savedInstanceState
     * @return View as view of this Fragment
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without this call onCreateOptionsMenu is not invoked, storeMenu stays null, and the icon
        // changes below would have no item to act on.
        setHasOptionsMenu(true);
        return inflater.inflate(R.layout.fragment_store_navigation, container, false);
    }

    /**
     * This Callback method is used to inflate the menu for the map icon.
     *
     * @param menu     as menu
     * @param inflater as inflater
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.store_menu, menu);
        // Kept so that later code can swap the map/list icon or hide the item. It is null until
        // the menu has been created.
        storeMenu = menu.findItem(R.id.miStoreView);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * This Callback method is used to switch between the map and the list.
     *
     * @param item as item
     * @return boolean as result of the super implementation
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.miStoreView) {
            // Switching only happens when at least one store is loaded; with a null or empty list
            // the item hides itself instead.
            if (storeDetails != null && storeDetails.size() > 0) {
                if (isMapOn){
                    // The current isMapOn is passed before it is flipped, so the presenter
                    // receives the state being left. true here means the map is showing and the
                    // list should return.
                    storeNavigationPresenter.switchMapAndList(mvStoreLocations, rvStoreDetails, isMapOn);
                    storeMenu.setIcon(R.drawable.ic_action_map);
                    isMapOn = false;
                }else {
                    // Before the map is revealed, the camera is moved to the first store at zoom
                    // 10, a wider view than the zoom 15 that showMap uses for a single store.
                    storeNavigationPresenter.animateMapCamera(googleMap, getLatLng(), 10);
                    storeNavigationPresenter.switchMapAndList(mvStoreLocations, rvStoreDetails, isMapOn);
                    storeMenu.setIcon(R.drawable.ic_action_list);
                    isMapOn = true;
                }
            } else {
                storeMenu.setVisible(false);
            }
        }
        // The super result is returned for every item, including miStoreView, so selection is not
        // reported as consumed here.
        return super.onOptionsItemSelected(item);
    }

    /**
     * This method is used to return the latitude and longitude of the first store.
     *
     * @return LatLng as latitude and longitude
     */
    private LatLng getLatLng() {
        // Coordinates are stored as strings. Double.parseDouble turns "23.81" into 23.81 and
        // throws NumberFormatException on non-numeric text. Only index 0 is read, so the list must
        // not be empty.
        double lat = Double.parseDouble(storeDetails.get(0).getStore_latitude());
        double lon = Double.parseDouble(storeDetails.get(0).getStore_longitude());
        return new LatLng(lat, lon);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // context must be set before initUI, because setUpRecycler, the presenter constructor and
        // the animations all use it.
        this.context = getActivity();
        // Listeners are attached after initUI because they reference the fields bound there.
        initUI(view, savedInstanceState);
        setListeners();
    }

    /**
     * This Method is used to initializes the UI of this Fragment.
     *
     * @param view               as view
     * @param savedInstanceState as savedInstanceState
     */
    private void initUI(View view, Bundle savedInstanceState) {
        rvStoreDetails = (RecyclerView) view.findViewById(R.id.rvStoreDetails);
        mvStoreLocations = (MapView) view.findViewById(R.id.mvStores);
        // The recycler and map are configured as soon as they are found. setUpMap needs
        // savedInstanceState for the MapView's own onCreate.
        setUpRecycler();
        setUpMap(savedInstanceState);
        rlDetails = (RelativeLayout) view.findViewById(R.id.rlDetails);
        vBlankView = view.findViewById(R.id.vBlankView);
        cvDetails = (CardView) view.findViewById(R.id.incStoreDetails);
        // Card children are searched inside cvDetails, so these IDs resolve within the included
        // details card.
        ivStoreThumb = (ImageView) cvDetails.findViewById(R.id.ivStoreThumb);
        ivIndicator = (ImageView) cvDetails.findViewById(R.id.ivIndicator);
        ivCloseDetails = (ImageView) cvDetails.findViewById(R.id.ivCloseDetails);
        ivCall = (ImageView) cvDetails.findViewById(R.id.ivCall);
        // On this screen the card shows its close icon and hides its go-to-map link.
        ivCloseDetails.setVisibility(View.VISIBLE);
        tvStoreName = (TextView) cvDetails.findViewById(R.id.tvStoreName);
        tvOpenOrClose = (TextView) cvDetails.findViewById(R.id.tvOpenOrClose);
        tvStoreAddress = (TextView) cvDetails.findViewById(R.id.tvStoreAddress);
        tvStoreContact = (TextView) cvDetails.findViewById(R.id.tvStoreContact);
        tvFriLabel = (TextView) cvDetails.findViewById(R.id.tvFriLabel);
        tvFriTime = (TextView) cvDetails.findViewById(R.id.tvFriTime);
        tvSatLabel = (TextView) cvDetails.findViewById(R.id.tvSatLabel);
        tvSatTime = (TextView) cvDetails.findViewById(R.id.tvSatTime);
        tvSunLabel = (TextView) cvDetails.findViewById(R.id.tvSunLabel);
        tvSunTime = (TextView) cvDetails.findViewById(R.id.tvSunTime);
        tvMonLabel = (TextView) cvDetails.findViewById(R.id.tvMonLabel);
        tvMonTime = (TextView) cvDetails.findViewById(R.id.tvMonTime);
        tvTueLabel = (TextView) cvDetails.findViewById(R.id.tvTueLabel);
        tvTueTime = (TextView) cvDetails.findViewById(R.id.tvTueTime);
        tvWedLabel = (TextView) cvDetails.findViewById(R.id.tvWedLabel);
        tvWedTime = (TextView) cvDetails.findViewById(R.id.tvWedTime);
        tvThursLabel = (TextView) cvDetails.findViewById(R.id.tvThursLabel);
        tvThursTime = (TextView) cvDetails.findViewById(R.id.tvThursTime);
        tvGotoMap = (TextView) cvDetails.findViewById(R.id.tvGotoMap);
        tvGotoMap.setVisibility(View.GONE);
        llShowSchedule = (LinearLayout) cvDetails.findViewById(R.id.llShowSchedule);
        llSchedule = (LinearLayout) cvDetails.findViewById(R.id.llSchedule);
        // The card starts hidden, which matches isDetailsOn starting as false.
        rlDetails.setVisibility(View.GONE);
        // The host activity is cast to MainView, so it must implement that interface or a
        // ClassCastException follows. The presenter is created only after all widgets are bound,
        // so any view callbacks it makes find them ready.
        storeNavigationPresenter = new StoreNavigationPresenterImpl((MainView) context, this, context);
        storeNavigationPresenter.onViewCreated();
    }

    /**
     * This Method is used to set the listeners for this Fragment
     */
    private void setListeners() {
        llShowSchedule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the weekly schedule. Hiding slides it up and shows the down arrow;
                // showing slides it down and shows the up arrow.
                if (llSchedule.getVisibility() == View.VISIBLE) {
                    llSchedule.setVisibility(View.GONE);
                    llSchedule.startAnimation(ApplicationUtils.loadSlideUpAnimation(context));
                    ApplicationUtils.setDrawable(ivIndicator, R.drawable.ic_indicator_down);
                } else {
                    llSchedule.setVisibility(View.VISIBLE);
                    llSchedule.startAnimation(ApplicationUtils.loadSlideDownAnimation(context));
                    ApplicationUtils.setDrawable(ivIndicator, R.drawable.ic_indicator_up);
                }
            }
        });
        // Closing the card only acts while it is open, which avoids replaying the fade-out on a
        // view that is already hidden.
        ivCloseDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isDetailsOn) {
                    rlDetails.setVisibility(View.GONE);
                    rlDetails.startAnimation(ApplicationUtils.loadFadeOutAnimation(context));
                    isDetailsOn = false;
                }
            }
        });
        // Any touch on the blank area closes an open card, whatever the motion event type.
        vBlankView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (isDetailsOn) {
                    rlDetails.setVisibility(View.GONE);
                    rlDetails.startAnimation(ApplicationUtils.loadFadeOutAnimation(context));
                    isDetailsOn = false;
                }
                // Returning false leaves the touch unconsumed, so it still reaches the views
                // underneath.
                return false;
            }
        });
        ivCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the store recorded by the last viewStoreDetails call.
                ApplicationUtils.callThisNumber(viewedStore.getStore_contact(), context);
            }
        });
    }

    /**
     * This Method is used to set the RecyclerView.
     */
    private void setUpRecycler() {
        // A vertical LinearLayoutManager is required before the adapter can lay out rows.
        // setHasFixedSize tells the RecyclerView that adapter changes do not alter its own size.
        rvStoreDetails.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(context);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        rvStoreDetails.setLayoutManager(llm);
    }

    /**
     * This Method is used to set the Map
     *
     * @param savedInstanceState as savedInstanceState
     */
    private void setUpMap(Bundle savedInstanceState) {
        // MapView needs onCreate forwarded before any other use. It starts hidden so the list
        // shows first, and getMapAsync later delivers the GoogleMap to onMapReady.
        mvStoreLocations.onCreate(savedInstanceState);
        mvStoreLocations.setVisibility(View.GONE);
        mvStoreLocations.getMapAsync(this);
    }

    /**
     * This lifecycle method is used to intimate MapView.
     */
    @Override
    public void onResume() {
        super.onResume();
        // MapView does not follow the fragment lifecycle on its own, so resume, pause and destroy
        // are forwarded explicitly.
        mvStoreLocations.onResume();
    }

    /**
     * This lifecycle method is used to intimate the MapView.
     */
    @Override
    public void onPause() {
        super.onPause();
        mvStoreLocations.onPause();
    }

    /**
     * This lifecycle method is used to intimate the mapView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mvStoreLocations.onDestroy();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void setStoreDetailList(ArrayList<StoreDetail> storeDetails) {
        // A new adapter is built on each call, with this fragment passed in so rows can call back
        // through StoreNavigationView. Markers are placed now only if the map is already ready;
        // otherwise onMapReady places them.
        storeDetailAdapter = new StoreDetailAdapter(storeDetails, context, this);
        rvStoreDetails.setAdapter(storeDetailAdapter);
        this.storeDetails = storeDetails;
        if (googleMap != null)
            storeNavigationPresenter.setMarkersInMap(googleMap, storeDetails);
    }

    @Override
    public void showMap(StoreDetail storeDetail) {
        // The current isMapOn is passed before the flag is forced to true, and the icon then shows
        // the list symbol. The camera zooms to 15 on the chosen store, closer than the menu
        // toggle's zoom of 10.
        storeNavigationPresenter.switchMapAndList(mvStoreLocations, rvStoreDetails, isMapOn);
        isMapOn = true;
        storeMenu.setIcon(R.drawable.ic_action_list);
        double latitude = ApplicationUtils.formatDouble(storeDetail.getStore_latitude());
        double longitude = ApplicationUtils.formatDouble(storeDetail.getStore_longitude());
        LatLng latLng = new LatLng(latitude, longitude);
        storeNavigationPresenter.animateMapCamera(googleMap, latLng, 15);
        // MapView.onResume is called again after the switch to visible.
        mvStoreLocations.onResume();
    }

    @Override
    public void viewStoreDetails(StoreDetail storeDetail, int today) {
        // Requests are ignored while a card is already open, so the user must close it first.
        // today is a Calendar day constant handed to setDay.
        if (!isDetailsOn) {
            this.viewedStore = storeDetail;
            populateDetails(storeDetail, storeDetail.is_open());
            setDay(today);
            rlDetails.setVisibility(View.VISIBLE);
            rlDetails.startAnimation(ApplicationUtils.loadFadeInAnimation(context));
            isDetailsOn = true;
        }
    }

    /**
     * This callback method is attached to the StoreNavigationFragment's on back pressed button.
     */
    @Override
    public void setOnBackPressed() {
        // The root view must be focusable and focused to receive key events through the listener
        // set below.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back is consumed only while the map is showing: it returns to the list and also
                // closes an open card. Otherwise false is returned and the host handles back
                // normally.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (isMapOn) {
                        storeNavigationPresenter.switchMapAndList(mvStoreLocations, rvStoreDetails, isMapOn);
                        storeMenu.setIcon(R.drawable.ic_action_map);
                        isMapOn = false;
                        if (isDetailsOn) {
                            rlDetails.setVisibility(View.GONE);
                            rlDetails.startAnimation(ApplicationUtils.loadFadeOutAnimation(context));
                            isDetailsOn = false;
                        }
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public void hideMenu() {
        storeMenu.setVisible(false);
    }


    /**
     * This method is used to configure the map once it is ready.
     *
     * @param googleMap as googleMap
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Stored so the menu toggle, showMap and setStoreDetailList can use the map once it is
        // ready.
        this.googleMap = googleMap;
        this.googleMap.getUiSettings().setMyLocationButtonEnabled(true);
        this.googleMap.getUiSettings().setRotateGesturesEnabled(true);
        this.googleMap.getUiSettings().setZoomControlsEnabled(true);
        this.googleMap.getUiSettings().setZoomGesturesEnabled(true);
        this.googleMap.getUiSettings().setAllGesturesEnabled(true);
        // Covers the case where the store list arrived before the map was ready.
        if (storeDetails != null)
            storeNavigationPresenter.setMarkersInMap(this.googleMap, storeDetails);
        // The my-location layer is enabled only with permission; otherwise a request is made, and
        // its answer reaches the presenter through onRequestPermissionsResult.
        if (ApplicationUtils.checkPermission(getActivity())) {
            this.googleMap.setMyLocationEnabled(true);
        } else {
            ApplicationUtils.requestLocationPermission(getActivity());
        }
        this.googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                storeNavigationPresenter.onMarkerPressed(marker);
                // Returning false keeps the Maps default marker behaviour, which centres the
                // camera on the marker and opens its info window, after the presenter has been
                // notified.
                return false;
            }
        });
    }

    /**
     * This method populates the details card with the given store.
     *
     * @param storeDetail as store details
     * @param isOpen      as whether the store is open
     */
    private void populateDetails(StoreDetail storeDetail, boolean isOpen) {
        // A null store leaves the card as it was.
        if (storeDetail != null) {
            // The thumbnail is always set to the launcher icon, whatever the store.
            ivStoreThumb.setImageResource(R.mipmap.ic_launcher);
            OpeningTime openingTime = storeDetail.getStore_time();
            tvFriTime.setText(setStoreTime(openingTime.getFriday().getStart_time(),
                    openingTime.getFriday().getEnd_time()));
            tvSatTime.setText(setStoreTime(openingTime.getSaturday().getStart_time(),
                    openingTime.getSaturday().getEnd_time()));
            tvSunTime.setText(setStoreTime(openingTime.getSunday().getStart_time(),
                    openingTime.getSunday().getEnd_time()));
            tvMonTime.setText(setStoreTime(openingTime.getMonday().getStart_time(),
                    openingTime.getMonday().getEnd_time()));
            tvTueTime.setText(setStoreTime(openingTime.getTuesday().getStart_time(),
                    openingTime.getTuesday().getEnd_time()));
            tvWedTime.setText(setStoreTime(openingTime.getWednesday().getStart_time(),
                    openingTime.getWednesday().getEnd_time()));
            tvThursTime.setText(setStoreTime(openingTime.getThursday().getStart_time(),
                    openingTime.getThursday().getEnd_time()));
            tvStoreName.setText(storeDetail.getStore_name());
            tvStoreAddress.setText(storeDetail.getStore_address());
            tvStoreContact.setText(storeDetail.getStore_contact());
            // Only the badge background reflects the open state; its text is not changed here.
            if (isOpen) {
                tvOpenOrClose.setBackgroundResource(R.drawable.bg_green_rounded);
            } else {
                tvOpenOrClose.setBackgroundResource(R.drawable.bg_red_rounded);
            }
        }
    }

    /**
     * This method is used to set store time.
     *
     * @param from as from
     * @param to   as to
     * @return String as formatted time
     */
    private String setStoreTime(String from, String to) {
        // Either side equal to "closed", in any case, yields "Closed". For example, "09:00" and
        // "21:00" give "09:00 To 21:00", while "Closed" and "21:00" give "Closed".
        return (from.equalsIgnoreCase("closed") || to.equalsIgnoreCase("closed")) ? "Closed" : from + " To " + to;
    }

    /**
     * This Method is used to highlight today.
     *
     * @param day as today
     */
    private void setDay(int day) {
        // Matches Calendar day constants, such as Calendar.WEDNESDAY, which highlights tvWedLabel
        // with a dark background and white text. Any other value changes nothing.
        switch (day) {
            case Calendar.SUNDAY:
                tvSunLabel.setBackgroundResource(R.drawable.bg_darkgrey_rounded);
                tvSunLabel.setTextColor(getResources().getColor(R.color.white));
                break;
            case Calendar.MONDAY:
                tvMonLabel.setBackgroundResource(R.drawable.bg_darkgrey_rounded);
                tvMonLabel.setTextColor(getResources().getColor(R.color.white));
                break;
            case Calendar.TUESDAY:
                tvTueLabel.setBackgroundResource(R.drawable.bg_darkgrey_rounded);
                tvTueLabel.setTextColor(getResources().getColor(R.color.white));
                break;
            case Calendar.WEDNESDAY:
                tvWedLabel.setBackgroundResource(R.drawable.bg_darkgrey_rounded);
                tvWedLabel.setTextColor(getResources().getColor(R.color.white));
                break;
            case Calendar.THURSDAY:
                tvThursLabel.setBackgroundResource(R.drawable.bg_darkgrey_rounded);
                tvThursLabel.setTextColor(getResources().getColor(R.color.white));
                break;
            case Calendar.FRIDAY:
                tvFriLabel.setBackgroundResource(R.drawable.bg_darkgrey_rounded);
                tvFriLabel.setTextColor(getResources().getColor(R.color.white));
                break;
            case Calendar.SATURDAY:
                tvSatLabel.setBackgroundResource(R.drawable.bg_darkgrey_rounded);
                tvSatLabel.setTextColor(getResources().getColor(R.color.white));
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Location permission results go to the presenter unchanged.
        storeNavigationPresenter.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
