package garnodex.app.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

/**
 * Fragment transactions shared by the activities and presenters. Each call replaces whatever the
 * container holds and commits at once.
 */
public class ActivityUtils {

    public static void addFragmentToActivity(FragmentManager fragmentManager, Fragment fragment, int frameId) {
        fragmentManager.beginTransaction()
                .replace(frameId, fragment)
                .commit();
    }

    /**
     * Same as addFragmentToActivity, but the step goes on the back stack under the tag, so Back
     * pops it (CheckoutActivity counts one entry per checkout step).
     */
    public static void addFragmentToActivityWithBackStack(FragmentManager fragmentManager, Fragment fragment, int frameId, String tag) {
        fragmentManager.beginTransaction()
                .replace(frameId, fragment, tag)
                .addToBackStack(tag)
                .commit();
    }
}
