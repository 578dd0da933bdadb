/*
 * Shows a delivery-address form and leaves its logic to a presenter: onCreate builds
 * AddDeliveryPresenterImpl with this activity as its view and calls the presenter's onCreate. This
 * class never calls initUI, setListeners or setActionbar itself, so the form fields, the submit
 * listener and the toolbar exist only once some outside caller runs them. Tapping the submit text
 * passes all nine fields to validateForm. The presenter then reports back through showProgress,
 * hideProgress, showMessage and returnToChackOut.
 */
package garnodex.app;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import garnodex.app.customcontrol.FloatingHintEditText;
import garnodex.app.presenters.AddDeliveryPresenter;
import garnodex.app.presenters.AddDeliveryPresenterImpl;
import garnodex.app.views.AddDeliveryView;

public class AddDeliveryActivity extends AppCompatActivity implements AddDeliveryView {
    /**
     * Holds the activity itself; it is handed to the presenter and used for toasts.
     */
    private Context context;
    private AddDeliveryPresenter addDeliveryPresenter;
    private FloatingHintEditText fhetArea;
    private FloatingHintEditText fhetCity;
    private FloatingHintEditText fhetCountry;
    private FloatingHintEditText fhetEmail;
    private FloatingHintEditText fhetFlat;
    private FloatingHintEditText fhetHouse;
    private FloatingHintEditText fhetMobile;
    private FloatingHintEditText fhetName;
    private FloatingHintEditText fhetStreet;
    private RelativeLayout rlProgressLayout;
    private TextView tvSubmitInfo;
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_delivery);

        context = this;

        // The submit listener reads addDeliveryPresenter when clicked, so the presenter must be
        // assigned here before any click can arrive.
        addDeliveryPresenter = new AddDeliveryPresenterImpl(context, this);
        addDeliveryPresenter.onCreate();
    }

    @Override
    public void initUI() {
        // Every view field is null until this runs, so it must come before setListeners and
        // setActionbar, which use tvSubmitInfo and toolbar.
        fhetArea = (FloatingHintEditText) findViewById(R.id.fhetArea);
        fhetCity = (FloatingHintEditText) findViewById(R.id.fhetCity);
        fhetCountry = (FloatingHintEditText) findViewById(R.id.fhetCountry);
        fhetEmail = (FloatingHintEditText) findViewById(R.id.fhetEmail);
        fhetFlat = (FloatingHintEditText) findViewById(R.id.fhetFlat);
        fhetHouse = (FloatingHintEditText) findViewById(R.id.fhetHouse);
        fhetMobile = (FloatingHintEditText) findViewById(R.id.fhetMobile);
        fhetName = (FloatingHintEditText) findViewById(R.id.fhetName);
        fhetStreet = (FloatingHintEditText) findViewById(R.id.fhetStreet);

        tvSubmitInfo = (TextView) findViewById(R.id.tvSubmitInfo);

        toolbar = (Toolbar) findViewById(R.id.abDelivery);

        rlProgressLayout = (RelativeLayout) findViewById(R.id.rlProgressLayout);
    }

    @Override
    public void setListeners() {
        tvSubmitInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fields go in the order name, country, city, area, street, house, flat, mobile,
                // email, not in declaration order, and validateForm's parameters must follow that
                // order.
                addDeliveryPresenter.validateForm(fhetName, fhetCountry, fhetCity, fhetArea, fhetStreet, fhetHouse, fhetFlat, fhetMobile, fhetEmail);
            }
        });
    }

    @Override
    public void setActionbar() {
        setSupportActionBar(toolbar);
        // getSupportActionBar only returns the bar after setSupportActionBar has installed the
        // toolbar, so these two lines can't be swapped.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Add Delivery Information");
    }

    @Override
    public void returnToChackOut() {
        // Closing the activity returns the user to whichever screen opened it.
        finish();
    }

    @Override
    public void showProgress() {
        // The overlay layout covers the form while a request is in progress.
        rlProgressLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        rlProgressLayout.setVisibility(View.GONE);
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
