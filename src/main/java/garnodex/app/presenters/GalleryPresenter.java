/*
 * Contract for loading photo albums and opening the screen for one album.
 */
package garnodex.app.presenters;

import garnodex.app.models.Album;

public interface GalleryPresenter {

    void onViewCreated();

    void openAlbum(Album album);

}
