/*
 * Lists store phone numbers in a vertical RecyclerView and leaves the logic to
 * CallUsPresenterImpl. onViewCreated builds the presenter with the activity as context and this
 * fragment as its view, then starts it with the root view. setCallUsAdapter uses rvCallUs, so it
 * works only after initUI has set that field. The adapter also holds the presenter so that taps on
 * a row reach it, and permission results are passed on to the same presenter.
 */
package garnodex.app.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import garnodex.app.R;
import garnodex.app.adapter.CallUsAdapter;
import garnodex.app.models.CallUs;
import garnodex.app.presenters.CallUsPresenter;
import garnodex.app.presenters.CallUsPresenterImpl;
import garnodex.app.views.CallUsView;

/**
 * Lists the stores' phone numbers; the call icon dials one once CALL_PHONE is granted.
 */
public class CallUsFragment extends Fragment implements CallUsView {

    /**
     * Set from getActivity in onViewCreated; initUI and setCallUsAdapter both read it, so they
     * only work after that point.
     */
    Context context;

    RecyclerView rvCallUs;

    CallUsAdapter callUsAdapter;

    CallUsPresenter callUsPresenter;

    public CallUsFragment() {
        // Required empty public constructor
    }

    public static CallUsFragment newInstance() {
        CallUsFragment fragment = new CallUsFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_call_us, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        context = getActivity();
        // The presenter casts the context to MainView; its onViewCreated calls initUI first.
        callUsPresenter = new CallUsPresenterImpl(context, this);
        callUsPresenter.onViewCreated(view);
    }

    @Override
    public void initUI(View view) {
        rvCallUs = (RecyclerView) view.findViewById(R.id.rvCallUs);
        // Fixed size lets RecyclerView skip a full relayout when item content changes, since the
        // list's own bounds do not depend on it.
        rvCallUs.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(context);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        rvCallUs.setLayoutManager(llm);
    }

    @Override
    public void setCallUsAdapter(ArrayList<CallUs> callUsList) {
        // Each call builds a new adapter over the given list and replaces the old one, so calling
        // it again redraws the whole list.
        callUsAdapter = new CallUsAdapter(callUsList, context, callUsPresenter);
        rvCallUs.setAdapter(callUsAdapter);
    }

    /**
     * The call permission is asked by the activity, which forwards the result here (code 12).
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Every request code is forwarded unchanged; this fragment does no filtering of its own.
        callUsPresenter.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
