/*
 * Declares how data from a CategoryResponse is bound, how one Category is opened, and a spinner
 * animation call.
 */
package garnodex.app.views;

import garnodex.app.models.Category;
import garnodex.app.responses.CategoryResponse;

public interface CategoryView {
    void openProductActivity(Category category);
    void setAdapter(CategoryResponse categoryResponse);
    void animateSpinner();
}
