/*
 * Binds a list of Coupon objects into a RecyclerView using two row layouts: coupons whose type is
 * "discount" (ignoring case) show a percentage, and every other type shows buy and get amounts.
 * getItemViewType picks the type code, onCreateViewHolder inflates the matching holder, and
 * onBindViewHolder fills the type-specific text. It then calls setCommonData for title, validity,
 * action button and image, addListeners to route clicks to the CouponPresenter, and setAnimation
 * for the entry effect. The lastPosition field is shared by every bind, so only rows past the
 * furthest position reached so far animate.
 */
package garnodex.app.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import garnodex.app.R;
import garnodex.app.models.Coupon;
import garnodex.app.models.CouponDetails;
import garnodex.app.presenters.CouponPresenter;
import garnodex.app.utils.ApplicationUtils;

public class CouponsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType and compared in onCreateViewHolder; the two
     * values must stay distinct or one layout would never be chosen.
     */
    private static int TYPE_DISCOUNT = 0;
    private static int TYPE_BUYGET = 1;
    /**
     * Highest position that has already played the entry animation; starting at -1 lets position 0
     * animate on its first bind.
     */
    private int lastPosition = -1;
    /**
     * Kept by reference, not copied, so item count and positions always read the caller's current
     * list.
     */
    private ArrayList<Coupon> coupons;
    private Context context;
    private CouponPresenter couponPresenter;

    public CouponsAdapter(ArrayList<Coupon> coupons, Context context, CouponPresenter couponPresenter) {
        this.coupons = coupons;
        this.context = context;
        this.couponPresenter = couponPresenter;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        // Stays null only if viewType matches neither constant; getItemViewType returns just these
        // two codes, so one branch always runs.
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_BUYGET) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.coupon_row_buyget, parent, false);
            holder = new BuynGetCouponViewHolder(v);
        } else if (viewType == TYPE_DISCOUNT) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.coupon_row_discount, parent, false);
            holder = new DiscountCouponViewHolder(v);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        Coupon coupon = coupons.get(position);
        CouponDetails couponDetails = coupon.getDetails();
        // Dispatches on the holder's class rather than the view type; anything that is not a
        // DiscountCouponViewHolder is cast to the buy/get holder. Example: type "Discount" gives
        // TYPE_DISCOUNT, a discount holder, and a discount of 20 shows "20%".
        if (holder instanceof DiscountCouponViewHolder) {
            DiscountCouponViewHolder dcvHolder = (DiscountCouponViewHolder) holder;
            dcvHolder.tvOffer.setText(couponDetails.getDiscount() + "%");
            setCommonData(dcvHolder.tvCouponTitle, dcvHolder.ivCouponImage, dcvHolder.tvCouponValidity,
                    dcvHolder.tvUseMe, dcvHolder.cvContainer, coupon);
            // The listeners capture this bind-time position, which is what the presenter receives
            // on click.
            addListeners(dcvHolder.cvContainer, dcvHolder.tvUseMe, position, coupon, couponDetails);
            setAnimation(dcvHolder.cvContainer, position);

        } else {
            BuynGetCouponViewHolder bgvHolder = (BuynGetCouponViewHolder) holder;
            bgvHolder.tvBuy.setText("BUY " + couponDetails.getBuy());
            bgvHolder.tvGet.setText("GET " + couponDetails.getGet());
            setCommonData(bgvHolder.tvCouponTitle, bgvHolder.ivCouponImage, bgvHolder.tvCouponValidity,
                    bgvHolder.tvUseMe, bgvHolder.cvContainer, coupon);
            addListeners(bgvHolder.cvContainer, bgvHolder.tvUseMe, position, coupon, couponDetails);
            setAnimation(bgvHolder.cvContainer, position);
        }
    }

    private void setCommonData(TextView tvCouponTitle, final ImageView ivCouponImage,
                               TextView tvCouponValidity, TextView tvUseMe, CardView cvContainer, Coupon coupon) {
        tvCouponTitle.setText(coupon.getTitle());
        // end_time is a string holding a number; Long.parseLong throws NumberFormatException if it
        // is empty or not numeric.
        tvCouponValidity.setText(ApplicationUtils.getExpireDate(Long.parseLong(coupon.getEnd_time())));
        // An unavailable coupon gets a "Used", disabled action.
        if (!coupon.isAvailability()) {
            tvUseMe.setText("Used");
            tvUseMe.setEnabled(false);
            tvUseMe.setBackgroundResource(R.drawable.bg_red_rounded);
        } else {
            tvUseMe.setText("Use me");
            tvUseMe.setEnabled(true);
            tvUseMe.setBackgroundResource(R.drawable.bg_green_rounded);
        }

        // Loads the image asynchronously with an animated placeholder; the scale switches to
        // CENTER_CROP only after a successful load, and onError does nothing, so a failed load
        // keeps the layout's scale type.
        Picasso.with(context).load(coupon.getImageURL()).placeholder(R.drawable.progress_animation).into(ivCouponImage, new Callback() {
            @Override
            public void onSuccess() {
                ivCouponImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }

            @Override
            public void onError() {

            }
        });
    }

    /**
     * Example: binding positions 0, 1 and 2 while scrolling down animates each and leaves
     * lastPosition at 2; scrolling back and rebinding 1 fails 1 > 2, so no animation.
     */
    private void setAnimation(CardView cvContainer, int position) {
        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.feed_item_animator);
            cvContainer.startAnimation(animation);
            lastPosition = position;
        }
    }

    /**
     * The whole card opens the detail screen through the presenter, while the button requests
     * using the coupon by id; both reuse the coupon and details objects from this bind.
     */
    private void addListeners(CardView cvContainer, TextView tvUseMe, final int position,
                              final Coupon coupon, final CouponDetails couponDetails) {

        cvContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                couponPresenter.openCouponDetailsActivity(coupon, couponDetails, position);
            }
        });

        tvUseMe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Concatenating with "" turns the id into the String the presenter method takes.
                couponPresenter.onCouponUseRequested("" + coupon.getId(), position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return coupons.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Any type string other than "discount", ignoring case, falls through to the buy/get
        // layout.
        return (coupons.get(position).getType().equalsIgnoreCase("discount")) ? TYPE_DISCOUNT : TYPE_BUYGET;
    }

    /**
     * Caches the views of coupon_row_buyget once per inflated row so binding does not look them up
     * again.
     */
    public static class BuynGetCouponViewHolder extends RecyclerView.ViewHolder {
        protected ImageView ivCouponImage;
        protected TextView tvCouponValidity;
        protected TextView tvBuy;
        protected TextView tvGet;
        protected TextView tvCouponTitle;
        protected TextView tvUseMe;
        protected CardView cvContainer;

        public BuynGetCouponViewHolder(View itemView) {
            super(itemView);
            ivCouponImage = (ImageView) itemView.findViewById(R.id.ivCouponImage);
            tvCouponValidity = (TextView) itemView.findViewById(R.id.tvCouponValidity);
            tvBuy = (TextView) itemView.findViewById(R.id.tvBuy);
            tvGet = (TextView) itemView.findViewById(R.id.tvGet);
            tvCouponTitle = (TextView) itemView.findViewById(R.id.tvCouponTitle);
            tvUseMe = (TextView) itemView.findViewById(R.id.tvUseMe);
            cvContainer = (CardView) itemView.findViewById(R.id.cvContainer);
        }
    }

    /**
     * Same caching for coupon_row_discount, which has an offer label in place of the buy and get
     * labels.
     */
    public static class DiscountCouponViewHolder extends RecyclerView.ViewHolder {
        protected ImageView ivCouponImage;
        protected TextView tvCouponValidity;
        protected TextView tvOffer;
        protected TextView tvCouponTitle;
        protected TextView tvUseMe;
        protected CardView cvContainer;

        public DiscountCouponViewHolder(View itemView) {
            super(itemView);
            ivCouponImage = (ImageView) itemView.findViewById(R.id.ivCouponImage);
            tvCouponValidity = (TextView) itemView.findViewById(R.id.tvCouponValidity);
            tvOffer = (TextView) itemView.findViewById(R.id.tvOffer);
            tvCouponTitle = (TextView) itemView.findViewById(R.id.tvCouponTitle);
            tvUseMe = (TextView) itemView.findViewById(R.id.tvUseMe);
            cvContainer = (CardView) itemView.findViewById(R.id.cvContainer);
        }
    }
}
