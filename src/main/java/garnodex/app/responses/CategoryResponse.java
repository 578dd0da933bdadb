package garnodex.app.responses;

import java.util.ArrayList;

import garnodex.app.models.Banner;
import garnodex.app.models.Category;

/**
 * The shop's categories and the banners shown above them. The server sends an empty banners list
 * when there are none.
 */
public class CategoryResponse {

    private ArrayList<Banner> banners;
    private ArrayList<Category> categories;

    public ArrayList<Banner> getBanners() {
        return banners;
    }

    public ArrayList<Category> getCategories() {
        return categories;
    }
}
