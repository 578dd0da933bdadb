/*
 * Shows addresses as cards with a radio button, where tapping a card selects it and clears every
 * other address. Selection lives in each Address's checked flag, and the chosen position is
 * reported to CartsPresenter, with -1 meaning none. Each tap rewrites the flags and then refreshes
 * every row, so the radio buttons follow the flags.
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
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.ArrayList;

import garnodex.app.R;
import garnodex.app.models.Address;
import garnodex.app.presenters.CartsPresenter;

public class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.AddressViewHolder> {

    /**
     * Holds the highest position animated so far. Starting at -1 lets row 0 animate on its first
     * bind.
     */
    private int lastPosition = -1;
    private ArrayList<Address> addresses;
    private Context context;
    private CartsPresenter cartsPresenter;

    public AddressAdapter(ArrayList<Address> addresses, Context context, CartsPresenter cartsPresenter) {
        this.addresses = addresses;
        this.context = context;
        this.cartsPresenter = cartsPresenter;
    }

    @Override
    public AddressViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.
                from(parent.getContext()).
                inflate(R.layout.address_row, parent, false);
        return new AddressViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(AddressViewHolder holder, final int position) {

        // address and position are final so the click listener can capture them. The position is
        // the one at bind time.
        final Address address = addresses.get(position);
        holder.tvCityArea.setText(address.getCity() + ", " + address.getArea());
        // TextUtils.isEmpty treats both null and "" as empty, so in either case the flat is left
        // off instead of adding a trailing separator.
        if (TextUtils.isEmpty(address.getFlat())) {
            holder.tvStreetHouse.setText(address.getStreet() + ", " + address.getHouse());
        } else {
            holder.tvStreetHouse.setText(address.getStreet() + ", " + address.getHouse() + ", " + address.getFlat());
        }

        holder.tvMobile.setText("Mobile: " + address.getMobile());

        // The radio button ignores taps, so only the card's click handler changes selection and
        // the flag and presenter index stay in step.
        holder.rbSelected.setClickable(false);

        // Both branches are set because a recycled holder may still show the check state of the
        // previous row.
        if (address.isChecked()) {
            holder.rbSelected.setChecked(true);
        } else {
            holder.rbSelected.setChecked(false);
        }

        setAnimation(holder.cvContainer, position);

        holder.cvContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectAddress(address, position);
            }
        });
    }

    /**
     * Toggles the selection. Tapping the checked card clears it and reports -1. Tapping another
     * card clears every flag first, then checks this one and reports its position. For example,
     * with row 0 checked, tapping row 2 leaves only row 2 checked and sends 2; tapping row 2 again
     * sends -1.
     */
    private void selectAddress(Address address,  int position) {
        if (address.isChecked()) {
            address.setChecked(false);
            cartsPresenter.setAdressIndex(-1);
        } else {
            uncheckAllAddresses();
            address.setChecked(true);
            cartsPresenter.setAdressIndex(position);
        }
        // Rebinds every row, because the previously checked row changed as well as the tapped one.
        notifyDataSetChanged();
    }

    private void uncheckAllAddresses() {
        for (Address allAddress : addresses) {
            allAddress.setChecked(false);
        }
    }

    /**
     * Animates a card only when its position is beyond every position bound before. Rows scrolled
     * back into view, or rebound after notifyDataSetChanged, therefore do not replay the
     * animation.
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
        return addresses.size();
    }


    /**
     * View Holder class for Recycler View
     */
    public static class AddressViewHolder extends RecyclerView.ViewHolder {

        protected TextView tvCityArea;
        protected TextView tvStreetHouse;
        protected TextView tvMobile;
        protected RadioButton rbSelected;
        protected CardView cvContainer;

        public AddressViewHolder(View itemView) {
            super(itemView);
            tvCityArea = (TextView) itemView.findViewById(R.id.tvCityArea);
            tvStreetHouse = (TextView) itemView.findViewById(R.id.tvStreetHouse);
            tvMobile = (TextView) itemView.findViewById(R.id.tvMobile);
            rbSelected = (RadioButton) itemView.findViewById(R.id.rbSelected);
            cvContainer = (CardView) itemView.findViewById(R.id.cvContainer);
        }
    }
}
