/*
 * Fetches photo albums from the server for the gallery screen and opens a chosen album in its own
 * activity. The request goes through APIInteractor, which answers through onImageLoaded with the
 * album list or through onLoadFailed.
 */
package garnodex.app.presenters;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

import garnodex.app.APIdata.APIInteractor;
import garnodex.app.APIdata.APIInteractorImpl;
import garnodex.app.AlbumActivity;
import garnodex.app.models.Album;
import garnodex.app.utils.ApplicationUtils;
import garnodex.app.views.GalleryView;
import garnodex.app.views.MainView;

public class GalleryPresenterImpl implements GalleryPresenter,APIInteractor.OnImageUrlLoadedListener {

    private APIInteractor apiInteractor;
    private GalleryView galleryView;
    private Context context;
    private MainView mainView;

    public GalleryPresenterImpl(Context context,GalleryView galleryView,MainView view) {
        this.context = context;
        this.galleryView = galleryView;
        this.mainView = view;
        this.apiInteractor = new APIInteractorImpl(context, ApplicationUtils.generateStaticURL());
    }

    @Override
    public void onViewCreated() {
        if (mainView!=null) {
            mainView.showProgress();
        }
        // The request is sent with no connectivity check beforehand.
        apiInteractor.getImageUrlsFromServer(this);
    }

    @Override
    public void openAlbum(Album album) {
        Intent intent = new Intent(context,AlbumActivity.class);
        // The Album object itself is the extra, so for Intent.putExtra it must be Serializable or
        // Parcelable.
        intent.putExtra("album",album);
        context.startActivity(intent);
    }

    @Override
    public void onImageLoaded(ArrayList<Album> albums) {
        // An empty album list shows the robot; the progress indicator is hidden after either
        // outcome.
        if (galleryView!=null) {
            if (albums.size()>0) {
                mainView.showOrHideRobot(false);
                galleryView.setAlbums(albums);
            } else {
                mainView.showOrHideRobot(true);
            }
        }
        mainView.hideProgress();
    }

    @Override
    public void onLoadFailed() {
        if (mainView!=null) {
            mainView.showOrHideRobot(true);
            mainView.hideProgress();
            mainView.showMessage("Loading failed, Try again!!");
        }
    }
}
