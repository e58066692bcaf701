/*
 * Shows photo thumbnails from file paths, each with a delete icon, and reports the index of a
 * photo to remove to a RemoveListener. The list is replaced as a whole through setPaths, which
 * also refreshes every row, and the removal itself is left to the listener.
 */
package talvatro.photovideomaker;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

public class SelectedPhotoAdapter extends RecyclerView.Adapter {

    private RemoveListener listener;
    private Context context;
    private ArrayList<String> paths;

    public SelectedPhotoAdapter(Context context, ArrayList<String> paths){
        this.context = context;
        this.paths = paths;
    }

    public SelectedViewHolder createSelectedHolder(ViewGroup parent, int viewType){
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_selected, parent, false);
        return new SelectedViewHolder(rootView);
    }
    /**
     * Swaps in the new list and rebinds every row, so the positions captured by the delete
     * handlers match the new list.
     */
    public void setPaths(ArrayList<String> paths){
        this.paths = paths;
        notifyDataSetChanged();
    }
    public void bindPhoto(final SelectedViewHolder holder, final int position){
        Glide.with(context)
                .load("file:///" + paths.get(position))
                .placeholder(R.drawable.ic_photo_white_36dp)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate()
                .into(holder.thumb);
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends only the bind-time position; the adapter does not change paths itself, so
                // the listener must update the list, for example by calling setPaths.
                listener.onPhotoRemoved(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count follows whichever list was last given to the constructor or to setPaths.
        return paths.size();
    }

    public void setListener(RemoveListener listener){
        this.listener = listener;
    }

    public class SelectedViewHolder extends RecyclerView.ViewHolder {
        public FrameLayout panel;
        public ImageView thumb;
        public ImageView deleteButton;
        public SelectedViewHolder(View rootView) {
            super(rootView);
            this.panel = (FrameLayout) rootView.findViewById(R.id.imagepanel);
            this.thumb = (ImageView) rootView.findViewById(R.id.imgThumb);
            this.deleteButton = (ImageView) rootView.findViewById(R.id.imgDelete);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindPhoto((SelectedViewHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createSelectedHolder(parent, viewType);
    }
}
