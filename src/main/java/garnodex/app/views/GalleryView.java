/*
 * Declares showing a list of Album items and opening one chosen Album.
 */
package garnodex.app.views;

import java.util.ArrayList;

import garnodex.app.models.Album;

public interface GalleryView {
    void setAlbums(ArrayList<Album> albums);
    void openAlbum(Album album);
}
