/*
 * Shows albums as a RecyclerView list, each row showing name, id, bucket id and a micro thumbnail
 * fetched from MediaStore. onCreateViewHolder and onBindViewHolder only delegate to
 * createAlbumHolder and bindAlbum, which inflate item_album and fill the holder. A tap on a row
 * passes that album's name, id and bucketId to the AlbumListener, so setListener must be called
 * before the first tap.
 */
package talvatro.photovideomaker;

import android.content.Context;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class AlbumAdapter extends RecyclerView.Adapter {

    private Context context;
    private ArrayList<Album> albums;
    private AlbumListener listener;

    public AlbumAdapter(Context context, ArrayList<Album> albums){
        this.context = context;
        this.albums = albums;
    }

    public AlbumViewHolder createAlbumHolder(ViewGroup parent, int viewType){
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_album, parent, false);
        return new AlbumViewHolder(rootView);
    }
    public void bindAlbum(AlbumViewHolder holder, final int position){
        holder.name.setText(albums.get(position).name);
        // Concatenating with an empty string turns the long id into a String that setText can
        // take.
        holder.id.setText(albums.get(position).id + "");
        holder.bucketId.setText(albums.get(position).bucketId);
        // The thumbnail is fetched synchronously on every bind, looked up with the album's id used
        // as the image id.
        Bitmap thumb = MediaStore.Images.Thumbnails.getThumbnail(context.getContentResolver(), albums.get(position).id, MediaStore.Images.Thumbnails.MICRO_KIND, null);
        holder.thumb.setImageBitmap(thumb);
        holder.panel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the album at the position captured when the row was bound.
                listener.onAlbumSelected(albums.get(position).name, albums.get(position).id, albums.get(position).bucketId);
            }
        });
    }

    @Override
    public int getItemCount() {
        return albums.size();
    }

    public void setListener(AlbumListener listener){
        this.listener = listener;
    }

    /**
     * Caches the row's five views, found once when item_album is inflated, so binding does no
     * lookups.
     */
    public class AlbumViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout panel;
        public SquareImageView thumb;
        public TextView name;
        public TextView id;
        public TextView bucketId;
        public AlbumViewHolder(View rootView) {
            super(rootView);
            this.panel = (LinearLayout) rootView.findViewById(R.id.albumPanel);
            this.thumb = (SquareImageView) rootView.findViewById(R.id.imgThumb);
            this.name = (TextView)rootView.findViewById(R.id.txtName);
            this.id = (TextView)rootView.findViewById(R.id.txtId);
            this.bucketId = (TextView)rootView.findViewById(R.id.txtBucketId);
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindAlbum((AlbumViewHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createAlbumHolder(parent, viewType);
    }
}
