/*
 * Feeds a ViewPager from a list of already-built OffersPagerFragment instances kept by reference.
 * getItem returns the stored fragment at each position, getCount returns the list size, and
 * getPageTitle defers to the superclass.
 */
package garnodex.app.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

import garnodex.app.fragments.OffersPagerFragment;

public class OfferPagerAdapter extends FragmentStatePagerAdapter {

    private ArrayList<OffersPagerFragment> offerTemplateFragments;

    public OfferPagerAdapter(FragmentManager fm, ArrayList<OffersPagerFragment> offerTemplateFragments) {
        super(fm);
        this.offerTemplateFragments = offerTemplateFragments;
    }

    @Override
    public Fragment getItem(int position) {
        return offerTemplateFragments.get(position);
    }

    @Override
    public int getCount() {
        return offerTemplateFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return super.getPageTitle(position);
    }
}
