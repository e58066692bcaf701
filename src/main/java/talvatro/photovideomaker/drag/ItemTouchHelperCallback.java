/*
 * Connects RecyclerView drag-and-drop to the app. During a long-press drag, ItemTouchHelper calls
 * onMove for each swap, and onMove passes both adapter positions to the ItemTouchAdapter.
 * onSelectedChanged and clearView tell the row's holder when the drag starts and ends. Swipe flags
 * are zero, so onSwiped is left empty.
 */
package talvatro.photovideomaker.drag;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

public class ItemTouchHelperCallback extends ItemTouchHelper.Callback {

    /**
     * Receives every move reported during a drag and is set once by the constructor.
     */
    private ItemTouchAdapter adapter;

    public ItemTouchHelperCallback(ItemTouchAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // Long-pressing any row starts a drag, with no separate handle needed.
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // drag allowed up, down, left and right; no swipe
        final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        int fromPosition = source.getAdapterPosition();
        int toPosition = target.getAdapterPosition();

        adapter.onItemMove(fromPosition, toPosition);
        // Returning true tells ItemTouchHelper the row now sits at the target position, so the
        // adapter's onItemMove is relied on to reorder the data to match.
        return true;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // When the drag ends, the holder passed in here can be null; instanceof then skips the
        // hook.
        super.onSelectedChanged(viewHolder, actionState);

        if (viewHolder instanceof ItemTouchViewHolder) {
            ItemTouchViewHolder itemViewHolder = (ItemTouchViewHolder) viewHolder;
            itemViewHolder.onItemSelected();
        }
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView,viewHolder);
        // Runs once the drag finishes, so each onItemSelected is paired with an onItemClear.
        if(viewHolder instanceof ItemTouchViewHolder){
            ItemTouchViewHolder itemViewHolder = (ItemTouchViewHolder) viewHolder;
            itemViewHolder.onItemClear();
        }
    }
}
