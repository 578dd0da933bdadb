/*
 * Lists product categories loaded through a CategoryPresenterImpl and lets the user pick a store
 * before opening a category's products. The presenter is created in onViewCreated once initUi has
 * found the views; it starts the server load and configures the store spinner. setAdapter picks
 * between two adapters depending on whether the response carries banners. openProductActivity
 * pairs a tapped category with the selected store's text, and animateSpinner blinks the spinner
 * and turns its text red.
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
import android.widget.Spinner;
import android.widget.TextView;

import garnodex.app.R;
import garnodex.app.adapter.CategoryAdapter;
import garnodex.app.adapter.CategoryWithoutBannerAdapter;
import garnodex.app.models.Category;
import garnodex.app.presenters.CategoryPresenter;
import garnodex.app.presenters.CategoryPresenterImpl;
import garnodex.app.responses.CategoryResponse;
import garnodex.app.utils.ApplicationUtils;
import garnodex.app.views.CategoryView;
import garnodex.app.views.MainView;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link CategoryFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class CategoryFragment extends Fragment implements CategoryView {

    CategoryPresenter categoryPresenter;

    RecyclerView rvCategory;

    Spinner spinnerStore;

    CategoryAdapter categoryAdapter;
    CategoryWithoutBannerAdapter categoryWithoutBannerAdapter;

    Context context;

    public CategoryFragment() {
        // Required empty public constructor
    }

    public static CategoryFragment newInstance() {
        CategoryFragment fragment = new CategoryFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set in onCreate, so it is already available to initUi and the presenter in
        // onViewCreated.
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_category, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initUi(view);
        setListeners();

        // Created after initUi so spinnerStore is non-null when it is passed to setStoreSpinner;
        // the host must implement MainView or the cast throws.
        categoryPresenter = new CategoryPresenterImpl(context, this, (MainView) context);
        categoryPresenter.getCategoriesFromServer();
        categoryPresenter.setStoreSpinner(spinnerStore);
    }

    private void initUi(View view) {
        rvCategory = (RecyclerView) view.findViewById(R.id.rvCategory);
        spinnerStore = (Spinner) view.findViewById(R.id.spinnerStore);

        // Tells RecyclerView that its own size does not depend on adapter contents, so item
        // changes do not trigger a full relayout of the list.
        rvCategory.setHasFixedSize(true);

        LinearLayoutManager llm = new LinearLayoutManager(context);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        rvCategory.setLayoutManager(llm);
    }

    private void setListeners() {
        spinnerStore.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Assumes the selected item view is a TextView, which holds for Android's simple
                // spinner item layouts.
                TextView tvSpinnerText = (TextView) spinnerStore.getSelectedView();
                ApplicationUtils.setTextColorRed(tvSpinnerText, context);
            }
        });
    }

    @Override
    public void setAdapter(CategoryResponse categoryResponse) {
        // getBanners must be non-null. An empty list gives the categories-only adapter; any banner
        // at all switches to the adapter that takes the whole response.
        if (categoryResponse.getBanners().isEmpty()) {
            categoryWithoutBannerAdapter = new CategoryWithoutBannerAdapter(categoryResponse.getCategories(), context, getFragmentManager(), this);
            rvCategory.setAdapter(categoryWithoutBannerAdapter);
        } else {
            categoryAdapter = new CategoryAdapter(categoryResponse, context, getFragmentManager(), this);
            rvCategory.setAdapter(categoryAdapter);
        }
    }

    @Override
    public void openProductActivity(Category category) {
        // Requires a selected spinner item; the store is passed as that item's toString text.
        categoryPresenter.openProductActivity(category, spinnerStore.getSelectedItem().toString());
    }

    @Override
    public void animateSpinner() {
        // Blink animation plus red text on the selected item, matching what the focus listener
        // applies.
        spinnerStore.startAnimation(ApplicationUtils.loadBlinkSpinerAnimation(context));
        TextView tvSpinnerText = (TextView) spinnerStore.getSelectedView();
        ApplicationUtils.setTextColorRed(tvSpinnerText, context);
    }
}
