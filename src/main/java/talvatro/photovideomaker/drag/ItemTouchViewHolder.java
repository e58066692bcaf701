/*
 * Hooks a row's view holder uses to react as dragging starts and ends.
 */
package talvatro.photovideomaker.drag;

public interface ItemTouchViewHolder {

    void onItemSelected();

    void onItemClear();
}
