/*
 * Lists the device's image folders as a three-column grid with one entry per distinct bucket.
 * onCreate scans every image row, keeps the first row seen for each bucket_id, and hands the
 * albums to AlbumAdapter. Picking an album passes its display name to loadBucketImages, which
 * queries that folder's images and writes their values to the log. onClick logs every album and
 * shows one thumbnail for the btnShow view.
 */
package talvatro.photovideomaker;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;

public class AlbumActivity extends AppCompatActivity implements View.OnClickListener {
    AlbumAdapter albumAdapter;
    /**
     * Filled only in onCreate; onClick reads it, so onClick sees an empty list before onCreate has
     * run.
     */
    private ArrayList<Album> albums = new ArrayList<>();
    /**
     * Kept as a field but closed at the end of each loadBucketImages call, so it is not valid
     * afterwards.
     */
    private Cursor imageCursor = null;
    // logs the second column of every image in the given bucket, newest first
    private void loadBucketImages(String name) {
        try {
            String selection = "bucket_display_name = ?";
            // A null projection returns every column, so index 1 depends on the provider's column
            // order.
            this.imageCursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, selection, new String[]{name}, "datetaken DESC");
            if (this.imageCursor != null && this.imageCursor.moveToFirst()) {
                do {
                    Log.e("filepath", this.imageCursor.getString(1));
                } while (this.imageCursor.moveToNext());
            }
            if (this.imageCursor != null) {
                this.imageCursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick( View v) {
        if (v.getId() == R.id.btnShow) {
            for (int i = 0; i < this.albums.size(); i++) {
                Album album = this.albums.get(i);
                Log.e("data", album.bucketId + " " + album.name + " " + album.id);
                // Only the first album's thumbnail is shown, but a thumbnail is fetched for every
                // album.
                Bitmap bitmap = MediaStore.Images.Thumbnails.getThumbnail(getContentResolver(), album.id, MediaStore.Images.Thumbnails.MICRO_KIND, null);
                if (i == 0) {
                    ((ImageView) findViewById(R.id.img)).setImageBitmap(bitmap);
                }
            }
        }
    }
    RecyclerView recyclerView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(AlbumActivity.this, 3);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(gridLayoutManager);
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projection = new String[]{"_id", "bucket_id", "bucket_display_name"};
        Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
        ArrayList<String> ids = new ArrayList<>();
        // Albums are built from scratch on each onCreate, so a recreated activity does not repeat
        // entries.
        this.albums.clear();
        if (cursor != null) {
            // No sort order is passed, so which row counts as a bucket's first depends on the
            // provider's default order.
            while (cursor.moveToNext()) {
                Album album = new Album();
                album.bucketId = cursor.getString(cursor.getColumnIndex("bucket_id"));
                // The ids list deduplicates buckets: rows (_id 1, bucket A), (2, A), (3, B) give
                // two albums, A with id 1 and B with id 3. Each contains check scans the list, so
                // the cost grows with the number of buckets.
                if (!ids.contains(album.bucketId)) {
                    album.name = cursor.getString(cursor.getColumnIndex("bucket_display_name"));
                    // This image id is what onClick passes to getThumbnail, so an album's
                    // thumbnail is its first-seen image.
                    album.id = cursor.getLong(cursor.getColumnIndex("_id"));
                    this.albums.add(album);
                    ids.add(album.bucketId);
                }
            }
            cursor.close();
        }
        this.albumAdapter = new AlbumAdapter(AlbumActivity.this, this.albums);
        this.albumAdapter.setListener(new AlbumListener() {
            @Override
            public void onAlbumSelected(String name, long id, String bucketId) {
                Log.e("data", id + " " + name + " " + bucketId);
                // Only the display name reaches the query, so two buckets that share a name are
                // queried together.
                AlbumActivity.this.loadBucketImages(name);
            }
        });
        recyclerView.setAdapter(AlbumActivity.this.albumAdapter);
    }
}
