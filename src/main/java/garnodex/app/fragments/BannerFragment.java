/*
 * Shows one remote image as a pager page. newInstance stores the URL in the argument bundle under
 * "image_url", onCreate reads it back into imageUrl, and onViewCreated passes it to Picasso, which
 * shows the progress placeholder until the image arrives. The key string must match in both places
 * or the URL is lost.
 */
package garnodex.app.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import garnodex.app.R;

/**
 * One page of an image pager: shows the image at the URL given to newInstance.
 */
public class BannerFragment extends Fragment {

    private String imageUrl;
    private ImageView ivBanner;

    public BannerFragment() {
        // Required empty public constructor
    }

    /**
     * The URL goes through setArguments rather than a field so that it is kept when the system
     * recreates the fragment with its saved arguments.
     */
    public static BannerFragment newInstance(String imageUrl) {
        BannerFragment fragment = new BannerFragment();
        Bundle args = new Bundle();
        args.putString("image_url", imageUrl);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the fragment was made through the empty constructor without arguments, imageUrl stays
        // null.
        if (getArguments() != null) {
            imageUrl = getArguments().getString("image_url");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_banner, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ivBanner = (ImageView) view.findViewById(R.id.ivBanner);
        // onViewCreated runs after onCreate, so imageUrl has already been read from the arguments
        // here.
        Picasso.with(getActivity())
                .load(imageUrl)
                .placeholder(R.drawable.progress_animation)
                .into(ivBanner);
    }
}
