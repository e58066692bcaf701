/*
 * Lists songs by title and path and hands the tapped Song to a MusicListener. Binding sets both
 * texts and a click handler on the row panel; the RecyclerView callbacks only delegate to
 * createMusicHolder and bindSong. setListener has to be called before the first tap, as the
 * handler calls the listener directly.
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

public class MusicAdapter extends RecyclerView.Adapter {

    private Context context;
    private ArrayList<Song> songs;
    private MusicListener listener;

    public MusicAdapter(Context context, ArrayList<Song> songs) {
        this.songs = songs;
        this.context = context;
    }

    public MusicViewHolder createMusicHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_music, parent, false);
        return new MusicViewHolder(rootView);
    }

    public void bindSong(final MusicViewHolder holder, final int position) {
        holder.title.setText(songs.get(position).title);
        holder.path.setText(songs.get(position).path);

        holder.panel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the holder's adapter position at tap time rather than the bound position,
                // so the song reported follows any moves made since binding.
                listener.onSongSelected(songs.get(holder.getAdapterPosition()));
            }
        });
    }

    @Override
    public int getItemCount() {
        return songs.size();
    }

    public void setListener(MusicListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindSong((MusicViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createMusicHolder(parent, viewType);
    }

    /**
     * Holds the panel, title and path views found once when row_music is inflated.
     */
    class MusicViewHolder extends RecyclerView.ViewHolder {
        LinearLayout panel;
        TextView title;
        TextView path;

        MusicViewHolder(View rootView) {
            super(rootView);
            this.panel = (LinearLayout) rootView.findViewById(R.id.musicPanel);
            this.title = (TextView) rootView.findViewById(R.id.row_title);
            this.path = (TextView) rootView.findViewById(R.id.row_path);
        }


    }
    /**
     * Implemented by the host to receive the whole Song object, not just its title or path.
     */
    interface MusicListener {
        void onSongSelected(Song song);
    }
}
