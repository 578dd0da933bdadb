/*
 * Shows the albums in a horizontal list. onViewCreated sets up the list, then builds
 * GalleryPresenterImpl with the activity as both context and MainView and starts it; the albums
 * then come back through setAlbums. The adapter gets this fragment rather than the presenter, so a
 * tapped album returns through openAlbum, which passes it on to the presenter. Data goes from
 * presenter to adapter, and the chosen album goes back to the presenter.
 */
package garnodex.app.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import garnodex.app.R;
import garnodex.app.adapter.GalleryAdapterHorizontal;
import garnodex.app.models.Album;
import garnodex.app.presenters.GalleryPresenter;
import garnodex.app.presenters.GalleryPresenterImpl;
import garnodex.app.views.GalleryView;
import garnodex.app.views.MainView;

/**
 * Shows the albums in a horizontal list. A tapped album opens in AlbumActivity.
 */
public class GalleryFragment extends Fragment implements GalleryView {

    Context context;

    RecyclerView rvAlbums;

    GalleryAdapterHorizontal galleryAdapter;

    GalleryPresenter galleryPresenter;

    public GalleryFragment() {
        // Required empty public constructor
    }

    public static GalleryFragment newInstance() {
        GalleryFragment fragment = new GalleryFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_gallery, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        context = getActivity();
        rvAlbums = (RecyclerView) view.findViewById(R.id.rvAlbums);
        rvAlbums.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(context);
        // Horizontal orientation makes the albums scroll sideways; this is the only layout
        // difference from the app's other lists here.
        llm.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvAlbums.setLayoutManager(llm);

        // Hosting this in an activity that does not implement MainView throws ClassCastException
        // on this cast.
        galleryPresenter = new GalleryPresenterImpl(context, this, (MainView) context);
        galleryPresenter.onViewCreated();
    }

    @Override
    public void setAlbums(ArrayList<Album> albums) {
        // Passing this fragment as the listener is what routes row taps to openAlbum.
        galleryAdapter = new GalleryAdapterHorizontal(context, albums, this);
        rvAlbums.setAdapter(galleryAdapter);
    }

    @Override
    public void openAlbum(Album album) {
        // The presenter starts AlbumActivity with the album as the "album" extra.
        galleryPresenter.openAlbum(album);
    }
}
