/*
 * Lets an album screen show its photos, switch between grid and list layout, and react to a tapped
 * photo.
 */
package garnodex.app.presenters;

public interface AlbumPresenter {
    void onResume();

    void onOrientationChanged(boolean isGridOrientation);

    void onPhotoClicked(String url);
}
