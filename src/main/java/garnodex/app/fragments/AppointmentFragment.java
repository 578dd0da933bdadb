/*
 * Shows an appointment form whose date and time are chosen through pickers opened by an
 * AppointmentPresenterImpl, which writes the chosen values back through setDate and setTime. The
 * host activity serves as both the Context and the MainView given to the presenter. The setup
 * order in onViewCreated matters: context is read first, initUI then builds the presenter from it,
 * and setListeners last wires the clicks to that presenter. Submitting passes the date and time
 * views themselves to the presenter for validation.
 */
package garnodex.app.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import garnodex.app.R;
import garnodex.app.presenters.AppointmentPresenter;
import garnodex.app.presenters.AppointmentPresenterImpl;
import garnodex.app.views.AppointmentView;
import garnodex.app.views.MainView;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link AppointmentFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class AppointmentFragment extends Fragment implements AppointmentView {

    Context context;

    TextView tvTimeBox;

    TextView tvDateBox;

    ImageView ivTimePicker;

    ImageView ivDatePicker;

    TextView tvMakeAppointment;

    AppointmentPresenter appointmentPresenter;

    public AppointmentFragment() {
        // Required empty public constructor
    }

    public static AppointmentFragment newInstance() {
        AppointmentFragment fragment = new AppointmentFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_appointment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must be set before initUI, because the presenter is constructed from this value.
        context = getActivity();
        initUI(view);
        setListeners();
    }

    private void initUI(View view) {
        tvTimeBox=(TextView)view.findViewById(R.id.tvTimebox);
        tvDateBox=(TextView)view.findViewById(R.id.tvDatebox);
        ivTimePicker=(ImageView)view.findViewById(R.id.ivTimepicker);
        ivDatePicker=(ImageView)view.findViewById(R.id.ivDatepicker);
        tvMakeAppointment=(TextView)view.findViewById(R.id.tvMakeAppointment);
        // The host activity is cast to MainView, so a host that does not implement it throws
        // ClassCastException here. This fragment is passed as the AppointmentView that receives
        // the callbacks.
        appointmentPresenter = new AppointmentPresenterImpl(context, this, (MainView)context);

    }

    private void setListeners() {
        tvMakeAppointment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The TextViews themselves are handed over, so validation reads whatever text the
                // pickers last wrote into them.
                appointmentPresenter.validateFields(tvDateBox, tvTimeBox);
            }
        });

        ivTimePicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appointmentPresenter.openTimePickerDialog();
            }
        });

        ivDatePicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appointmentPresenter.openDatePickerDialog();
            }
        });
    }

    @Override
    public void appointmentRequested() {
        // Only forces a redraw of both boxes; their text is left as it was.
        tvDateBox.invalidate();
        tvTimeBox.invalidate();
    }

    @Override
    public void setTime(String timeText) {
        // Presenter callback after a time is picked, overwriting any earlier text.
        tvTimeBox.setText(timeText);
    }

    @Override
    public void setDate(String dateText) {
        tvDateBox.setText(dateText);
    }
}
