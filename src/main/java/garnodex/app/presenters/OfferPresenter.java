/*
 * Contract for loading offers and binding offer images.
 */
package garnodex.app.presenters;

import android.view.View;
import android.widget.ImageView;

public interface OfferPresenter
{
    void onViewCreated(View view);
    void setImage(String imgUrl, ImageView ivOffer, int position);
}
