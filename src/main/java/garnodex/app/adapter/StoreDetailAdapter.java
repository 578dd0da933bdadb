/*
 * Binds a list of StoreDetail records to recycled card rows that show a store's name, address,
 * contact, open or closed status, map link and weekly hours. onCreateViewHolder inflates the row
 * layout, and the holder looks up its child views once. onBindViewHolder then fills a row in three
 * steps: text and visibility, an entry animation, and click listeners. The list, context and
 * StoreNavigationView set in the constructor are shared by every row, and lastPosition is the only
 * state that changes while binding. Map clicks go to the StoreNavigationView, while the call and
 * schedule-toggle actions use ApplicationUtils helpers.
 */
package garnodex.app.adapter;

import android.content.Context;
import android.os.Build;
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
import java.util.Calendar;

import garnodex.app.R;
import garnodex.app.models.OpeningTime;
import garnodex.app.models.StoreDetail;
import garnodex.app.utils.ApplicationUtils;
import garnodex.app.views.StoreNavigationView;

public class StoreDetailAdapter extends RecyclerView.Adapter<StoreDetailAdapter.StoreDetailViewHolder> {

    private ArrayList<StoreDetail> storeDetails;
    private Context context;
    /**
     * Highest adapter position that has already played the entry animation; it starts at -1 so the
     * first row, position 0, animates.
     */
    private int lastPosition = -1;
    private StoreNavigationView storeNavigationView;

    public StoreDetailAdapter(ArrayList<StoreDetail> storeDetails, Context context, StoreNavigationView storeNavigationView) {
        this.storeDetails = storeDetails;
        this.context = context;
        this.storeNavigationView = storeNavigationView;
    }


