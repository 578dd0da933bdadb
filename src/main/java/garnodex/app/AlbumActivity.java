/*
 * Shows one album's photos in a RecyclerView and switches between a grid adapter and a list
 * adapter. The album arrives as the "album" intent extra, and onCreate sets up the views and
 * toolbar. Each onResume builds a new AlbumPresenterImpl with the current orientation flag. The
 * presenter returns photos and a layout manager through setImagesInGallery, or only a new layout
 * manager through changeGalleryView. Both adapters get this activity and send photo taps back
 * through openPhotoViewer to the presenter.
 */
package garnodex.app;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.util.ArrayList;

import garnodex.app.adapter.GalleryGridAdapter;
import garnodex.app.adapter.GalleryListAdapter;
import garnodex.app.models.Album;
import garnodex.app.models.Photo;
import garnodex.app.presenters.AlbumPresenter;
import garnodex.app.presenters.AlbumPresenterImpl;
import garnodex.app.views.AlbumVIew;

public class AlbumActivity extends AppCompatActivity implements AlbumVIew {

    private Context context;
    private GalleryGridAdapter galleryGridAdapter;
    private GalleryListAdapter galleryListAdapter;
    //Other
    //boolean flag to store which layout is visible
    private boolean isGridOrientation = true;
    /**
     * This is null if the intent lacks the extra, and setActionbar reads its name straight away.
     */
    Album album;
    private ProgressBar pbAlbum;
    private RecyclerView rvAlbumImages;
    private Toolbar toolbar;
    private AlbumPresenter albumPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album);

        context = this;

        album = getIntent().getParcelableExtra("album");

        initUI();

        setActionbar();

        setClickListeners();
    }

    private void initUI() {
        rvAlbumImages = (RecyclerView) findViewById(R.id.rvAlbumImages);
        // setHasFixedSize tells the RecyclerView that item changes don't alter its own size, which
        // spares a full layout pass.
        rvAlbumImages.setHasFixedSize(true);
        pbAlbum = (ProgressBar) findViewById(R.id.pbAlbum);
        toolbar = (Toolbar) findViewById(R.id.albumTopbar);
    }

    private void setActionbar(){
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The album name becomes the title, so a missing "album" extra fails here at creation.
        getSupportActionBar().setTitle(album.getAlbum_name());
        toolbar.inflateMenu(R.menu.album_menu);
        // albumPresenter is read at click time, so the toggle always talks to the instance made by
        // the latest onResume.
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.miGallerySettings){
                    // The flag flips before the presenter is told, so changeGalleryView, which
                    // reads the field, picks the adapter that matches the new layout. For example,
                    // from grid the flag becomes false, the list adapter is chosen, and the icon
                    // changes to the grid icon as the way back.
                    if (isGridOrientation) {
                        isGridOrientation = false;
                        albumPresenter.onOrientationChanged(false);
                        item.setIcon(R.drawable.ic_action_grid);
                    } else {
                        isGridOrientation = true;
                        albumPresenter.onOrientationChanged(true);
                        item.setIcon(R.drawable.ic_action_list);
                    }
                }
                // Returning false reports the click as not consumed.
                return false;
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.album_menu, menu);
        return true;
    }

    private void setClickListeners(){

    }

    @Override
    protected void onResume() {
        super.onResume();

        // A new presenter is built on every resume and gets the current flag, so a layout chosen
        // before pausing is kept on return.
        albumPresenter = new AlbumPresenterImpl(context, this, album, isGridOrientation);
        albumPresenter.onResume();
    }

    /**
     * Method to set all images in recylerview
     *
     * @param albumPhotos images to be in gallery
     * @param isGridOrientation check the current orientation
     */
    @Override
    public void setImagesInGallery(ArrayList<Photo> albumPhotos, boolean isGridOrientation, RecyclerView.LayoutManager layoutManager) {
        rvAlbumImages.setLayoutManager(layoutManager);
        // Both adapters are built over the same photo list, so a later switch only swaps adapters
        // and needs no reload.
        galleryGridAdapter = new GalleryGridAdapter(context, albumPhotos, this);
        galleryListAdapter = new GalleryListAdapter(context, albumPhotos, this);

        // This tests the parameter, which hides the field of the same name.
        if (isGridOrientation) {
            rvAlbumImages.setAdapter(galleryGridAdapter);
        } else {
            rvAlbumImages.setAdapter(galleryListAdapter);
        }
    }

    /**
     * Method to change the layout manager of the recyclerview
     *
     * @param layoutManager layout manager to change
     */
    @Override
    public void changeGalleryView(RecyclerView.LayoutManager layoutManager) {
        rvAlbumImages.setLayoutManager(layoutManager);
        // Unlike setImagesInGallery, this tests the field, which the menu handler has already
        // flipped.
        if (isGridOrientation) {
            rvAlbumImages.setAdapter(galleryGridAdapter);
        } else {
            rvAlbumImages.setAdapter(galleryListAdapter);
        }
    }

    /**
     * Method to call on click image to be open in full screne
     *
     * @param photoUrl photo url of imag to open
     */
    @Override
    public void openPhotoViewer(String photoUrl) {
        // The tap only forwards the URL; opening the viewer is up to the presenter.
        albumPresenter.onPhotoClicked(photoUrl);
    }

    @Override
    public void showProgress() {
        pbAlbum.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        pbAlbum.setVisibility(View.GONE);
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
