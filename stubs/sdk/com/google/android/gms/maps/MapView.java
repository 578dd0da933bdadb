// Stand-in for Google Play services' MapView: a plain layout with no map renderer. It owns one
// GoogleMap and lists each marker added to it as a clickable title (its TextView text); clicking
// one delivers the marker to the map's OnMarkerClickListener.
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.Marker;

public class MapView extends FrameLayout {

    private final LinearLayout llMarkers;
    private final GoogleMap googleMap = new GoogleMap(this);

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFFE3EFD9);
        llMarkers = new LinearLayout(context);
        llMarkers.setOrientation(LinearLayout.VERTICAL);
        addView(llMarkers);
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    /** The map is ready at once, so the callback runs before this returns. */
    public void getMapAsync(OnMapReadyCallback callback) {
        callback.onMapReady(googleMap);
    }

    void showMarker(final Marker marker) {
        TextView tvMarker = new TextView(getContext());
        tvMarker.setText(marker.getTitle());
        tvMarker.setPadding(24, 24, 24, 24);
        tvMarker.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                googleMap.onMarkerTapped(marker);
            }
        });
        llMarkers.addView(tvMarker);
    }
}
