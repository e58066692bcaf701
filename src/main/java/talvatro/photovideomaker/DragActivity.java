/*
 * Lets the user reorder and delete the photo paths passed in the "data" extra, then decodes them
 * into square slides for the editor. The grid has three columns. Its drag and delete gestures come
 * back to onItemMove and onItemViewEvent, which edit paths and then send the matching adapter
 * notification. When Done is pressed, the current order of paths becomes the order of
 * AppState.slides. Done goes on only with two or more paths; with one or none it just shows a
 * toast.
 */
package talvatro.photovideomaker;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;

import talvatro.photovideomaker.drag.ItemTouchAdapter;
import talvatro.photovideomaker.drag.ItemTouchHelperCallback;

/**
 * Lets the photos picked in GalleryActivity be reordered by drag and removed, then decodes them, in
 * that order, into AppState.slides for PhotoEditActivity.
 */
public class DragActivity extends AppCompatActivity implements ItemTouchAdapter {

    /**
     * Every slide is decoded to this square size, because the editor's pages are square and ffmpeg
     * needs frames of one size.
     */
    private static final int SLIDE_SIZE = 720;
    ArrayList<String> paths;
    DragPhotoAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drag);
        // Every later step reads paths without a null check, so the caller must always supply this
        // extra.
        paths = getIntent().getStringArrayListExtra("data");

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rec_drag);
        recyclerView.setLayoutManager(new GridLayoutManager(DragActivity.this, 3));
        adapter = new DragPhotoAdapter(DragActivity.this, this, paths);
        recyclerView.setAdapter(adapter);
        // The callback is handed this activity as its ItemTouchAdapter, so a drag calls onItemMove
        // here.
        new ItemTouchHelper(new ItemTouchHelperCallback(this)).attachToRecyclerView(recyclerView);

        findViewById(R.id.imgDone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (paths.size() > 1) {
                    // The slide list is rebuilt each time Done succeeds, replacing any list left
                    // from an earlier pass.
                    AppState.slides = new ArrayList<>();
                    for (String path : paths) {
                        // Decoding runs on the main thread, one photo after another, and finishes
                        // before the editor is started.
                        AppState.slides.add(decodeSlide(path));
                    }
                    startActivity(new Intent(DragActivity.this, PhotoEditActivity.class));
                    // Finishing takes this screen off the back stack once its slides have been
                    // handed on.
                    finish();
                } else if (paths.size() == 1) {
                    Toast.makeText(DragActivity.this, "select at least 2 photos", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(DragActivity.this, "no photos selected", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Decodes the photo at no less than SLIDE_SIZE on its short side, crops its centre square and
     * scales that to SLIDE_SIZE.
     */
    private static Bitmap decodeSlide(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this call fills only outWidth and outHeight; no pixels are
        // decoded.
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        // The sample size doubles only while one more halving still leaves the short side at 720
        // or more. For 4000x3000 the short side is 3000: 1500 passes, giving 2, and 750 passes,
        // giving 4, but 375 fails. A 50x50 photo stays at 1 and is later scaled up.
        while (Math.min(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= SLIDE_SIZE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);

        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        // The square is cut from the middle: a 400x200 bitmap gives side 200, starting at x 100
        // and y 0.
        Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2,
                (bitmap.getHeight() - side) / 2, side, side);
        return Bitmap.createScaledBitmap(square, SLIDE_SIZE, SLIDE_SIZE, true);
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // The two entries are exchanged, so the order in paths is always the order of the slides
        // that Done decodes.
        Collections.swap(paths, fromPosition, toPosition);
        adapter.notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void onItemViewEvent(int position, View target) {
        if (target.getId() == R.id.imgDelete) {
            // This removes by index, and the position comes from the row's delete button.
            paths.remove(position);
            adapter.notifyItemRemoved(position);
        }
    }
}
