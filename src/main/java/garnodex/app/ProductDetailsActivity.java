/*
 * Shows one product that arrives in the launching intent, lets the user choose an attribute and a
 * quantity, and adds it to the cart or moves on to checkout. The activity is the view half of a
 * presenter pair: onCreate builds ProductDetailsPresenterImpl, and the presenter works the screen
 * through the view methods here (initUI, setData, setAttributes, updatePriceAndTotal, showCart and
 * others). The shared state is the running price in total and the quantity shown in tvQuantity,
 * which must change together. The cart badge depends on menuItem, which stays null until the
 * options menu is created.
 */
package garnodex.app;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import garnodex.app.adapter.BannerPagerAdapter;
import garnodex.app.customcontrol.CirclePageIndicator;
import garnodex.app.fragments.BannerFragment;
import garnodex.app.models.Product;
import garnodex.app.presenters.ProductDetailsPresenter;
import garnodex.app.presenters.ProductDetailsPresenterImpl;
import garnodex.app.utils.ApplicationUtils;
import garnodex.app.views.ProductDetailsView;

public class ProductDetailsActivity extends AppCompatActivity implements ProductDetailsView {

    Context context;
    ProductDetailsPresenter productDetailsPresenter;
    Toolbar toolbar;
    MenuItem menuItem;
    LayerDrawable icon;

    TextView tvProductName, tvProductPrice, tvProductDesc, tvAddToCart, tvCheckout, tvContinueShopping;
    CirclePageIndicator circlePageIndicator;
    ImageView ivDecrease, ivIncrease;
    TextView tvQuantity, tvTotalPrice;
    Spinner spinnerAttribute;
    ProgressBar pbProductsDetails;
    ViewPager vpProductImages;
    RelativeLayout rlImageContainer, rlSpinner;

