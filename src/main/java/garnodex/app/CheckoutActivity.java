package garnodex.app;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import garnodex.app.presenters.CartsPresenter;
import garnodex.app.presenters.CartsPresenterImpl;
import garnodex.app.views.CheckoutView;

/**
 * Hosts the cart fragments and the checkout bar. The presenter decides which fragment and totals
 * to show.
 */
public class CheckoutActivity extends AppCompatActivity implements CheckoutView {
    //Others
    Context context;
    CartsPresenter cartsPresenter;
    LayerDrawable icon;
    MenuItem menuItem;
    //Views
    LinearLayout llEmptyCart;
    RelativeLayout rlInvoice;
    RelativeLayout rlProgressLayout;
    TextView tvCheckout;
    TextView tvTotalPrice;
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkout);

        context = this;

        initUI();
        setListeners();
        setActionbar();

        // Obtained after the click listener is set. That is fine because the listener reads the
        // field only when clicked. It must exist before onCreateOptionsMenu, which calls
        // checkCart.
        cartsPresenter = CartsPresenterImpl.getCartsPresenterInstance(context, this);
        cartsPresenter.onCreate();
        // The "carts" fragment is the first one shown.
        cartsPresenter.selectFragment(getSupportFragmentManager(), "carts");
    }

    /**
     * Method to initialize the views
     */
     private void initUI() {
        rlProgressLayout = (RelativeLayout) findViewById(R.id.rlProgressLayout);
        rlInvoice = (RelativeLayout) findViewById(R.id.rlInvoice);
        toolbar = (Toolbar) findViewById(R.id.abCheckout);
        llEmptyCart = (LinearLayout) findViewById(R.id.llEmptyCart);
        tvTotalPrice = (TextView) findViewById(R.id.tvTotalPrice);
        tvCheckout = (TextView) findViewById(R.id.tvCheckout);
    }

    /**
     * MEthod to setup actionbar
     */
    private void setActionbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Method to set listeners
     */
    private void setListeners() {
        tvCheckout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cartsPresenter.checkoutButtonClicked();
            }
        });
    }

    /**
     * Method to create and set the MenuItem in actionbar
     *
     * @param menu menu to add item into
     * @return boolean true if created and false if not
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        // Stored before checkCart so that hideCart, called by the presenter or just below, has an
        // item to hide. showCart is empty, so the cart icon stays hidden on this screen.
        menuItem = menu.findItem(R.id.miCart);
        cartsPresenter.checkCart();
        hideCart();
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Method to handle mwnu item click
     *
     * @param item item clicked
     * @return boolean true if item clicked and false if not
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == (R.id.miCart)) {
            Intent cIntent = new Intent(context, CheckoutActivity.class);
            startActivity(cIntent);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void showProgress() {
        rlProgressLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        rlProgressLayout.setVisibility(View.GONE);
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void returnToMain() {
        finish();
    }

    /**
     * Method to set the empty layout
     *
     * @param show true if found empty
     */
    @Override
    public void showEmptyCart(boolean show) {
        // true shows the empty-cart layout, false removes it from the layout.
        if (show)
            llEmptyCart.setVisibility(View.VISIBLE);
        else
            llEmptyCart.setVisibility(View.GONE);
    }

    @Override
    public void updateCheckoutButton(String checkoutText) {
        tvCheckout.setText(checkoutText);
    }

    /**
     * Method to show or hide invoice layout
     *
     * @param show true if have to show
     */
    @Override
    public void showHideCheckoutLayout(boolean show) {
        if (show)
            rlInvoice.setVisibility(View.VISIBLE);
        else
            rlInvoice.setVisibility(View.GONE);
    }

    @Override
    public void setActionbarTitle(String title) {
        setTitle(title);
    }

    /**
     * Method to set total to textview
     *
     * @param total total price of cart
     */
    @Override
    public void setTotal(String total) {
        tvTotalPrice.setText(total);
    }

    @Override
    public void showCart(int noOfCart) {
    }

    @Override
    public void hideCart() {
        menuItem.setVisible(false);
    }

    @Override
    public void onBackPressed() {
        // More than one entry means a later fragment is on top. The checkout bar is refreshed
        // before popping back. With one entry or fewer the activity finishes instead of popping.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            cartsPresenter.updateCheckoutView();
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
        }
    }
}
