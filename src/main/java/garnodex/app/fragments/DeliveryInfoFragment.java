/*
 * Shows the user's delivery addresses during checkout and lets them add one. The presenter comes
 * from CartsPresenterImpl's static factory, with the host activity acting as both Context and
 * CheckoutView. Nothing in this class calls initUI or setListeners; onDeliveryInfoCreated receives
 * this view and the inflated layout, and setAdresses is how addresses reach the list. The
 * presenter is also notified on every resume.
 */
package garnodex.app.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import garnodex.app.R;
import garnodex.app.adapter.AddressAdapter;
import garnodex.app.models.Address;
import garnodex.app.presenters.CartsPresenter;
import garnodex.app.presenters.CartsPresenterImpl;
import garnodex.app.views.CheckoutView;
import garnodex.app.views.DeliveryInfoView;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link DeliveryInfoFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class DeliveryInfoFragment extends Fragment implements DeliveryInfoView {

    private RecyclerView rvAddresses;
    private TextView tvAddAddress;

    private Context context;

    private AddressAdapter addressAdapter;

    private CartsPresenter cartsPresenter;

    public DeliveryInfoFragment() {
        // Required empty public constructor
    }

    public static DeliveryInfoFragment newInstance() {
        DeliveryInfoFragment fragment = new DeliveryInfoFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_delivery_info, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        context = getActivity();

        // The host activity must implement CheckoutView or this cast throws ClassCastException.
        cartsPresenter = CartsPresenterImpl.getCartsPresenterInstance(context, (CheckoutView) context);

        // The layout is passed along so that initUI can look up its views from it.
        cartsPresenter.onDeliveryInfoCreated(this, view);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after creation, so the presenter can
        // refresh state each time the screen comes back.
        cartsPresenter.onDeliverInfoResumed();
    }

    @Override
    public void initUI(View view) {
        rvAddresses = (RecyclerView) view.findViewById(R.id.rvAddresses);

        // Item changes do not resize the RecyclerView itself, which lets it skip a full relayout.
        rvAddresses.setHasFixedSize(true);

        LinearLayoutManager llm = new LinearLayoutManager(context);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        rvAddresses.setLayoutManager(llm);

        tvAddAddress = (TextView) view.findViewById(R.id.tvAddAddress);
    }

    @Override
    public void setListeners() {
        tvAddAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cartsPresenter.openAddressActivity();
            }
        });
    }

    @Override
    public void setAdresses(ArrayList<Address> addresses) {
        // Each call builds a fresh adapter that replaces the previous one; rows receive the
        // presenter so they can report selections to it.
        addressAdapter = new AddressAdapter(addresses, context, cartsPresenter);

        rvAddresses.setAdapter(addressAdapter);
    }
}
