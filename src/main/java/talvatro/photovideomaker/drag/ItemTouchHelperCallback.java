package talvatro.photovideomaker.drag;

import android.support.v7.widget.RecyclerView;

/**
 * Passes each move to the adapter and notifies only holders that implement ItemTouchViewHolder.
 */
public class ItemTouchHelperCallback extends android.support.v7.widget.a.a_2.a_3 {

    private ItemTouchAdapter adapter;

    public ItemTouchHelperCallback(ItemTouchAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean a() {
        return true;
    }

    @Override
    public void a(RecyclerView.x viewHolder, int direction) {

    }

    @Override
    public int a(RecyclerView recyclerView, RecyclerView.x viewHolder) {
        // drag allowed up, down, left and right; no swipe
        final int dragFlags = 15;
        return b(dragFlags, 0);
    }

    @Override
    public boolean b(RecyclerView recyclerView, RecyclerView.x source, RecyclerView.x target) {
        int fromPosition = source.getAdapterPosition();
        int toPosition = target.getAdapterPosition();

        // Always returns true, so every target is accepted; the adapter must reorder its own data
        // to match.
        adapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void b(RecyclerView.x viewHolder, int actionState) {
        super.b(viewHolder, actionState);

        // Holders that don't implement ItemTouchViewHolder get no selection callback.
        if (viewHolder instanceof ItemTouchViewHolder) {
            ItemTouchViewHolder itemViewHolder = (ItemTouchViewHolder) viewHolder;
            itemViewHolder.onItemSelected();
        }
    }

    @Override
    public void d(RecyclerView recyclerView, RecyclerView.x viewHolder) {
        super.d(recyclerView,viewHolder);
        // The superclass runs first, then the holder clears its own selected state.
        if(viewHolder instanceof ItemTouchViewHolder){
            ItemTouchViewHolder itemViewHolder = (ItemTouchViewHolder) viewHolder;
            itemViewHolder.onItemClear();
        }
    }
}
