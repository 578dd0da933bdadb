/*
 * Shows the chosen delivery address and the delivery time choice during checkout. A presenter from
 * CartsPresenterImpl's static factory drives the setup by calling initUI, setData and setListener
 * on this view. The ASAP checkbox and the time field report to that presenter, which sends a
 * picked time back through setTime.
 */
package garnodex.app.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import garnodex.app.R;
import garnodex.app.models.Address;
import garnodex.app.presenters.CartsPresenter;
import garnodex.app.presenters.CartsPresenterImpl;
import garnodex.app.views.CheckoutView;
import garnodex.app.views.OrderView;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link OrderFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class OrderFragment extends Fragment implements OrderView {

    private CartsPresenter cartsPresenter;

    private Context context;

    private TextView tvArea;
    private TextView tvCity;
    private TextView tvStreetHouse;
    private TextView tvMobile;
    private TextView tvEmail;
    private TextView tvSelectTime;
    private CheckBox cbASAP;

    public OrderFragment() {
        // Required empty public constructor
    }

    public static OrderFragment newInstance() {
        OrderFragment fragment = new OrderFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_order, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        context = getActivity();

        // The host activity serves as the CheckoutView, so it must implement that interface or the
        // cast throws.
        cartsPresenter = CartsPresenterImpl.getCartsPresenterInstance(context, (CheckoutView) context);

        // initUI, setData and setListener are not called here. The presenter receives this
        // OrderView and the inflated view and drives setup itself.
        cartsPresenter.onOrderViewCreated(this, view);
    }

    @Override
    public void initUI(View view) {
        tvArea = (TextView) view.findViewById(R.id.tvArea);
        tvCity = (TextView) view.findViewById(R.id.tvCity);
        tvStreetHouse = (TextView) view.findViewById(R.id.tvStreetHouse);
        tvMobile = (TextView) view.findViewById(R.id.tvMobile);
        tvEmail = (TextView) view.findViewById(R.id.tvEmail);
        tvSelectTime = (TextView) view.findViewById(R.id.tvSelectTime);
        cbASAP = (CheckBox) view.findViewById(R.id.cbASAP);
    }

    @Override
    public void setData(Address address) {
        // Requires initUI to have run first; otherwise these fields are still null.
        tvCity.setText(address.getCity());
        tvArea.setText(address.getArea());

        // The flat is appended only when present. Example: street "Main St", house "12" and an
        // empty flat give "Main St, 12"; flat "4B" gives "Main St, 12, 4B".
        if (TextUtils.isEmpty(address.getFlat())) {
            tvStreetHouse.setText(address.getStreet() + ", " + address.getHouse());
        } else {
            tvStreetHouse.setText(address.getStreet() + ", " + address.getHouse() + ", " + address.getFlat());
        }

        tvMobile.setText("Mobile: " + address.getMobile());

        // An empty or null email hides the row instead of showing a bare label.
        if (TextUtils.isEmpty(address.getEmail())) {
            tvEmail.setVisibility(View.GONE);
        } else {
            tvEmail.setText("Email: " + address.getEmail());
        }
    }

    @Override
    public void setListener() {
        cbASAP.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Fires on every toggle, passing the new checked state to the presenter.
                cartsPresenter.onASAPChecked(isChecked);
            }
        });

        tvSelectTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker result comes back through setTime.
                cartsPresenter.openTimePickerDialog();
            }
        });
    }

    @Override
    public void setTime(String timeText) {
        // Replaces the prompt text of the time field with the picked time.
        tvSelectTime.setText(timeText);
    }
}
