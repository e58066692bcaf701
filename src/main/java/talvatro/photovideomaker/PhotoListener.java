/*
 * Callback receiving the path string of a selected photo.
 */
package talvatro.photovideomaker;

public interface PhotoListener {
    void onPhotoSelected(String path);
}
