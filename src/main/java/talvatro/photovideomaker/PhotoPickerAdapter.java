/*
 * Shows a grid of photo thumbnails loaded by Glide from file paths and reports a tapped photo's
 * path to a PhotoListener. Binding sets the image, a click handler and a touch handler on the row
 * panel; the touch handler only dims the thumbnail while pressed and leaves the click to the click
 * handler. The listener must be set before the first tap.
 */
package talvatro.photovideomaker;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

public class PhotoPickerAdapter extends RecyclerView.Adapter {

    private PhotoListener listener;
    private Context context;
    private ArrayList<String> paths;

    public PhotoPickerAdapter(Context context, ArrayList<String> paths){
        this.context = context;
        this.paths = paths;
    }

    public PhotoViewHolder createPhotoHolder(ViewGroup parent, int viewType){
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image, parent, false);
        return new PhotoViewHolder(rootView);
    }
    public void bindPhoto(final PhotoViewHolder holder, final int position){
        Glide.with(context)
                .load("file:///" + paths.get(position))
                .placeholder(R.drawable.ic_photo_white_36dp)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate()
                .into(holder.thumb);
        holder.panel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the path at the position captured when the row was bound.
                listener.onPhotoSelected(paths.get(position));
            }
        });
        holder.panel.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Dims the thumbnail to 60% opacity on press and restores full opacity on release
                // or cancel; other actions, such as moves, leave it as it is.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        holder.thumb.setAlpha(0.6f);
                        break;
                    }
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL: {
                        holder.thumb.setAlpha(1.0f);
                        break;
                    }
                }
                // Returning false leaves the event unconsumed, so the view still handles it and
                // the click listener fires on release.
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    public void setListener(PhotoListener listener){
        this.listener = listener;
    }

    /**
     * Caches the panel and thumbnail found once per inflated item_image view.
     */
    public class PhotoViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout panel;
        public SquareImageView thumb;
        public PhotoViewHolder(View rootView) {
            super(rootView);
            this.panel = (LinearLayout) rootView.findViewById(R.id.imagepanel);
            this.thumb = (SquareImageView) rootView.findViewById(R.id.imgThumb);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindPhoto((PhotoViewHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPhotoHolder(parent, viewType);
    }
}
