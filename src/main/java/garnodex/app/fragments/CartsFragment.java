/*
 * Shows the cart rows at the first checkout step. The presenter comes from a static factory on
 * CartsPresenterImpl instead of being built here, and onCartFragmentCreated receives this fragment
 * together with the root view. initUI has to run before setUpCartItems, because the latter
 * attaches its adapter to rvCarts. The adapter is given the presenter so that each row's remove
 * button can report to it.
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

import java.util.ArrayList;

import garnodex.app.R;
import garnodex.app.adapter.CartsAdapter;
import garnodex.app.models.Cart;
import garnodex.app.presenters.CartsPresenter;
import garnodex.app.presenters.CartsPresenterImpl;
import garnodex.app.views.CartItemsView;
import garnodex.app.views.CheckoutView;

/**
 * First checkout step: the cart rows, each with a remove button.
 */
public class CartsFragment extends Fragment implements CartItemsView {

    private RecyclerView rvCarts;

    private Context context;

    private CartsAdapter cartsAdapter;

    private CartsPresenter cartsPresenter;

    public CartsFragment() {
        // Required empty public constructor
    }

    public static CartsFragment newInstance() {
        CartsFragment fragment = new CartsFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_carts, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The same activity object serves as the context and, in the next call, as the
        // CheckoutView, so hosting this fragment in an activity that does not implement
        // CheckoutView throws ClassCastException.
        context = getActivity();

        // Same static factory as the other checkout steps. The host activity must implement
        // CheckoutView.
        cartsPresenter = CartsPresenterImpl.getCartsPresenterInstance(context, (CheckoutView) context);
        cartsPresenter.onCartFragmentCreated(this, view);
    }

    @Override
    public void initUI(View view) {
        rvCarts = (RecyclerView) view.findViewById(R.id.rvCarts);
        rvCarts.setHasFixedSize(true);

        LinearLayoutManager llm = new LinearLayoutManager(context);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        rvCarts.setLayoutManager(llm);
    }

    @Override
    public void setUpCartItems(ArrayList<Cart> carts) {
        // A new adapter over the given list replaces any earlier one on each call.
        cartsAdapter = new CartsAdapter(carts, context, cartsPresenter);
        rvCarts.setAdapter(cartsAdapter);
    }
}
