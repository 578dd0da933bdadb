package garnodex.app.adapter;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import garnodex.app.R;
import garnodex.app.fragments.CategoryFragment;
import garnodex.app.models.Category;

/**
 * Category list for when the server sends no banners: the same rows as CategoryAdapter, without
 * the pager. The fragment manager is only needed for the banner pages, so it is not kept.
 */
public class CategoryWithoutBannerAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {

    private ArrayList<Category> categories;
    private Context context;
    private CategoryFragment categoryFragment;

    public CategoryWithoutBannerAdapter(ArrayList<Category> categories, Context context, FragmentManager fragmentManager, CategoryFragment categoryFragment) {
        this.categories = categories;
        this.context = context;
        this.categoryFragment = categoryFragment;
    }

    @Override
    public CategoryAdapter.CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_row, parent, false);
        return new CategoryAdapter.CategoryViewHolder(v);
    }

    @Override
    public void onBindViewHolder(CategoryAdapter.CategoryViewHolder holder, int position) {
        CategoryAdapter.bindCategory(holder, categories.get(position), context, categoryFragment);
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }
}
