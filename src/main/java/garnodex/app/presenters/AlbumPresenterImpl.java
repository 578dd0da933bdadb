/*
 * Shows an album's photos either as a three-column grid or as a single list, and opens a viewer
 * dialog for a tapped photo. onResume takes the photos from the Album given at construction and
 * passes them to the view with the layout manager that matches the stored flag.
 * onOrientationChanged swaps the view's layout manager, and onPhotoClicked hands the URL to
 * ApplicationUtils.
 */
package garnodex.app.presenters;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;

import java.util.ArrayList;

import garnodex.app.models.Album;
import garnodex.app.models.Photo;
import garnodex.app.utils.ApplicationUtils;
import garnodex.app.views.AlbumVIew;

public class AlbumPresenterImpl implements AlbumPresenter {

    private Context context;
    private AlbumVIew albumView;
    private Album album;
    private boolean isGridOrientation;
    private LinearLayoutManager linearLayoutManager;
    private GridLayoutManager gridLayoutManager;

    public AlbumPresenterImpl(Context context, AlbumVIew albumView, Album album, boolean isGridOrientation) {
        this.context = context;
        this.albumView = albumView;
        this.album = album;
        this.isGridOrientation = isGridOrientation;
        // Both managers are built once here, and onResume passes the same instance each time it
        // runs.
        gridLayoutManager = new GridLayoutManager(context, 3);
        linearLayoutManager = new LinearLayoutManager(context);
    }

    @Override
    public void onResume() {
        ArrayList<Photo> photos = this.album.getPhotos();

        if (isGridOrientation) {
            albumView.setImagesInGallery(photos, isGridOrientation, gridLayoutManager);
        } else {
            albumView.setImagesInGallery(photos, isGridOrientation, linearLayoutManager);
        }
    }

    @Override
    public void onOrientationChanged(boolean isGridOrientation) {
        // Unlike onResume, this creates a new layout manager on each call, again three columns
        // wide for the grid.
        if (isGridOrientation) {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
            albumView.changeGalleryView(gridLayoutManager);
        } else {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            albumView.changeGalleryView(linearLayoutManager);
        }
    }

    @Override
    public void onPhotoClicked(String url) {
        ApplicationUtils.openPhotoViewerDialog(url, context);
    }
}
