/*
 * Callback receiving the list position of a photo being removed.
 */
package talvatro.photovideomaker;

public interface RemoveListener {

    void onPhotoRemoved(int pos);
}
