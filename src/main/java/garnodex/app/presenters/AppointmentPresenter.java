/*
 * Lists what the appointment screen needs from its presenter: date and time pickers, the branch
 * names, and two validateFields forms. One takes only the date and time views; the other also
 * takes the people-count field and the branch spinner.
 */
package garnodex.app.presenters;

import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;

import garnodex.app.customcontrol.FloatingHintEditText;

public interface AppointmentPresenter {
    void openDatePickerDialog();

    void openTimePickerDialog();

    ArrayList<String> getBranches();

    void validateFields(TextView tvChooseDate, TextView tvChooseTime);

    void validateFields(FloatingHintEditText fhetNoOfPeople, Spinner spChooseBranch, TextView tvChooseDate, TextView tvChooseTime);
}
