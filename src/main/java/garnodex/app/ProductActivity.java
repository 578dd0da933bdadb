package garnodex.app;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import garnodex.app.adapter.ProductAdapter;
import garnodex.app.models.Product;
import garnodex.app.presenters.ProductPresenter;
import garnodex.app.presenters.ProductPresenterImpl;
import garnodex.app.responses.ProductsResponse;
import garnodex.app.utils.ApplicationUtils;
import garnodex.app.views.ProductView;

/**
 * Lists the products of one category in one store, from the "cat_id", "store_id" and "cat_name"
 * extras. A product tap opens ProductDetailsActivity with the store and category passed on.
 */
public class ProductActivity extends AppCompatActivity implements ProductView {

    Context context;
    ProductPresenter productPresenter;
    ProductAdapter productAdapter;
    MenuItem menuItem;
    LayerDrawable icon;

    Toolbar toolbar;
    RecyclerView rvProducts;
    ProgressBar pbProducts;

    String cat_id, store_id, cat_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product);
        context = this;

        cat_id = getIntent().getStringExtra("cat_id");
        store_id = getIntent().getStringExtra("store_id");
        cat_name = getIntent().getStringExtra("cat_name");

        initUI();
        setActionbar();

        productPresenter = new ProductPresenterImpl(context, this);
        productPresenter.onProductActivityCreate(cat_id, store_id);
    }

    /**
     * Method to initialize the views
     */
    private void initUI() {
        toolbar = (Toolbar) findViewById(R.id.abProducts);
        pbProducts = (ProgressBar) findViewById(R.id.pbProducts);
        rvProducts = (RecyclerView) findViewById(R.id.rvProducts);
        rvProducts.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(context);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        rvProducts.setLayoutManager(llm);
    }

    private void setActionbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(cat_name);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        // Stored before checkCart, because showCart and hideCart do nothing while it is null.
        menuItem = menu.findItem(R.id.miCart);
        productPresenter.checkCart();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.miCart) {
            Intent cIntent = new Intent(context, CheckoutActivity.class);
            startActivity(cIntent);
        } else if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The badge changes when a product was added on the details screen.
        productPresenter.checkCart();
    }

    @Override
    public void setUpProductsList(ProductsResponse response) {
        productAdapter = new ProductAdapter(response.getProducts(), context, this);
        rvProducts.setAdapter(productAdapter);
    }

    /**
     * ProductDetailsActivity reads the product, the category name for its title and the store the
     * cart row belongs to.
     */
    @Override
    public void openProductDetail(Product product) {
        Intent pIntent = new Intent(context, ProductDetailsActivity.class);
        pIntent.putExtra("product", product);
        pIntent.putExtra("cat_name", cat_name);
        pIntent.putExtra("store_id", store_id);
        startActivity(pIntent);
    }

    @Override
    public void showProgress() {
        pbProducts.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        pbProducts.setVisibility(View.GONE);
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showCart(int itemCount) {
        if (menuItem != null) {
            menuItem.setVisible(true);
            // main_menu's cart icon is a LayerDrawable, which the badge helper draws into.
            icon = (LayerDrawable) menuItem.getIcon();
            ApplicationUtils.setBadgeCount(this, icon, itemCount);
        }
    }

    @Override
    public void hideCart() {
        if (menuItem != null) {
            menuItem.setVisible(false);
        }
    }
}
