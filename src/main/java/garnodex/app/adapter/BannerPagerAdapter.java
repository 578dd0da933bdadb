package garnodex.app.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

import garnodex.app.fragments.BannerFragment;

/**
 * Pager over the image pages given by the caller, one BannerFragment per image.
 */
public class BannerPagerAdapter extends FragmentStatePagerAdapter {

    private ArrayList<BannerFragment> bannerFragments;

    public BannerPagerAdapter(FragmentManager fm, ArrayList<BannerFragment> bannerFragments) {
        super(fm);
        this.bannerFragments = bannerFragments;
    }

    @Override
    public Fragment getItem(int position) {
        return bannerFragments.get(position);
    }

    @Override
    public int getCount() {
        return bannerFragments.size();
    }
}
