/*
 * Wraps the list of albums the server returns under albums.
 */
package garnodex.app.responses;

import java.util.ArrayList;

import garnodex.app.models.Album;

public class GalleryResponse {

    private ArrayList<Album> albums;

    public ArrayList<Album> getAlbums() {
        return albums;
    }
}
