/*
 * Holds one category's id, title, item count (kept as text), background image name and image name.
 * Two getters return full URLs under the same CategoryImages folder rather than the stored names.
 */
package garnodex.app.models;

import android.net.Uri;

public class Category {

    private String id;
    private String title;
    private String cat_noofitems;
    private String cat_background;
    private String images;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCat_noofitems() {
        return cat_noofitems;
    }

    public void setCat_noofitems(String cat_noofitems) {
        this.cat_noofitems = cat_noofitems;
    }

    /**
     * This returns the folder path plus the raw stored name, not the field itself, and the name is
     * not passed through Uri.encode: setting "a b.png" yields ".../CategoryImages/a b.png".
     */
    public String getCat_background() {
        return "http://media.example/resources/upload/79/CategoryImages/" + cat_background;
    }

    public void setCat_background(String cat_background) {
        this.cat_background = cat_background;
    }

    public String getImages() {
        return images;
    }

    /**
     * Uri.encode escapes reserved characters and spaces, so images "a b.png" becomes
     * ".../CategoryImages/a%20b.png".
     */
    public String getImagesURL() {
        return "http://media.example/resources/upload/79/CategoryImages/" + Uri.encode(images);
    }

    public void setImages(String images) {
        this.images = images;
    }
}
