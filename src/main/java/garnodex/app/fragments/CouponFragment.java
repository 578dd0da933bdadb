/*
 * Lists coupons in a vertical RecyclerView. Unlike the screens that wait for an initUI callback,
 * the list is set up directly in onViewCreated before the presenter exists. That way it is ready
 * when coupons arrive through setCoupons. The presenter is passed into the adapter, so row taps
 * reach it. Changes to a single coupon come back through updateCoupons, which redraws that one row
 * of the adapter built in setCoupons.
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
import garnodex.app.adapter.CouponsAdapter;
import garnodex.app.models.Coupon;
import garnodex.app.presenters.CouponPresenter;
import garnodex.app.presenters.CouponPresenterImpl;
import garnodex.app.views.CouponView;
import garnodex.app.views.MainView;

/**
 * Lists the discount and buy/get coupons. A tap on a coupon opens its details screen.
 */
public class CouponFragment extends Fragment implements CouponView {

    Context context;

    RecyclerView rvCoupons;

    CouponsAdapter couponsAdapter;

    CouponPresenter couponPresenter;

    public CouponFragment() {
        // Required empty public constructor
    }

    public static CouponFragment newInstance() {
        CouponFragment fragment = new CouponFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_coupon, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Kept as a field because setCoupons needs it later to build the adapter.
        context = getActivity();
        rvCoupons = (RecyclerView) view.findViewById(R.id.rvCoupons);
        rvCoupons.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(context);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        rvCoupons.setLayoutManager(llm);

        // The list constructor; the host activity must implement MainView.
        couponPresenter = new CouponPresenterImpl((MainView) context, context, this);
        // Called only after the layout manager is attached, so an adapter can be set as soon as
        // the coupons are delivered.
        couponPresenter.onViewCreated();
    }

    @Override
    public void setCoupons(ArrayList<Coupon> coupons) {
        couponsAdapter = new CouponsAdapter(coupons, context, couponPresenter);
        rvCoupons.setAdapter(couponsAdapter);
    }

    /**
     * Needs setCoupons to have run first; before that couponsAdapter is null and this throws
     * NullPointerException. The position must index the list the adapter was built with.
     */
    @Override
    public void updateCoupons(int position) {
        // Redraws only the row at this position from the current list.
        couponsAdapter.notifyItemChanged(position);
    }
}
