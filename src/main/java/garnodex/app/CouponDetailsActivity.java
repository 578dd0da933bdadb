/*
 * Shows one coupon from the "coupon" and "coupon_details" intent extras and lets the user redeem
 * it. onCreate builds CouponPresenterImpl, reads the views and extras, fills the layout, and then
 * wires the Yes and No buttons. Yes sends the coupon id to the presenter's onCouponUseRequested.
 * No simply closes the screen. The presenter reports back through couponUsed, showProgress,
 * hideProgress and showMessage.
 */
package garnodex.app;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import garnodex.app.models.Coupon;
import garnodex.app.models.CouponDetails;
import garnodex.app.presenters.CouponPresenter;
import garnodex.app.presenters.CouponPresenterImpl;
import garnodex.app.utils.ApplicationUtils;
import garnodex.app.views.CouponDetailsView;

public class CouponDetailsActivity extends AppCompatActivity implements CouponDetailsView{

    Context context;
    CouponPresenter couponPresenter;

    //from intent starts
    Coupon coupon;
    CouponDetails couponDetails;
    //from intent ends

    Toolbar toolbar;
    TextView tvNo;
    TextView tvYes;
    TextView tvCouponTitle;
    TextView tvCouponValidity;
    TextView tvTermsAndCon;
    //Buy get starts
    TextView tvBuy;
    TextView tvGet;
    //Buy get ends

    //discount
    TextView tvDiscount;

    ImageView ivCouponImage;
    //buy get
    LinearLayout llBuyGet;
    //discount
    LinearLayout llDiscount;
    //progress
    RelativeLayout rlProgressLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_details);
        context = this;

        // The presenter is created before the listeners that call it, and it gets this activity as
        // its view.
        couponPresenter = new CouponPresenterImpl(this, context);

        initUI();
        setActionBar();
        setDataInLayout();
        setListeners();
    }

    /**
     * Method to initialize UI
     */
    private void initUI() {
        // setDataInLayout reads both extras without null checks, so the caller must supply both.
        coupon = getIntent().getParcelableExtra("coupon");
        couponDetails = getIntent().getParcelableExtra("coupon_details");

        toolbar = (Toolbar) findViewById(R.id.cdAppbar);

        tvCouponTitle = (TextView) findViewById(R.id.tvCouponTitle);
        tvCouponValidity = (TextView) findViewById(R.id.tvCouponValidity);
        tvBuy = (TextView) findViewById(R.id.tvBuy);
        tvGet = (TextView) findViewById(R.id.tvGet);
        tvDiscount = (TextView) findViewById(R.id.tvDiscount);
        tvTermsAndCon = (TextView) findViewById(R.id.tvTermsAndCon);
        tvNo = (TextView) findViewById(R.id.tvNo);
        tvYes = (TextView) findViewById(R.id.tvYes);

        llDiscount = (LinearLayout) findViewById(R.id.llDiscount);
        llBuyGet = (LinearLayout) findViewById(R.id.llBuyGet);

        ivCouponImage = (ImageView) findViewById(R.id.ivCouponImage);

        rlProgressLayout = (RelativeLayout) findViewById(R.id.rlProgressLayout);
    }

    /**
     * Method to set actionbar
     */
    private void setActionBar(){
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Coupon");
    }

    /**
     * Method to set data in layout
     */
    private void setDataInLayout(){
        tvCouponTitle.setText(coupon.getTitle());
        // The end time is held as a string and parsed to a long here, so a non-numeric value
        // throws NumberFormatException.
        tvCouponValidity.setText(ApplicationUtils.getExpireDate(Long.parseLong(coupon.getEnd_time())));
        tvTermsAndCon.setText(couponDetails.getTerms());
        // Only a type equal to "discount", ignoring case, shows the discount section. Any other
        // type shows the buy/get section, and a null type throws.
        if (coupon.getType().equalsIgnoreCase("discount")){
            llDiscount.setVisibility(View.VISIBLE);
            llBuyGet.setVisibility(View.GONE);
            tvDiscount.setText(couponDetails.getDiscount());
        }else{
            llBuyGet.setVisibility(View.VISIBLE);
            llDiscount.setVisibility(View.GONE);
            // A buy value of "2" shows as "BUY 2", and a get value of "1" as "GET 1".
            tvBuy.setText("BUY "+couponDetails.getBuy());
            tvGet.setText("GET "+ couponDetails.getGet());
        }

        // Picasso shows the placeholder animation while the image loads into ivCouponImage.
        Picasso.with(context)
                .load(coupon.getImageURL())
                .placeholder(R.drawable.progress_animation)
                .into(ivCouponImage, new com.squareup.picasso.Callback() {
                    @Override
                    public void onSuccess() {
                        // Center-crop is set only after a successful load, so the placeholder
                        // keeps the view's original scale type.
                        ivCouponImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    }

                    @Override
                    public void onError() {

                    }
                });
    }

    /**
     * Method to set listener
     */
    private void setListeners(){
        tvYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Concatenating with an empty string turns the id into the String that
                // onCouponUseRequested takes.
                couponPresenter.onCouponUseRequested(""+coupon.getId());
            }
        });
        tvNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Declining closes the screen without contacting the presenter.
                finish();
            }
        });
    }

    /**
     * Method to return to coupon list after using the coupon
     */
    @Override
    public void couponUsed() {
        // Once the coupon is used, closing this screen returns the user to the screen that opened
        // it.
        finish();
    }

    /**
     * Method to show progress
     */
    @Override
    public void showProgress() {
        // The overlay covers the details while the use request is in progress.
        rlProgressLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Method to hide progress
     */
    @Override
    public void hideProgress() {
        rlProgressLayout.setVisibility(View.GONE);
    }

    /**
     * Method to show message
     */
    @Override
    public void showMessage(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
