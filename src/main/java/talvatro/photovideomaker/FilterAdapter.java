/*
 * Shows one preview bitmap and title per filter, with the row count taken from
 * AppState.filterNames. Tapping a preview stores its position in AppState.filterIndex and then
 * notifies the FilterListener, which gets no argument and must read the chosen filter from that
 * shared field.
 */
package talvatro.photovideomaker;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class FilterAdapter extends RecyclerView.Adapter {

    private Context context;
    private ArrayList<Bitmap> filterPreviews;
    private FilterListener listener;

    public FilterAdapter(Context context, ArrayList<Bitmap> filterPreviews){
        this.context = context;
        this.filterPreviews = filterPreviews;
    }

    public FilterViewHolder createFilterHolder(ViewGroup parent, int viewType){
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter, parent, false);
        return new FilterViewHolder(rootView);
    }
    /**
     * filterPreviews must hold at least as many bitmaps as filterNames has names, since both are
     * read at the same position and the count comes from the names.
     */
    public void bindFilter(final FilterViewHolder holder, final int position){
        holder.thumb.setImageBitmap(filterPreviews.get(position));
        holder.title.setText(AppState.filterNames[position]);
        holder.thumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting the shared index before the callback lets the listener see the new
                // choice; setListener must have been called first.
                AppState.filterIndex = position;
                listener.onFilterSelected();
            }
        });
    }

    @Override
    public int getItemCount() {
        return AppState.filterNames.length;
    }

    public void setListener(FilterListener listener){
        this.listener = listener;
    }

    public class FilterViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumb;
        public TextView title;

        public FilterViewHolder(View rootView) {
            super(rootView);
            this.thumb = (ImageView) rootView.findViewById(R.id.imgThumb);
            this.title = (TextView) rootView.findViewById(R.id.filterTitle);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindFilter((FilterViewHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createFilterHolder(parent, viewType);
    }
}
