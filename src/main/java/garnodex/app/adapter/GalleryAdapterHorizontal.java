/*
 * Shows photo albums as cards from albums_row, each with the album name, a photo count in
 * parentheses and a cover image loaded by Picasso. Tapping a card passes that album to
 * GalleryView.openAlbum. The album list is kept by reference, so its current size is the item
 * count.
 */
package garnodex.app.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import garnodex.app.R;
import garnodex.app.models.Album;
import garnodex.app.views.GalleryView;

public class GalleryAdapterHorizontal extends RecyclerView.Adapter<GalleryAdapterHorizontal.MyViewHolder> {
    private Context context;
    private ArrayList<Album> albums;
    private GalleryView galleryView;

    public GalleryAdapterHorizontal(Context context, ArrayList<Album> albums, GalleryView galleryView) {
        this.context = context;
        this.albums = albums;
        this.galleryView = galleryView;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.albums_row, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        final Album album = albums.get(position);

        holder.tvAlbumTitle.setText(album.getAlbum_name());
        // Example: an album with 12 photos shows "(12)".
        holder.tvPhotoCount.setText("("+album.getPhotos().size()+")");

        // The cover is loaded asynchronously with a placeholder; CENTER_CROP is set only after a
        // successful load, and a failed load changes nothing.
        Picasso
                .with(context)
                .load(album.getAlbum_imageURL())
                .placeholder(R.drawable.progress_animation)
                .into(holder.ivAlbumCover, new Callback() {
            @Override
            public void onSuccess() {
                holder.ivAlbumCover.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }

            @Override
            public void onError() {

            }
        });

        // The album is captured as final, so each card opens the album it was bound to.
        holder.cvContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                galleryView.openAlbum(album);
            }
        });
    }

    @Override
    public int getItemCount() {
        return albums.size();
    }

    /**
     * As a non-static inner class, each holder keeps a reference to its adapter.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivAlbumCover;
        private TextView tvAlbumTitle;
        private TextView tvPhotoCount;
        private CardView cvContainer;

        public MyViewHolder(View view) {
            super(view);
            ivAlbumCover = (ImageView) view.findViewById(R.id.ivAlbumCover);
            tvAlbumTitle = (TextView) view.findViewById(R.id.tvAlbumTitle);
            tvPhotoCount = (TextView) view.findViewById(R.id.tvPhotoCount);
            cvContainer = (CardView)view.findViewById(R.id.cvContainer);
        }
    }
}
