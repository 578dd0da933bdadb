package garnodex.app.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

import garnodex.app.R;
import garnodex.app.adapter.OfferPagerAdapter;
import garnodex.app.customcontrol.CirclePageIndicator;
import garnodex.app.models.Offer;
import garnodex.app.presenters.OfferPresenter;
import garnodex.app.presenters.OfferPresenterImpl;
import garnodex.app.views.MainView;
import garnodex.app.views.OfferView;

/**
 * One pager page per deal, with a page indicator. The background image follows the deal shown.
 */
public class OfferFragment extends Fragment implements OfferView {

    Context context;

    ViewPager vpOffers;

    CirclePageIndicator cpiOffers;

    ImageView ivOfferBackground;

    OfferPresenter offerPresenter;

    /**
     * Stays null until setFragmentPager; the pages of the pager are in the same order.
     */
    ArrayList<Offer> offers;

    public OfferFragment() {
        // Required empty public constructor
    }

    public static OfferFragment newInstance() {
        OfferFragment fragment = new OfferFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_offer, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        context = getActivity();
        // The presenter calls initUI and setListener before it loads the offers.
        offerPresenter = new OfferPresenterImpl(context, this, (MainView) context);
        offerPresenter.onViewCreated(view);
    }

    @Override
    public void initUI(View view) {
        vpOffers = (ViewPager) view.findViewById(R.id.vpOffers);
        cpiOffers = (CirclePageIndicator) view.findViewById(R.id.cpiOffers);
        ivOfferBackground = (ImageView) view.findViewById(R.id.ivOfferBackground);
    }

    @Override
    public void setListener() {
        vpOffers.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                offerPresenter.setImage(offers.get(position).getImageURL(), ivOfferBackground, position);
            }
        });
    }

    @Override
    public void setFragmentPager(ArrayList<OffersPagerFragment> fragments, ArrayList<Offer> offers) {
        // The deals may arrive after the user has left this screen.
        if (!isAdded())
            return;
        this.offers = offers;
        // Child fragment manager: the pages live inside this fragment.
        vpOffers.setAdapter(new OfferPagerAdapter(getChildFragmentManager(), fragments));
        cpiOffers.setViewPager(vpOffers);
        // No page change is reported for the first page, so its image is set here.
        offerPresenter.setImage(offers.get(0).getImageURL(), ivOfferBackground, 0);
    }
}
