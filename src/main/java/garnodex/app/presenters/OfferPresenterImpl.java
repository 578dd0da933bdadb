/*
 * Loads offers from the API, turns each one into a pager page and binds offer images with an
 * animation chosen from paging direction. onViewCreated sets up the view, shows progress and
 * requests offers. onOffersLoaded or onOffersLoadingFailed then hides progress and shows or hides
 * the robot. setImage keeps the last loaded position in prevPosition to choose the animation.
 */
package garnodex.app.presenters;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import garnodex.app.APIdata.APIInteractor;
import garnodex.app.APIdata.APIInteractorImpl;
import garnodex.app.R;
import garnodex.app.fragments.OffersPagerFragment;
import garnodex.app.models.Offer;
import garnodex.app.utils.ApplicationUtils;
import garnodex.app.views.MainView;
import garnodex.app.views.OfferView;

public class OfferPresenterImpl implements OfferPresenter, APIInteractor.OnOffersLoadedListener
{
    private Context context;
    private MainView mainView;
    private OfferView offerView;
    private APIInteractor apiInteractor;

    /**
     * Position of the last image that finished loading; it starts at 0, so a first load at
     * position 0 fades in.
     */
    private int prevPosition = 0;

    public OfferPresenterImpl(Context context, OfferView offerView, MainView mainView)
    {
        this.context = context;
        this.mainView = mainView;
        this.offerView = offerView;
        apiInteractor = new APIInteractorImpl(context, ApplicationUtils.generateStaticURL());
    }

    @Override
    public void onViewCreated(View view)
    {
        // Without a MainView nothing is set up or requested, because progress and messages both go
        // through it.
        if (mainView != null)
        {
            mainView.showProgress();

            offerView.initUI(view);
            offerView.setListener();

            if (ApplicationUtils.checkInternet(context) == true)
                apiInteractor.getOffersFromServer(this);
            else
            {
                mainView.hideProgress();
                mainView.showMessage(context.getString(R.string.no_internet));
            }
        }
    }

    @Override
    public void setImage(String imgUrl, final ImageView ivOffer, final int position)
    {
        // CENTER shows the placeholder animation unscaled; FIT_XY is set only once the real image
        // has loaded.
        ivOffer.setScaleType(ImageView.ScaleType.CENTER);

        Picasso.with(context).load(imgUrl).placeholder(R.drawable.progress_animation).into(ivOffer, new Callback()
        {
            @Override
            public void onSuccess()
            {
                // Compares against the last loaded position: going from 1 to 2 slides in from the
                // right, 2 to 1 from the left, and reloading 2 fades in. prevPosition changes only
                // on success, so a failed load doesn't shift the reference.
                if (position > prevPosition)
                    ivOffer.startAnimation(ApplicationUtils.loadSlideInRightAnimation(context));
                else if (position < prevPosition)
                    ivOffer.startAnimation(ApplicationUtils.loadSlideInLeftAnimation(context));
                else
                    ivOffer.startAnimation(ApplicationUtils.loadFadeInAnimation(context));

                prevPosition = position;
                ivOffer.setScaleType(ImageView.ScaleType.FIT_XY);

            }

            // A failed load keeps the placeholder and CENTER scaling.
            @Override
            public void onError() { }
        });
    }

    @Override
    public void onOffersLoaded(ArrayList<Offer> offers)
    {
        if (offerView != null)
        {
            // An empty list shows the robot instead of a pager; progress is hidden either way,
            // even when offerView is null.
            if (offers.size() > 0)
            {
                mainView.showOrHideRobot(false);
                ArrayList<OffersPagerFragment> offerTemplateFragments = getOffersTemplateList(offers);
                offerView.setFragmentPager(offerTemplateFragments, offers);
            }
            else
            {
                mainView.showOrHideRobot(true);
            }
        }

        mainView.hideProgress();
    }

    @Override
    public void onOffersLoadingFailed()
    {
        mainView.showOrHideRobot(true);
        mainView.showMessage("Loading failed");
        mainView.hideProgress();
    }

    /**
     * Builds one OffersPagerFragment per offer in the same order, so page index matches the index
     * in the offers list passed alongside it.
     */
    private ArrayList<OffersPagerFragment> getOffersTemplateList(ArrayList<Offer> offers)
    {
        ArrayList<OffersPagerFragment> offerTemplateFragments = new ArrayList<>();

        for (Offer offer : offers)
        {
            offerTemplateFragments.add(OffersPagerFragment.newInstance(offer));
        }

        return offerTemplateFragments;
    }
}
