/*
 * Sets out what the add-delivery screen needs from its presenter: setting up the screen, and
 * checking and saving the nine address inputs.
 */
package garnodex.app.presenters;

import garnodex.app.customcontrol.FloatingHintEditText;

public interface AddDeliveryPresenter {
    void onCreate();

    void validateForm(FloatingHintEditText fhetName, FloatingHintEditText fhetCountry,
                      FloatingHintEditText fhetCity, FloatingHintEditText fhetArea,
                      FloatingHintEditText fhetStreet, FloatingHintEditText fhetHouse,
                      FloatingHintEditText fhetFlat, FloatingHintEditText fhetMobile,
                      FloatingHintEditText fhetEmail);
}
