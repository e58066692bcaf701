/*
 * Lists IntervalItem rows by label and reports a tapped row's label and seconds to an
 * IntervalListener. The RecyclerView callbacks only delegate to createIntervalHolder, which
 * inflates row_interval, and to bindInterval, which sets the title and the click handler.
 */
package talvatro.photovideomaker;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class IntervalAdapter extends RecyclerView.Adapter {

    private Context context;
    private ArrayList<IntervalItem> intervals;
    private IntervalListener listener;

    public IntervalAdapter(Context context, ArrayList<IntervalItem> intervals) {
        this.intervals = intervals;
        this.context = context;
    }

    /**
     * Finds the row panel and title once per inflated row; the ids are the same ones
     * MusicViewHolder looks up.
     */
    public class IntervalViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout panel;
        public TextView title;

        public IntervalViewHolder(View rootView) {
            super(rootView);
            this.panel = (LinearLayout) rootView.findViewById(R.id.musicPanel);
            this.title = (TextView) rootView.findViewById(R.id.row_title);
        }


    }

    public IntervalViewHolder createIntervalHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_interval, parent, false);
        return new IntervalViewHolder(rootView);
    }

    public void bindInterval(IntervalViewHolder holder, final int position) {
        holder.title.setText(intervals.get(position).label);

        // The handler reads the interval at the position captured during binding, and a rebound
        // view gets a new handler for its new row.
        holder.panel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Requires setListener beforehand.
                listener.onIntervalSelected(intervals.get(position).label, intervals.get(position).seconds);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count follows the list given to the constructor, which is kept by reference, so
        // later edits to it appear after a refresh.
        return intervals.size();
    }

    public void setListener(IntervalListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindInterval((IntervalViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createIntervalHolder(parent, viewType);
    }

    /**
     * Receives the item's label and its length in seconds.
     */
    interface IntervalListener {
        void onIntervalSelected(String label, int seconds);
    }
}
