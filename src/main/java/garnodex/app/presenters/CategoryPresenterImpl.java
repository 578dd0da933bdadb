/*
 * Loads product categories for the category screen and only opens the product list once a store is
 * chosen. getCategoriesFromServer starts an API call, and the result comes back through
 * onCategoryLoaded or onLoadingFailed. setStoreSpinner fills the spinner from the local branch
 * table and keeps those branches in a field. checkBranchName later searches that field to turn the
 * chosen store name into a store id. If that id differs from the one saved in the session, a
 * confirmation dialog offers to empty the cart instead of opening products.
 */
package garnodex.app.presenters;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.util.ArrayList;

import garnodex.app.APIdata.APIInteractor;
import garnodex.app.APIdata.APIInteractorImpl;
import garnodex.app.ProductActivity;
import garnodex.app.R;
import garnodex.app.database.DatabaseHelper;
import garnodex.app.models.Branch;
import garnodex.app.models.Category;
import garnodex.app.responses.CategoryResponse;
import garnodex.app.utils.ApplicationUtils;
import garnodex.app.utils.SessionManager;
import garnodex.app.views.CategoryView;
import garnodex.app.views.MainView;

public class CategoryPresenterImpl implements CategoryPresenter,APIInteractor.OnCategoryLoadedListener {

    Context context;
    CategoryView categoryView;
    MainView mainView;
    CategoryResponse categoryResponse;
    DatabaseHelper databaseHelper;
    SessionManager sessionManager;
    /**
     * Id of the store matched by the last checkBranchName call, or empty when nothing matched; it
     * is sent as the store_id extra.
     */
    String store_id;
    /**
     * Assigned only in getStores, so setStoreSpinner must run before openProductActivity searches
     * this list.
     */
    ArrayList<Branch> branches;
    APIInteractor apiInteractor;

    /**
     * Runs when the user confirms the cart alert. The cart is cleared but products are not opened,
     * so on the next tap there is no saved store id and the check passes.
     */
    DialogInterface.OnClickListener openProductCallback = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            clearCart();
            dialog.dismiss();
            mainView.showMessage("Select Category again");
        }
    };

    public CategoryPresenterImpl(Context context, CategoryView categoryView, MainView mainView) {
        this.context = context;
        this.categoryView = categoryView;
        this.mainView = mainView;
        this.apiInteractor = new APIInteractorImpl(context,ApplicationUtils.generateStaticURL());
        this.databaseHelper = DatabaseHelper.getInstance(context);
        this.sessionManager = new SessionManager(context);
    }

    @Override
    public void getCategoriesFromServer(){
        if (mainView!=null) {
            mainView.showProgress();
            // When offline, the API is not called: the progress indicator is hidden and the robot
            // empty state is shown with a no-internet message.
            if (ApplicationUtils.checkInternet(context)){
                apiInteractor.getCategories(this);
            } else {
                mainView.hideProgress();
                mainView.showOrHideRobot(true);
                mainView.showMessage(context.getString(R.string.no_internet));
            }
        }
    }

    @Override
    public void onCategoryLoaded(CategoryResponse categoryResponse) {
        if (mainView!=null) {
            mainView.hideProgress();
        }
        this.categoryResponse = categoryResponse;
        // An empty category list shows the robot as the empty state instead of an empty adapter.
        if (categoryResponse.getCategories().size()>0){
            mainView.showOrHideRobot(false);
            categoryView.setAdapter(categoryResponse);
        } else {
            mainView.showOrHideRobot(true);
        }
    }

    @Override
    public void setStoreSpinner(Spinner spinnerStore) {
        // Spinner item 0 is the fixed "All" entry, and the branch names from the database follow
        // it in order.
        ArrayAdapter<String> spinnerStoreAdapter = new ArrayAdapter<String>
                (context, android.R.layout.simple_spinner_item, getStores());
        spinnerStoreAdapter.setDropDownViewResource(android
                .R.layout.simple_spinner_dropdown_item);
        spinnerStore.setAdapter(spinnerStoreAdapter);
    }

    @Override
    public void openProductActivity(Category category,String branchName) {

        // Example: the session holds store "3" and the chosen branch resolves to "5", so an alert
        // opens and nothing starts. With no saved id, or with "3" again, the product screen opens.
        if (checkBranchName(branchName)) {
            Intent pIntent = new Intent(context,ProductActivity.class);
            pIntent.putExtra("cat_id", category.getId());
            pIntent.putExtra("store_id",store_id);
            pIntent.putExtra("cat_name", category.getTitle());
            context.startActivity(pIntent);
        } else {
            mainView.showMessage("Select a store before proceeding to items page");
        }
    }

    @Override
    public void onLoadingFailed() {
        mainView.showOrHideRobot(true);
        mainView.hideProgress();
        mainView.showMessage("Loading failed! Try again.");
    }

    private boolean checkBranchName(String branchName) {
        String prevStoreId = sessionManager.getString("store_id");
        boolean flag = false;
        // The "All" spinner entry is not in branches, so choosing it matches nothing here and
        // leaves store_id empty.
        store_id = "";
        for (Branch branch:branches){
            // Names are compared case-insensitively, and the first match wins.
            if (branchName.equalsIgnoreCase(branch.getBranch_name())){
                store_id = branch.getBranch_id();
                break;
            }
        }
        if (!TextUtils.isEmpty(store_id)) {
            // A different id only blocks when a store was saved before; with no saved id, any
            // matched store is accepted.
            if (!store_id.equalsIgnoreCase(prevStoreId) && !TextUtils.isEmpty(prevStoreId)) {
                openAlert(store_id);
            } else {
                flag = true;
            }
        } else {
            // No store matched, so the spinner is animated to prompt a choice and false is
            // returned.
            categoryView.animateSpinner();
        }
        return flag;
    }

    private void openAlert(String store_id) {
        ApplicationUtils.showAlertDialog(context.getString(R.string.cart_alert),context,"Confirm",openProductCallback);
    }

    private void clearCart() {
        // Empties product_table through the helper and blanks the saved store id; within this
        // class the saved id is only ever cleared, never set.
        databaseHelper.deleteFromTable("product_table");
        sessionManager.setString("store_id","");
        mainView.showMessage("Previous cart is removed, select product now");
    }

    private ArrayList<String> getStores(){
        branches = new ArrayList<>();
        branches = databaseHelper.getBranches();
        ArrayList<String> branchNames = new ArrayList<>();
        branchNames.add("All");
        for (Branch branch:branches){
            branchNames.add(branch.getBranch_name());
        }
        return branchNames;
    }

}
