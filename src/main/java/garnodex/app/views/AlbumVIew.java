/*
 * Declares how a photo list is shown or refreshed, how its layout is switched, and how one photo
 * is opened from a link string.
 */
package garnodex.app.views;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;

import garnodex.app.models.Photo;

public interface AlbumVIew extends CommonView{
    /**
     * Takes the photos, an update flag and the RecyclerView layout manager to apply.
     */
    void setImagesInGallery(ArrayList<Photo> photos, boolean update, RecyclerView.LayoutManager lm);
    void changeGalleryView(RecyclerView.LayoutManager lm);
    void openPhotoViewer(String link);
}
