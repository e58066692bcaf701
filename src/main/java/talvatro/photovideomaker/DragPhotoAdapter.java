/*
 * Shows a grid of photo thumbnails loaded by Glide from file paths, each with a delete icon. Each
 * DragViewHolder reports taps on its thumbnail or delete icon to the ItemTouchAdapter given to the
 * constructor, as a position and the tapped view. When onItemSelected is called the holder records
 * its position in selectedPositions and greys its background. When onItemClear is called it
 * restores the background and refreshes every row.
 */
package talvatro.photovideomaker;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

import talvatro.photovideomaker.drag.ItemTouchAdapter;
import talvatro.photovideomaker.drag.ItemTouchViewHolder;

public class DragPhotoAdapter extends RecyclerView.Adapter {
    private Context context;
    private ArrayList<String> paths;
    private ItemTouchAdapter listener;
    /**
     * Holds at most one entry, keyed and valued by the adapter position of the last selected row,
     * and is emptied on every tap.
     */
    public SparseArray<Integer> selectedPositions = new SparseArray<>();

    public DragPhotoAdapter(Context context, ItemTouchAdapter listener, ArrayList<String> paths){
        this.context = context;
        this.paths = paths;
        this.listener = listener;
    }

    public DragViewHolder createDragHolder(ViewGroup parent, int viewType){
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_drag, parent, false);
        return new DragViewHolder(rootView, listener);
    }
    /**
     * Replaces the list without notifying, so the caller must refresh the adapter afterwards for
     * the grid to show the new paths.
     */
    public  void setPaths(ArrayList<String>paths){
        this.paths = paths;
    }
    public void bindPhoto(final DragViewHolder holder, final int position){
        Glide.with(context)
                .load("file:///" + paths.get(position))
                .placeholder(R.drawable.ic_photo_white_36dp)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate()
                .into(holder.thumb);
    }
    @Override
    public int getItemCount() {
        return paths.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindPhoto((DragViewHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createDragHolder(parent, viewType);
    }

    class DragViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, ItemTouchViewHolder {
        FrameLayout panel;
        SquareImageView thumb;
        ImageView deleteButton;

        private ItemTouchAdapter listener;
        DragViewHolder(View rootView, ItemTouchAdapter listener) {
            super(rootView);
            this.listener = listener;
            this.panel = (FrameLayout) rootView.findViewById(R.id.imagepanel);
            this.thumb = (SquareImageView) rootView.findViewById(R.id.imgThumb);
            this.deleteButton = (ImageView) rootView.findViewById(R.id.imgDelete);
            // Both the thumbnail and the delete icon route to onClick, so the listener tells them
            // apart by the view it receives.
            this.thumb.setOnClickListener(this);
            this.deleteButton.setOnClickListener(this);
        }
        @Override
        public void onItemSelected() {
            selectedPositions.clear();
            selectedPositions.put(getAdapterPosition(), getAdapterPosition());
            itemView.setBackgroundColor(Color.LTGRAY);
        }
        @Override
        public void onItemClear() {
            itemView.setBackgroundResource(R.drawable.right_bottom_view);
            // Rebinds every row once the held item is cleared, so all thumbnails match the current
            // paths.
            notifyDataSetChanged();
        }
        @Override
        public void onClick(View view) {
            if (listener != null) {
                selectedPositions.clear();
                listener.onItemViewEvent(getAdapterPosition(), view);
            }
        }
    }
}