    /**
     * Starts as the intent's product and is replaced by setData; the click listeners and
     * getAttribute always read the current one.
     */
    Product product;
    /**
     * cat_name only feeds the title; store_id is passed on to addToCart and proceedToCheckout.
     */
    String cat_name, store_id;
    /**
     * Running price for the shown quantity, kept equal to unit price times quantity, e.g. 250 at
     * quantity 2 gives 500.
     */
    int total = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_details);
        context = this;

        // The product is read as a Parcelable under the "product" key; the two strings under
        // "cat_name" and "store_id".
        product = getIntent().getParcelableExtra("product");
        cat_name = getIntent().getStringExtra("cat_name");
        store_id = getIntent().getStringExtra("store_id");

        productDetailsPresenter = new ProductDetailsPresenterImpl(context, this, product);
        productDetailsPresenter.onCreate();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        // Kept so showCart and hideCart can change the badge later; until this runs the field is
        // null and both skip their work.
        menuItem = menu.findItem(R.id.miCart);
        // Checked again here because the check from onResume can run before the menu item exists,
        // and that result would then be lost.
        productDetailsPresenter.checkCart();
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.miCart) {
            // Opens checkout without finishing this screen, unlike openCheckOutActivity.
            Intent cIntent = new Intent(context, CheckoutActivity.class);
            startActivity(cIntent);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void initUI() {
        tvAddToCart = (TextView) findViewById(R.id.tvAddToCart);
        ivDecrease = (ImageView) findViewById(R.id.ivDecrease);
        ivIncrease = (ImageView) findViewById(R.id.ivIncrease);
        tvProductName = (TextView) findViewById(R.id.tvProductName);
        tvProductPrice = (TextView) findViewById(R.id.tvProductPrice);
        tvProductDesc = (TextView) findViewById(R.id.tvProductDesc);
        tvQuantity = (TextView) findViewById(R.id.tvQuantity);
        tvTotalPrice = (TextView) findViewById(R.id.tvTotalPrice);
        tvCheckout = (TextView) findViewById(R.id.tvCheckout);
        tvContinueShopping = (TextView) findViewById(R.id.tvContinueShopping);

        spinnerAttribute = (Spinner) findViewById(R.id.spinnerAttribute);
        pbProductsDetails = (ProgressBar) findViewById(R.id.pbProductsDetails);

        vpProductImages = (ViewPager) findViewById(R.id.vpProductImages);
        circlePageIndicator = (CirclePageIndicator) findViewById(R.id.cpiProdImages);

        rlImageContainer = (RelativeLayout) findViewById(R.id.rlImageContainer);
        rlSpinner = (RelativeLayout) findViewById(R.id.rlSpinner);

        toolbar = (Toolbar) findViewById(R.id.abProduct);

    }

    @Override
    public void setActionbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The title joins category and product name with a dash, e.g. "Shoes-Sneaker".
        setTitle(cat_name + "-" + product.getName());
    }

    @Override
    public void setListeners() {

        ivIncrease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label is the only store of the quantity, so it is parsed back from its
                // padded text: "03" gives 3.
                int current = Integer.parseInt(tvQuantity.getText().toString());
                current++;
                // Adds one unit price, e.g. total 500 at quantity 2 with price 250 becomes 750 at
                // quantity 3. Nothing here caps the quantity at the stock.
                total = total + product.getProdPrice();
                updateTotalAndQuantity(current);
            }
        });

        ivDecrease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int current = Integer.parseInt(tvQuantity.getText().toString());
                --current;

                // From "01" current becomes 0, so nothing changes; this button never takes the
                // quantity below one.
                if (current > 0) {
                    total = total - product.getProdPrice();
                    updateTotalAndQuantity(current);
                }

            }
        });

        tvAddToCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int quantity = Integer.parseInt(tvQuantity.getText().toString());
                // Empty when the product has no attributes.
                String attribute = getAttribute();

                // A quantity of zero only comes from setData or updatePriceAndTotal when the
                // product has no availability.
                if (quantity > 0) {
                    // The running total is sent, not the unit price.
                    productDetailsPresenter.addToCart(product, total, quantity, attribute, store_id);
                } else {
                    showMessage("Number of product must be more than 00");
                }

            }
        });

        tvCheckout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                productDetailsPresenter.proceedToCheckout(store_id);
            }
        });

        tvContinueShopping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProductDetailsActivity.this.finish();
            }
        });

        spinnerAttribute.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Any selection reprices from the spinner; through updatePriceAndTotal this also
                // resets quantity and total to one unit.
                productDetailsPresenter.setProductPrice(spinnerAttribute);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    @Override
    public void setData(Product changedProduct) {
        this.product = changedProduct;
        tvProductName.setText(product.getName());
        tvProductDesc.setText(product.getDescription());

        // Products with attributes get their price later, when setAttributes asks the presenter to
        // price the selected entry.
        if (!product.isAttributeAvailable()) {
            updatePriceAndTotal(product.getProdPrice());
        }


        // For products without attributes updatePriceAndTotal has already set this label; it is
        // set to the same value again here.
        if (product.getProdAvailability() > 0) {
            tvQuantity.setText("01");
        } else {
            tvQuantity.setText("00");
        }
    }

    @Override
    public void updatePriceAndTotal(int price) {
        // Resets total to one unit and quantity to "01" together so the two stay consistent, or to
        // nothing and "00" when the product is not available. Picking another attribute therefore
        // restarts the quantity.
        int quantity = product.getProdAvailability() > 0 ? 1 : 0;
        total = price * quantity;
        // The unit price is also stored back on the product as text.
        product.setPrice(price + "");
        tvProductPrice.setText(price + " BDT");
        updateTotalAndQuantity(quantity);
    }

    @Override
    public void setAttributes(ArrayList<String> attributeNames) {
        rlSpinner.setVisibility(View.VISIBLE);
        // Entries show in the order of the given list.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, attributeNames);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerAttribute.setAdapter(adapter);

        // Prices the currently selected entry right away, so a price appears before the user picks
        // anything.
        productDetailsPresenter.setProductPrice(spinnerAttribute);
    }

    @Override
    public void setPager(ArrayList<BannerFragment> bannerFragments) {

        // With no images the whole image area is hidden instead of showing an empty pager.
        if (bannerFragments.isEmpty()) {
            rlImageContainer.setVisibility(View.GONE);
        } else {
            rlImageContainer.setVisibility(View.VISIBLE);
            BannerPagerAdapter bannerPagerAdapter = new BannerPagerAdapter(getSupportFragmentManager(), bannerFragments);
            vpProductImages.setAdapter(bannerPagerAdapter);
            // The indicator is tied to the pager after the pager has its adapter.
            circlePageIndicator.setViewPager(vpProductImages);
        }
    }

    @Override
    public void hideProgress() {
        pbProductsDetails.setVisibility(View.GONE);
    }

    @Override
    public void showProgress() {
        pbProductsDetails.setVisibility(View.VISIBLE);
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void updateTotalAndQuantity(int quantity) {

        // One-digit quantities are padded to two digits: 3 becomes "03", 12 stays "12". The total
        // is shown from the field, not from the argument.
        if (quantity < 10) {
            tvQuantity.setText("0" + quantity);
        } else {
            tvQuantity.setText(quantity + "");
        }

        tvTotalPrice.setText(total + " BDT");
    }

    @Override
    public void hideAttribute() {
        rlSpinner.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Refreshes the cart badge each time the screen comes back, e.g. returning from checkout.
        productDetailsPresenter.checkCart();
    }

    @Override
    public void openCheckOutActivity() {
        Intent intent = new Intent(context, CheckoutActivity.class);
        startActivity(intent);
        // Finishing here means Back from checkout skips this product screen.
        finish();
    }

    @Override
    public void showCart(int noOfCart) {

        if (menuItem != null) {
            menuItem.setVisible(true);
            // The menu icon is cast to LayerDrawable so the badge count can be drawn into it.
            icon = (LayerDrawable) menuItem.getIcon();
            ApplicationUtils.setBadgeCount(this, icon, noOfCart);
        }
    }

    @Override
    public void hideCart() {
        if (menuItem != null) {
            menuItem.setVisible(false);
        }
    }

    /**
     * Returns the selected spinner text, or an empty string when the product has no attributes.
     */
    public String getAttribute() {
        String attribute = "";

        if (product.isAttributeAvailable()) {
            attribute = spinnerAttribute.getSelectedItem().toString();
        }

        return attribute;
    }
}