    @Override
    public StoreDetailViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is still
        // passed so the row's layout params are resolved against it.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.locations_row, viewGroup, false);
        return new StoreDetailViewHolder(v);
    }

    @Override
    public void onBindViewHolder(StoreDetailViewHolder storeDetailViewHolder, int i) {

        StoreDetail storeDetail = storeDetails.get(i);

        setDataInRow(storeDetail, storeDetailViewHolder);
        // Whether the card animates depends only on this position compared with lastPosition; see
        // setAnimation.
        setAnimation(storeDetailViewHolder.cvContainer, i);
        addListeners(storeDetailViewHolder, i);

    }

    private void setDataInRow(StoreDetail storeDetail, StoreDetailViewHolder storeDetailViewHolder) {

        // Every row gets the same launcher icon; no image is read from the store record.
        storeDetailViewHolder.ivStoreThumb.setImageResource(R.mipmap.ic_launcher);

        // The opening-time object and each of its seven day entries must be non-null, since every
        // day's start and end times are read without a check.
        OpeningTime openingTime = storeDetail.getStore_time();

        // The rows list Friday first. Each day's text comes from setStoreTime, e.g. start "9:00
        // AM" and end "5:00 PM" give "9:00 AM To 5:00 PM".
        storeDetailViewHolder.tvFriTime.setText(setStoreTime(openingTime.getFriday().getStart_time(), openingTime.getFriday().getEnd_time()));
        storeDetailViewHolder.tvSatTime.setText(setStoreTime(openingTime.getSaturday().getStart_time(), openingTime.getSaturday().getEnd_time()));
        storeDetailViewHolder.tvSunTime.setText(setStoreTime(openingTime.getSunday().getStart_time(), openingTime.getSunday().getEnd_time()));
        storeDetailViewHolder.tvMonTime.setText(setStoreTime(openingTime.getMonday().getStart_time(), openingTime.getMonday().getEnd_time()));
        storeDetailViewHolder.tvTueTime.setText(setStoreTime(openingTime.getTuesday().getStart_time(), openingTime.getTuesday().getEnd_time()));
        storeDetailViewHolder.tvWedTime.setText(setStoreTime(openingTime.getWednesday().getStart_time(), openingTime.getWednesday().getEnd_time()));
        storeDetailViewHolder.tvThursTime.setText(setStoreTime(openingTime.getThursday().getStart_time(), openingTime.getThursday().getEnd_time()));


        storeDetailViewHolder.tvStoreName.setText(storeDetail.getStore_name());
        storeDetailViewHolder.tvStoreAddress.setText(storeDetail.getStore_address());

        // TextUtils.isEmpty treats null and "" alike, so a store with no contact hides the whole
        // contact block instead of showing a blank number.
        if (TextUtils.isEmpty(storeDetail.getStore_contact())) {
            storeDetailViewHolder.llContactInfo.setVisibility(View.GONE);
        } else {
            storeDetailViewHolder.llContactInfo.setVisibility(View.VISIBLE);
            storeDetailViewHolder.tvStoreContact.setText(storeDetail.getStore_contact());
        }


        //update store status
        if (storeDetail.is_open()) {
            // The status flag sets both the rounded background, green or red, and the label text.
            storeDetailViewHolder.tvOpenOrClose.setBackgroundResource(R.drawable.bg_green_rounded_padded);
            storeDetailViewHolder.tvOpenOrClose.setText("OPEN");
        } else {
            storeDetailViewHolder.tvOpenOrClose.setBackgroundResource(R.drawable.bg_red_rounded_padded);
            storeDetailViewHolder.tvOpenOrClose.setText("CLOSE");
        }


        // The map link appears only when both coordinate strings are non-empty; whether it can be
        // clicked depends on parsing them below.
        if (!TextUtils.isEmpty(storeDetail.getStore_longitude()) && !TextUtils.isEmpty(storeDetail.getStore_latitude())) {

            storeDetailViewHolder.tvGotoMap.setVisibility(View.VISIBLE);
            try {

                // The parsed values are not kept; these calls act as a check. If either throws
                // NumberFormatException on text it cannot parse, the catch branch shows the raw
                // coordinates on a disabled link instead.
                ApplicationUtils.formatDouble(storeDetail.getStore_latitude());
                ApplicationUtils.formatDouble(storeDetail.getStore_longitude());
                storeDetailViewHolder.tvGotoMap.setEnabled(true);
                storeDetailViewHolder.tvGotoMap.setText("Show on map");

            } catch (NumberFormatException exception) {


                //store location not available in map
                storeDetailViewHolder.tvGotoMap.setEnabled(false);
                // Clearing the compound drawables removes the link's icon, so the disabled text
                // reads as plain location text.
                storeDetailViewHolder.tvGotoMap.setCompoundDrawables(null, null, null, null);
                storeDetailViewHolder.tvGotoMap.setText("Location: " + storeDetail.getStore_latitude() + ", " + storeDetail.getStore_longitude());

            }

        } else {

            storeDetailViewHolder.tvGotoMap.setVisibility(View.GONE);

        }

        //high light today
        Calendar calendar = Calendar.getInstance();
        // DAY_OF_WEEK is taken in the device's default time zone and runs from SUNDAY (1) to
        // SATURDAY (7); each of the seven values has a case below.
        int day = calendar.get(Calendar.DAY_OF_WEEK);

        switch (day) {
            case Calendar.SUNDAY:
                highlightLabel(storeDetailViewHolder.tvSunLabel);
                break;
            case Calendar.MONDAY:
                highlightLabel(storeDetailViewHolder.tvMonLabel);
                break;
            case Calendar.TUESDAY:
                highlightLabel(storeDetailViewHolder.tvTueLabel);
                break;
            case Calendar.WEDNESDAY:
                highlightLabel(storeDetailViewHolder.tvWedLabel);
                break;
            case Calendar.THURSDAY:
                highlightLabel(storeDetailViewHolder.tvThursLabel);
                break;
            case Calendar.FRIDAY:
                highlightLabel(storeDetailViewHolder.tvFriLabel);
                break;
            case Calendar.SATURDAY:
                highlightLabel(storeDetailViewHolder.tvSatLabel);
                break;
        }

    }

    /**
     * Returns "Closed" when either bound is the word closed in any letter case, e.g. ("CLOSED",
     * "6:00 PM") gives "Closed"; otherwise it joins the two times with " To ". start_time must be
     * non-null, and so must end_time unless start_time already matched.
     */
    private String setStoreTime(String start_time, String end_time) {

        String open_close_time = null;

        if (start_time.equalsIgnoreCase("closed") || end_time.equalsIgnoreCase("closed")) {
            open_close_time = "Closed";
        } else {
            open_close_time = start_time + " To " + end_time;
        }

        return open_close_time;
    }

    /**
     * Marks today's label with white text on a dark grey rounded background.
     */
    private void highlightLabel(TextView tvLabel) {


        // Context.getColor exists only from API 23 (M), so older devices fall back to
        // Resources.getColor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            tvLabel.setTextColor(context.getColor(R.color.white));
        } else {
            tvLabel.setTextColor(context.getResources().getColor(R.color.white));
        }


        tvLabel.setBackgroundResource(R.drawable.bg_darkgrey_rounded);
    }

    private void setAnimation(CardView viewToAnimate, int position) {
        // Animates only positions beyond the furthest one animated so far, so rows entering while
        // scrolling down slide in once and revisited rows do not. For example, after binding 0, 1
        // and 2, rebinding 1 finds 1 > 2 false and skips.
        if (position > lastPosition) {

            Animation animation = AnimationUtils.loadAnimation(context, R.anim.feed_item_animator);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }
    }


    /**
     * Runs on every bind and replaces the holder's three listeners, since setOnClickListener keeps
     * only the latest. The map and call handlers read storeDetails at the position captured here.
     */
    private void addListeners(final StoreDetailAdapter.StoreDetailViewHolder storeDetailViewHolder, final int position) {

        storeDetailViewHolder.tvGotoMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                storeNavigationView.showMap(storeDetails.get(position));
            }
        });


        storeDetailViewHolder.llShowSchedule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The schedule's current visibility is the toggle state. Visible collapses to GONE
                // with a slide-up animation and a down indicator; any other state expands it with
                // a slide-down and an up indicator.
                if (storeDetailViewHolder.llSchedule.getVisibility() == View.VISIBLE) {
                    storeDetailViewHolder.llSchedule.setVisibility(View.GONE);
                    storeDetailViewHolder.llSchedule.startAnimation(ApplicationUtils.loadSlideUpAnimation(context));
                    ApplicationUtils.setDrawable(storeDetailViewHolder.ivIndicator, R.drawable.ic_indicator_down);
                } else {
                    storeDetailViewHolder.llSchedule.setVisibility(View.VISIBLE);
                    storeDetailViewHolder.llSchedule.startAnimation(ApplicationUtils.loadSlideDownAnimation(context));
                    ApplicationUtils.setDrawable(storeDetailViewHolder.ivIndicator, R.drawable.ic_indicator_up);
                }
            }
        });


        storeDetailViewHolder.ivCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The contact is read from the store at click time and handed, with the adapter's
                // context, to ApplicationUtils.callThisNumber.
                ApplicationUtils.callThisNumber(storeDetails.get(position).getStore_contact(), context);
            }
        });


    }


    @Override
    public int getItemCount() {

        // The count follows the caller's list, which the constructor stores by reference, so
        // additions to it show after the caller notifies the adapter.
        return storeDetails.size();
    }

    /**
     * Holds the row's child views, looked up once when the row is inflated so binding does not
     * search the view tree again. It is static, so it keeps no reference to the adapter.
     */
    public static class StoreDetailViewHolder extends RecyclerView.ViewHolder {

        protected CardView cvContainer;
        protected ImageView ivStoreThumb;
        protected ImageView ivIndicator;
        protected ImageView ivCall;
        protected TextView tvStoreName;
        protected TextView tvOpenOrClose;
        protected TextView tvStoreAddress;
        protected TextView tvStoreContact;

        protected TextView tvFriLabel;
        protected TextView tvFriTime;
        protected TextView tvSatLabel;
        protected TextView tvSatTime;
        protected TextView tvSunLabel;
        protected TextView tvSunTime;
        protected TextView tvMonLabel;
        protected TextView tvMonTime;
        protected TextView tvTueLabel;
        protected TextView tvTueTime;
        protected TextView tvWedLabel;
        protected TextView tvWedTime;
        protected TextView tvThursLabel;
        protected TextView tvThursTime;
        protected TextView tvGotoMap;
        protected LinearLayout llShowSchedule;
        protected LinearLayout llSchedule;
        protected LinearLayout llContactInfo;


        public StoreDetailViewHolder(View itemView) {
            super(itemView);

            // Each cast must match the view type in locations_row or the constructor throws
            // ClassCastException; an id missing from the layout leaves its field null.
            cvContainer = (CardView) itemView.findViewById(R.id.cvContainer);

            ivStoreThumb = (ImageView) itemView.findViewById(R.id.ivStoreThumb);
            ivIndicator = (ImageView) itemView.findViewById(R.id.ivIndicator);
            ivCall = (ImageView) itemView.findViewById(R.id.ivCall);

            tvStoreName = (TextView) itemView.findViewById(R.id.tvStoreName);
            tvOpenOrClose = (TextView) itemView.findViewById(R.id.tvOpenOrClose);
            tvStoreAddress = (TextView) itemView.findViewById(R.id.tvStoreAddress);
            tvStoreContact = (TextView) itemView.findViewById(R.id.tvStoreContact);

            tvFriLabel = (TextView) itemView.findViewById(R.id.tvFriLabel);
            tvFriTime = (TextView) itemView.findViewById(R.id.tvFriTime);
            tvSatLabel = (TextView) itemView.findViewById(R.id.tvSatLabel);
            tvSatTime = (TextView) itemView.findViewById(R.id.tvSatTime);
            tvSunLabel = (TextView) itemView.findViewById(R.id.tvSunLabel);
            tvSunTime = (TextView) itemView.findViewById(R.id.tvSunTime);
            tvMonLabel = (TextView) itemView.findViewById(R.id.tvMonLabel);
            tvMonTime = (TextView) itemView.findViewById(R.id.tvMonTime);
            tvTueLabel = (TextView) itemView.findViewById(R.id.tvTueLabel);
            tvTueTime = (TextView) itemView.findViewById(R.id.tvTueTime);
            tvWedLabel = (TextView) itemView.findViewById(R.id.tvWedLabel);
            tvWedTime = (TextView) itemView.findViewById(R.id.tvWedTime);
            tvThursLabel = (TextView) itemView.findViewById(R.id.tvThursLabel);
            tvThursTime = (TextView) itemView.findViewById(R.id.tvThursTime);
            tvGotoMap = (TextView) itemView.findViewById(R.id.tvGotoMap);
            llShowSchedule = (LinearLayout) itemView.findViewById(R.id.llShowSchedule);
            llSchedule = (LinearLayout) itemView.findViewById(R.id.llSchedule);
            llContactInfo = (LinearLayout) itemView.findViewById(R.id.llContactInfo);

        }
    }
}
