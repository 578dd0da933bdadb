package garnodex.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import garnodex.app.R;
import garnodex.app.models.Photo;
import garnodex.app.views.AlbumVIew;

/**
 * Album photos as grid cells. Tapping a photo opens it in the viewer.
 */
public class GalleryGridAdapter extends RecyclerView.Adapter<GalleryGridAdapter.PhotoViewHolder> {

    private Context context;
    private ArrayList<Photo> photos;
    private AlbumVIew albumVIew;
    /** The row each photo is shown in; GalleryListAdapter swaps it for a full-width one. */
    protected int rowLayout = R.layout.gallery_grid_row;

    public GalleryGridAdapter(Context context, ArrayList<Photo> photos, AlbumVIew albumVIew) {
        this.context = context;
        this.photos = photos;
        this.albumVIew = albumVIew;
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(rowLayout, parent, false);
        return new PhotoViewHolder(v);
    }

    @Override
    public void onBindViewHolder(PhotoViewHolder holder, int position) {
        final Photo photo = photos.get(position);
        Picasso.with(context)
                .load(photo.getImageURL())
                .placeholder(R.drawable.progress_animation)
                .into(holder.ivPhoto);
        holder.ivPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                albumVIew.openPhotoViewer(photo.getImageURL());
            }
        });
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    public static class PhotoViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivPhoto;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            ivPhoto = (ImageView) itemView.findViewById(R.id.ivPhoto);
        }
    }
}
