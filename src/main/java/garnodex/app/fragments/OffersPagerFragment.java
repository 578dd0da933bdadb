/*
 * Renders one Offer as a pager page. The offer travels as a Parcelable argument under the key
 * "offer", is read back in onCreate, and fills the views once they are found. A type of "discount"
 * shows a percentage block; every other type shows a buy/get block. The end time is formatted by
 * ApplicationUtils.getExpireDate.
 */
package garnodex.app.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import garnodex.app.R;
import garnodex.app.models.Offer;
import garnodex.app.utils.ApplicationUtils;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link OffersPagerFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class OffersPagerFragment extends Fragment {

    private Offer offer;
    private Context context;

    private TextView tvOfferTitle;
    private TextView tvDiscount;
    private TextView tvBuy;
    private TextView tvGet;
    private TextView tvDealsEnd;
    private LinearLayout llBuyGet;
    private LinearLayout llDiscount;

    public OffersPagerFragment() {
        // Required empty public constructor
    }

    /**
     * Storing the offer in the arguments Bundle lets Android restore it when it recreates the
     * fragment.
     */
    public static OffersPagerFragment newInstance(Offer anOffer) {
        OffersPagerFragment fragment = new OffersPagerFragment();
        Bundle args = new Bundle();
        args.putParcelable("offer", anOffer);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // offer stays null without arguments, and setFragmentParameters would then throw, so
        // instances must come from newInstance.
        if (getArguments() != null) {
            offer = getArguments().getParcelable("offer");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_offers_pager, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        context = getActivity();
        initUi(view);
    }

    private void initUi(View view) {
        tvOfferTitle = (TextView) view.findViewById(R.id.tvOfferTitle);
        tvDiscount = (TextView) view.findViewById(R.id.tvDiscount);
        tvBuy = (TextView) view.findViewById(R.id.tvBuy);
        tvGet = (TextView) view.findViewById(R.id.tvGet);
        tvDealsEnd = (TextView) view.findViewById(R.id.tvDealsEnd);
        tvDiscount = (TextView) view.findViewById(R.id.tvDiscount);
        llDiscount = (LinearLayout) view.findViewById(R.id.llDiscount);
        llBuyGet = (LinearLayout) view.findViewById(R.id.llBuyGet);

        // Called last so every view is already assigned before it is filled.
        setFragmentParameters();
    }

    private void setFragmentParameters() {
        tvOfferTitle.setText(offer.getTitle());

        // Case-insensitive match; each other type, including null-safe non-discount strings, takes
        // the buy/get branch. Example: discount 15 shows "15%", while buy 2 and free 1 show "BUY
        // 2" and "GET 1".
        if (offer.getType().equalsIgnoreCase("discount")) {
            llBuyGet.setVisibility(View.GONE);
            llDiscount.setVisibility(View.VISIBLE);
            tvDiscount.setText(offer.getDiscount() + "%");
        } else {
            llDiscount.setVisibility(View.GONE);
            llBuyGet.setVisibility(View.VISIBLE);
            tvBuy.setText("BUY " + offer.getBuy());
            tvGet.setText("GET " + offer.getFree());
        }

        // getEnd holds the end time as a numeric string; a null or non-numeric value makes
        // parseLong throw NumberFormatException.
        tvDealsEnd.setText("Offer ends at: " + ApplicationUtils.getExpireDate(Long.parseLong(offer.getEnd())));
    }
}
