/*
 * Drives the screen for adding a delivery address. onCreate asks the view to build its widgets,
 * listeners and action bar. validateForm checks the form and, on success, stores an Address
 * through DatabaseHelper and tells the view to go back. Errors are shown on the fields themselves,
 * and nothing is stored unless every mandatory field has text.
 */
package garnodex.app.presenters;

import android.content.Context;
import android.text.TextUtils;

import garnodex.app.R;
import garnodex.app.customcontrol.FloatingHintEditText;
import garnodex.app.database.DatabaseHelper;
import garnodex.app.models.Address;
import garnodex.app.views.AddDeliveryView;

public class AddDeliveryPresenterImpl implements AddDeliveryPresenter {

    private AddDeliveryView addDeliveryView;
    private Context context;
    private DatabaseHelper databaseHelper;

    public AddDeliveryPresenterImpl(Context context, AddDeliveryView addDeliveryView) {
        this.context = context;
        this.addDeliveryView = addDeliveryView;
        // The DatabaseHelper is obtained once here and reused for every insert this presenter
        // makes.
        databaseHelper = DatabaseHelper.getInstance(context);
    }

    @Override
    public void onCreate() {
        addDeliveryView.initUI();
        addDeliveryView.setListeners();
        addDeliveryView.setActionbar();
    }

    @Override
    public void validateForm(FloatingHintEditText fhetName, FloatingHintEditText fhetCountry,
                             FloatingHintEditText fhetCity, FloatingHintEditText fhetArea,
                             FloatingHintEditText fhetStreet, FloatingHintEditText fhetHouse,
                             FloatingHintEditText fhetFlat, FloatingHintEditText fhetMobile,
                             FloatingHintEditText fhetEmail) {
        // Every check runs even after one fails, so all empty mandatory fields show an error at
        // once. Area, country, city, street, house and mobile are required; name, flat and email
        // are not checked. TextUtils.isEmpty treats null or zero-length text as empty, so text
        // made only of spaces passes.
        boolean isValid = true;
        if (TextUtils.isEmpty(fhetArea.getText())) {
            fhetArea.setError(context.getString(R.string.mandatory_field));
            isValid = false;
        }

        if (TextUtils.isEmpty(fhetCountry.getText())) {
            fhetCountry.setError(context.getString(R.string.mandatory_field));
            isValid = false;
        }

        if (TextUtils.isEmpty(fhetCity.getText())) {
            fhetCity.setError(context.getString(R.string.mandatory_field));
            isValid = false;
        }

        if (TextUtils.isEmpty(fhetStreet.getText())) {
            fhetStreet.setError(context.getString(R.string.mandatory_field));
            isValid = false;
        }

        if (TextUtils.isEmpty(fhetHouse.getText())) {
            fhetHouse.setError(context.getString(R.string.mandatory_field));
            isValid = false;
        }

        if (TextUtils.isEmpty(fhetMobile.getText())) {
            fhetMobile.setError(context.getString(R.string.mandatory_field));
            isValid = false;
        }

        // Example: with area and mobile empty, both show the mandatory-field error, isValid is
        // false, and nothing is saved or navigated. With all six filled but email blank, the
        // Address is built with an empty email and inserted.
        if (isValid) {
            Address address = new Address(fhetName.getText().toString(), fhetCountry.getText().toString(),
                    fhetCity.getText().toString(), fhetArea.getText().toString(), fhetStreet.getText().toString(),
                    fhetHouse.getText().toString(), fhetFlat.getText().toString(), fhetMobile.getText().toString(),
                    fhetEmail.getText().toString());

            // The insert runs before returnToChackOut, so the address is already stored when the
            // view leaves the form.
            databaseHelper.insertAddress(address);
            addDeliveryView.returnToChackOut();
        }
    }
}
