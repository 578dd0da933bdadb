package garnodex.app.adapter;

import android.content.Context;

import java.util.ArrayList;

import garnodex.app.R;
import garnodex.app.models.Photo;
import garnodex.app.views.AlbumVIew;

/**
 * Album photos as full-width list rows. Tapping a photo opens it in the viewer.
 */
public class GalleryListAdapter extends GalleryGridAdapter {

    public GalleryListAdapter(Context context, ArrayList<Photo> photos, AlbumVIew albumVIew) {
        super(context, photos, albumVIew);
        rowLayout = R.layout.gallery_list_row;
    }
}
