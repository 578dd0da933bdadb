/*
 * Lists stores with their phone numbers as animated cards. A tap on a row's call icon is forwarded
 * to CallUsPresenter together with that row's CallUs item, and the presenter handles the call
 * itself.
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

import java.util.ArrayList;

import garnodex.app.R;
import garnodex.app.models.CallUs;
import garnodex.app.presenters.CallUsPresenter;

public class CallUsAdapter extends RecyclerView.Adapter<CallUsAdapter.CallUsViewHolder> {

    /**
     * Holds the highest position animated so far. Starting at -1 lets the first row animate.
     */
    private int lastPosition = -1;
    private ArrayList<CallUs> callus;
    private Context context;
    private CallUsPresenter callUsPresenter;

    public CallUsAdapter(ArrayList<CallUs> callus, Context context, CallUsPresenter callUsPresenter) {
        this.callus = callus;
        this.context = context;
        this.callUsPresenter = callUsPresenter;
    }

    @Override
    public CallUsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.
                from(parent.getContext()).
                inflate(R.layout.call_us_row, parent, false);
        return new CallUsViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(CallUsViewHolder holder, int position) {

        // Final so the click listener captures this row's item. Each bind replaces the listener on
        // a recycled holder, so a tap reaches the item currently shown.
        final CallUs callUs = callus.get(position);
        holder.tvStoreName.setText(callUs.getStore_name());
        holder.tvStoreNumber.setText(callUs.getCall_us());

        setAnimation(holder.cvContainer, position);

        // Only the call icon reacts to taps here, not the whole card.
        holder.ivCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callUsPresenter.callStore(callUs);
            }
        });
    }

    /**
     * Runs the item animation only when the position exceeds every earlier one. For example, after
     * rows 0 to 4 have been shown, scrolling back to row 2 does not animate it again.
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
        return callus.size();
    }


    /**
     * View Holder class for Recycler View
     */
    public static class CallUsViewHolder extends RecyclerView.ViewHolder {

        protected ImageView ivCall;
        protected TextView tvStoreName;
        protected TextView tvStoreNumber;
        protected CardView cvContainer;

        public CallUsViewHolder(View itemView) {
            super(itemView);
            ivCall = (ImageView) itemView.findViewById(R.id.ivCall);
            tvStoreName = (TextView) itemView.findViewById(R.id.tvStoreName);
            tvStoreNumber = (TextView) itemView.findViewById(R.id.tvStoreNumber);
            cvContainer = (CardView) itemView.findViewById(R.id.cvContainer);
        }
    }
}
