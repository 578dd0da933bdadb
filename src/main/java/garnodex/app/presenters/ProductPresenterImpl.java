/*
 * Drives the product list screen. On creation it shows progress and, if the device is online, asks
 * the API interactor for one category's products in one store, passing itself as the callback. The
 * interactor answers through onProductLoaded or onLoadingFailed, and each one hides the progress
 * before it fills the list or shows an error. checkCart reads the login flag and user id from the
 * session, and the cart count from the shared database helper, to show or hide the cart badge.
 */
package garnodex.app.presenters;

import android.content.Context;

import garnodex.app.APIdata.APIInteractor;
import garnodex.app.APIdata.APIInteractorImpl;
import garnodex.app.R;
import garnodex.app.database.DatabaseHelper;
import garnodex.app.responses.ProductsResponse;
import garnodex.app.utils.ApplicationUtils;
import garnodex.app.utils.SessionManager;
import garnodex.app.views.ProductView;

public class ProductPresenterImpl implements ProductPresenter, APIInteractor.OnProductLoadedListener {

    ProductView productView;
    APIInteractor apiInteractor;
    DatabaseHelper databaseHelper;
    SessionManager sessionManager;

    Context context;

    public ProductPresenterImpl(Context context, ProductView productView) {
        this.context = context;
        this.productView = productView;

        apiInteractor = new APIInteractorImpl(context, ApplicationUtils.generateStaticURL());
        databaseHelper = DatabaseHelper.getInstance(context);
        sessionManager = new SessionManager(context);
    }

    @Override
    public void onProductActivityCreate(String cat_id, String store_id) {
        // A null view means there is no screen to update, so no request is made at all.
        if (productView != null) {
            productView.showProgress();
            if (ApplicationUtils.checkInternet(context)) {
                apiInteractor.getProducts(cat_id, store_id, this);
            } else {
                productView.hideProgress();
                productView.showMessage(context.getString(R.string.no_internet));
            }
        }
    }

    @Override
    public void onProductLoaded(ProductsResponse productsResponse) {
        if (productView != null) {
            productView.hideProgress();
            productView.setUpProductsList(productsResponse);
        }
    }

    @Override
    public void onLoadingFailed() {
        productView.hideProgress();
        productView.showMessage("Loading Failed, try again");
    }

    @Override
    public void checkCart() {
        // A user who is not logged in never sees the cart, whatever the database holds. A
        // logged-in user with a count of zero also gets it hidden.
        if (sessionManager.getBoolean("login_state")) {
            int noOfCart = databaseHelper.countProductsInCart(sessionManager.getString("user_id"));
            SessionManager sessionManager = new SessionManager(context);
            if (noOfCart > 0 && sessionManager.getBoolean("login_state")) {
                productView.showCart(noOfCart);
            } else {
                productView.hideCart();
            }
        } else {
            productView.hideCart();
        }
    }
}
