package garnodex.app.adapter;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import garnodex.app.R;
import garnodex.app.customcontrol.CirclePageIndicator;
import garnodex.app.fragments.BannerFragment;
import garnodex.app.fragments.CategoryFragment;
import garnodex.app.models.Banner;
import garnodex.app.models.Category;
import garnodex.app.responses.CategoryResponse;

/**
 * Category list with the banner pager as its first row. A category tap asks the fragment to open
 * that category's products.
 */
public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_BANNER = 0;
    private static final int TYPE_CATEGORY = 1;

    private CategoryResponse categoryResponse;
    private Context context;
    private FragmentManager fragmentManager;
    private CategoryFragment categoryFragment;

    public CategoryAdapter(CategoryResponse categoryResponse, Context context, FragmentManager fragmentManager, CategoryFragment categoryFragment) {
        this.categoryResponse = categoryResponse;
        this.context = context;
        this.fragmentManager = fragmentManager;
        this.categoryFragment = categoryFragment;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_BANNER : TYPE_CATEGORY;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_BANNER) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.banner_row, parent, false);
            return new BannerViewHolder(v);
        }
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_row, parent, false);
        return new CategoryViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof BannerViewHolder) {
            BannerViewHolder bannerViewHolder = (BannerViewHolder) holder;
            // The pages are built once; a rebind of the same row keeps the pager as it is.
            if (bannerViewHolder.vpBanners.getAdapter() == null) {
                ArrayList<BannerFragment> bannerFragments = new ArrayList<>();
                for (Banner banner : categoryResponse.getBanners()) {
                    bannerFragments.add(BannerFragment.newInstance(banner.getImageURL()));
                }
                bannerViewHolder.vpBanners.setAdapter(new BannerPagerAdapter(fragmentManager, bannerFragments));
                bannerViewHolder.cpiBanners.setViewPager(bannerViewHolder.vpBanners);
            }
        } else {
            // Row 0 is the pager, so category n sits at row n + 1.
            bindCategory((CategoryViewHolder) holder, categoryResponse.getCategories().get(position - 1), context, categoryFragment);
        }
    }

    @Override
    public int getItemCount() {
        return categoryResponse.getCategories().size() + 1;
    }

    /**
     * Fills a category row; shared with CategoryWithoutBannerAdapter.
     */
    static void bindCategory(CategoryViewHolder holder, final Category category, Context context, final CategoryFragment categoryFragment) {
        holder.tvCategoryTitle.setText(category.getTitle());
        holder.tvNoOfItems.setText(category.getCat_noofitems() + " items");
        Picasso.with(context)
                .load(category.getImagesURL())
                .placeholder(R.drawable.progress_animation)
                .into(holder.ivCategoryImage);
        holder.cvContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                categoryFragment.openProductActivity(category);
            }
        });
    }

    static class CategoryViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivCategoryImage;
        private TextView tvCategoryTitle;
        private TextView tvNoOfItems;
        private CardView cvContainer;

        CategoryViewHolder(View itemView) {
            super(itemView);
            ivCategoryImage = (ImageView) itemView.findViewById(R.id.ivCategoryImage);
            tvCategoryTitle = (TextView) itemView.findViewById(R.id.tvCategoryTitle);
            tvNoOfItems = (TextView) itemView.findViewById(R.id.tvNoOfItems);
            cvContainer = (CardView) itemView.findViewById(R.id.cvContainer);
        }
    }

    private static class BannerViewHolder extends RecyclerView.ViewHolder {
        private ViewPager vpBanners;
        private CirclePageIndicator cpiBanners;

        BannerViewHolder(View itemView) {
            super(itemView);
            vpBanners = (ViewPager) itemView.findViewById(R.id.vpBanners);
            cpiBanners = (CirclePageIndicator) itemView.findViewById(R.id.cpiBanners);
        }
    }
}
