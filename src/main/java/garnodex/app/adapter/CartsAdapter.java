/*
 * Shows cart items as cards with a name, a quantity and an optional attribute line, and lets the
 * user remove an item through CartsPresenter. On a remove tap, the item is removed, then all rows
 * are redrawn, then the presenter is asked to check the cart, always in that order.
 */
package garnodex.app.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import garnodex.app.R;
import garnodex.app.models.Cart;
import garnodex.app.presenters.CartsPresenter;

/**
 * The adapter is declared over the base ViewHolder type, so onBindViewHolder must cast. The cast
 * holds because onCreateViewHolder only ever creates CartViewHolder.
 */
public class CartsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private int lastPosition = -1;
    ArrayList<Cart> carts;
    Context context;
    CartsPresenter cartsPresenter;

    public CartsAdapter(ArrayList<Cart> carts, Context context, CartsPresenter cartsPresenter) {
        this.carts = carts;
        this.context = context;
        this.cartsPresenter = cartsPresenter;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.carts_row, parent, false);
        return new CartViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        CartViewHolder cartViewHolder = (CartViewHolder) holder;
        final Cart aCart = carts.get(position);
        cartViewHolder.tvProductName.setText(aCart.getName());
        // Concatenating with "" turns the quantity into a String, so setText takes the
        // CharSequence overload.
        cartViewHolder.tvProductAmount.setText(aCart.getQuantity() + "");
        // The attribute row is hidden when the attribute is null or empty and shown otherwise.
        // Both states are set because holders are recycled.
        if (!TextUtils.isEmpty(aCart.getAttribute())) {
            cartViewHolder.llAttribute.setVisibility(View.VISIBLE);
            cartViewHolder.tvProductAttr.setText(aCart.getAttribute());
        }else {
            cartViewHolder.llAttribute.setVisibility(View.GONE);
        }

        cartViewHolder.ivRemoveCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removal runs first so that both the refresh and checkCart happen after the item
                // is gone.
                cartsPresenter.removeCart(aCart);
                notifyDataSetChanged();
                cartsPresenter.checkCart();
            }
        });

        setAnimation(cartViewHolder.cvContainer, position);
    }

    /**
     * Animates a card only at a position beyond all earlier ones. Rows rebound after a removal's
     * notifyDataSetChanged are not animated again.
     */
    private void setAnimation(CardView cvContainer, int position) {

        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.feed_item_animator);
            cvContainer.startAnimation(animation);
            lastPosition = position;
        }

    }

    @Override
    public int getItemCount() {
        return carts.size();
    }


    /**
     * View Holder class for Recycler View
     */
    private static class CartViewHolder extends RecyclerView.ViewHolder {

        protected ImageView ivRemoveCart;
        protected TextView tvProductName;
        protected TextView tvProductAmount;
        protected TextView tvProductAttr;
        protected LinearLayout llAttribute;
        protected CardView cvContainer;


        public CartViewHolder(View itemView) {
            super(itemView);
            ivRemoveCart = (ImageView) itemView.findViewById(R.id.ivRemoveCart);
            tvProductName = (TextView) itemView.findViewById(R.id.tvProductName);
            tvProductAmount = (TextView) itemView.findViewById(R.id.tvProductAmount);
            tvProductAttr = (TextView) itemView.findViewById(R.id.tvProductAttr);
            llAttribute = (LinearLayout) itemView.findViewById(R.id.llAttribute);
            cvContainer = (CardView) itemView.findViewById(R.id.cvContainer);
        }
    }
}
