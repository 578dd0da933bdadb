/*
 * Runs the product details screen around one Product whose attributes_price list holds a name and
 * price for each variant. The constructor normalises the product, onCreate fills the view, and
 * spinner changes copy the chosen variant's price onto the product. Adding to cart merges
 * quantities by product id in the local database for the logged-in user. Checkout needs both login
 * and a non-empty cart. store_id is kept in the session so later screens see the store last used.
 */
package garnodex.app.presenters;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Spinner;

import java.util.ArrayList;

import garnodex.app.database.DatabaseHelper;
import garnodex.app.fragments.BannerFragment;
import garnodex.app.models.Attributes;
import garnodex.app.models.Cart;
import garnodex.app.models.Product;
import garnodex.app.models.ProductsInCart;
import garnodex.app.utils.ApplicationUtils;
import garnodex.app.utils.SessionManager;
import garnodex.app.views.ProductDetailsView;

public class ProductDetailsPresenterImpl implements ProductDetailsPresenter
{
    Context context;
    ProductDetailsView productDetailsView;
    Product product;
    DatabaseHelper databaseHelper;
    SessionManager sessionManager;
    /**
     * Read once from the session at construction; addToCart and proceedToCheckout save the store
     * they are given, not this field.
     */
    String store_id;

    public ProductDetailsPresenterImpl(Context context, ProductDetailsView productDetailsView, Product product)
    {
        this.context = context;
        this.productDetailsView = productDetailsView;
        this.product = getProcessedProduct(product);
        this.databaseHelper = DatabaseHelper.getInstance(context);
        this.sessionManager = new SessionManager(context);
        store_id = sessionManager.getString("store_id");
    }

    /**
     * attributes_price must have at least one entry, because get(0) supplies the starting price.
     * The product counts as having no attributes only when the list has exactly one entry and its
     * name is empty: one unnamed entry hides the spinner, while one named entry or two entries
     * show it.
     */
    private Product getProcessedProduct(Product product)
    {
        if (product.getAttributes_price().size() == 1 && TextUtils.isEmpty(product.getAttributes_price().get(0).getAtt_name()))
        {
            product.setAttributeAvailable(false);
        }
        else
        {
            product.setAttributeAvailable(true);
        }

        product.setPrice(product.getAttributes_price().get(0).getPrice());

        return product;
    }

    @Override
    public void onCreate()
    {
        productDetailsView.initUI();
        productDetailsView.setActionbar();
        productDetailsView.setListeners();

        // Spinner items follow the order of attributes_price, so setProductPrice can map the
        // selected position straight back to the same entry.
        if (product.isAttributeAvailable())
            productDetailsView.setAttributes(prepareAttributesArray());
        else
            productDetailsView.hideAttribute();

        productDetailsView.setData(product);

        productDetailsView.setPager(prepareFragmentsFromProductImages(product));
    }

    @Override
    public void setProductPrice(Spinner spinnerAttribute)
    {
        // The spinner position is used directly as an index into attributes_price.
        int index = spinnerAttribute.getSelectedItemPosition();
        String price = product.getAttributes_price().get(index).getPrice();
        product.setPrice(price);
        productDetailsView.updatePriceAndTotal(product.getProdPrice());
    }

    private ArrayList<String> prepareAttributesArray()
    {
        ArrayList<String> attributesList = new ArrayList<>();

        for (Attributes attributes : product.getAttributes_price())
            attributesList.add(attributes.getAtt_name());

        return attributesList;
    }

    /**
     * Requires login. The cost is the chosen attribute's price times quantity, e.g. 40 × 3 = 120.
     * getProdPrice throws NumberFormatException if the price is not an integer string.
     */
    @Override
    public void addToCart(Product product, int total, int quantity, String attribute, String store_id)
    {
        if (sessionManager.getBoolean("login_state") == true)
        {
            // The store is saved to the session before the cart is changed.
            sessionManager.setString("store_id", store_id);

            Cart aCart = new Cart(product.getId(), product.getName(), quantity, attribute);

            int totalCostForProduct = product.getProdPrice() * quantity;
            ProductsInCart productsInCart = new ProductsInCart(product.getId(), product.getName(), quantity, attribute, totalCostForProduct);

            String user_id = sessionManager.getString("user_id");

            // Rows are matched by product id and user only. An existing row has its quantity added
            // to and its cost recomputed from the new total: 2 already in the cart plus 3 at price
            // 40 gives 5 and 200. The stored attribute becomes the one just chosen.
            if (databaseHelper.checkProductsInCart(product.getId(), user_id))
            {
                // The stored quantity comes back as a string and is parsed, so it must hold an
                // integer.
                int prevQuantity = Integer.parseInt(databaseHelper.getProductsQuantity(product.getId(), user_id));
                int totalQuantity = quantity + prevQuantity;
                aCart.setQuantity(totalQuantity);
                productsInCart = new ProductsInCart(product.getId(), product.getName(), totalQuantity, attribute, product.getProdPrice() * totalQuantity);
                databaseHelper.updateProductsInCart(productsInCart, user_id);
            }
            else
                databaseHelper.insertProductsInCart(productsInCart, user_id);

            // Refreshes the badge with the new count.
            checkCart();
        }
        else
            productDetailsView.showMessage("Login before shopping");
    }

    @Override
    public void proceedToCheckout(String store_id)
    {
        // store_id is saved and checkout opened only when the user is logged in and has at least
        // one cart row under the stored user_id.
        if (sessionManager.getBoolean("login_state") == true)
        {
            if (databaseHelper.countProductsInCart(sessionManager.getString("user_id")) > 0)
            {
                sessionManager.setString("store_id", store_id);
                productDetailsView.openCheckOutActivity();
            }
            else
                productDetailsView.showMessage("You need to add some product in your cart first!");
        }
        else
            productDetailsView.showMessage("Login before shopping");
    }

    @Override
    public ArrayList<BannerFragment> prepareFragmentsFromProductImages(Product product)
    {
        ArrayList<BannerFragment> bannerFragments = new ArrayList<>();

        // With no prod_images list, up to two pages come from the main image and the background
        // image, each skipped when empty: only a main image gives one page, and neither gives an
        // empty list. With a list, every entry becomes a page in order, all built on the same
        // upload path.
        if (product.getProd_images() == null)
        {
            if (!TextUtils.isEmpty(product.getImages()))
                bannerFragments.add(BannerFragment.newInstance(ApplicationUtils.generateImageURL("http://appbuilder.example/resources/upload/79/ProductImages/", product.getImages())));

            if (!TextUtils.isEmpty(product.getBackground_image()))
                bannerFragments.add(BannerFragment.newInstance(ApplicationUtils.generateImageURL("http://appbuilder.example/resources/upload/79/ProductImages/", product.getBackground_image())));
        }
        else
        {
            ArrayList<String> prod_images = product.getProd_images();

            for (String imgUrl : prod_images)
            {
                bannerFragments.add(BannerFragment.newInstance(ApplicationUtils.generateImageURL("http://appbuilder.example/resources/upload/79/ProductImages/", imgUrl)));
            }
        }

        return bannerFragments;
    }

    @Override
    public void checkCart()
    {
        // Same badge rule as the main screen: hidden when logged out or when the count is zero.
        if (sessionManager.getBoolean("login_state") == true)
        {
            String user_id = sessionManager.getString("user_id");
            int noOfCart = databaseHelper.countProductsInCart(user_id);

            if (noOfCart > 0)
                productDetailsView.showCart(noOfCart);
            else
                productDetailsView.hideCart();
        }
        else
        {
            productDetailsView.hideCart();
        }
    }
}
