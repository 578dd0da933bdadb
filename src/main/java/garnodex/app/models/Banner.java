/*
 * Holds a banner image file name and builds its download URL by appending the URI-encoded name to
 * a fixed upload folder.
 */
package garnodex.app.models;

import android.net.Uri;

public class Banner {

    private String image;

    public String getImage() {
        return image;
    }

    public String getImageURL() {
        return "http://media.example/resources/upload/79/BannerImages/" + Uri.encode(image);
    }

    public void setImage(String image) {
        this.image = image;
    }
}
