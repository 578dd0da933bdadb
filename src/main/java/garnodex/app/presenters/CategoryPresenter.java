/*
 * Contract for the category screen: load categories from the server, fill the store spinner, and
 * open the products of a chosen category and store.
 */
package garnodex.app.presenters;

import android.widget.Spinner;

import garnodex.app.models.Category;
import garnodex.app.responses.CategoryResponse;

public interface CategoryPresenter {

    void setStoreSpinner(Spinner spinnerStore);

    void openProductActivity(Category category,String branchName);

    void getCategoriesFromServer();

    void onCategoryLoaded(CategoryResponse categoryResponse);
}
