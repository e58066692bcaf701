/*
 * Lists the photos of one MediaStore bucket in a three-column grid and forwards a tapped photo's
 * path to a PhotoListener. The host must call setContext and setBucket before the view is created,
 * because onCreateView builds the grid and at once calls loadPhotos, which queries with the stored
 * context and bucket. loadPhotos collects one string per row into a PhotoPickerAdapter and relays
 * its taps to the stored listener.
 */
package talvatro.photovideomaker;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class AlbumFragment extends Fragment {

    Context context;
    String bucket;
    RecyclerView recyclerView;
    PhotoPickerAdapter adapter;
    private PhotoListener listener;

    private void loadPhotos(String bucket) {
        // Any exception during the query or adapter setup is caught and ignored, which leaves the
        // grid without photos.
        try {
            // Matches rows whose bucket display name equals the stored bucket, newest first by
            // datetaken; a null bucket becomes the text "null" through String.valueOf.
            String bucketSelect = "bucket_display_name = ?";
            String[] bucketArgs = new String[]{String.valueOf(bucket)};
            Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, bucketSelect, bucketArgs, "datetaken DESC");
            ArrayList<String> photoPaths = new ArrayList<>();
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    // Takes column index 1 of the full projection as the photo's path.
                    String fullPath = cursor.getString(1);
                    photoPaths.add(fullPath);
                } while (cursor.moveToNext());
            }
            if (cursor != null) {
                cursor.close();
            }
            adapter = new PhotoPickerAdapter(context, photoPaths);
            // The stored listener is read only when a photo is tapped, so setListener may also be
            // called after loadPhotos has run.
            adapter.setListener(new PhotoListener() {
                @Override
                public void onPhotoSelected(String path) { listener.onPhotoSelected(path); }
            });
            recyclerView.setAdapter(adapter);
        } catch (Exception e) {
        }
    }
    public void setContext(Context context){
        this.context = context;
    }
    public void setBucket(String bucket) { this.bucket = bucket; }
    public void setListener(PhotoListener listener) {this.listener = listener; }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_album, container, false);
        recyclerView = (RecyclerView) v.findViewById(R.id.rec_photos);
        GridSpacingDecoration itemDecoration = new GridSpacingDecoration(1, 3);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        loadPhotos(bucket);
        return v;
    }
}
