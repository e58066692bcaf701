/*
 * Contract the drag callback uses to report rows being moved.
 */
package talvatro.photovideomaker.drag;

import android.view.View;

public interface ItemTouchAdapter {

    void onItemViewEvent(int position, View target);

    void onItemMove(int fromPosition, int toPosition);
}
