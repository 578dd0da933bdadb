/*
 * Declares UI setup from a root View, a listener setup call, and a call that fills a pager.
 */
package garnodex.app.views;

import android.view.View;

import java.util.ArrayList;

import garnodex.app.fragments.OffersPagerFragment;
import garnodex.app.models.Offer;

public interface OfferView {
    void initUI(View view);
    void setListener();
    /**
     * Receives the OffersPagerFragment list and the Offer list together in one call.
     */
    void setFragmentPager(ArrayList<OffersPagerFragment> fragments, ArrayList<Offer> offers);
}
