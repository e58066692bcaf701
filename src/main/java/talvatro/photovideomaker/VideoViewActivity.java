/*
 * Shows the files found in AppState.videoDir in a two-column grid. onCreate sets up the grid
 * first, then loadVideos lists the directory and passes the absolute paths to VideoGridAdapter. No
 * adapter is set when the directory is missing or empty.
 */
package talvatro.photovideomaker;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.GridView;

import java.io.File;
import java.util.ArrayList;

public class VideoViewActivity extends Activity {

    ArrayList<String> videoPaths = new ArrayList<>();
    GridView gridView;
    VideoGridAdapter videoAdapter;

    /**
     * Every file in the directory is added regardless of type. A null listFiles result, as on an
     * I/O error, adds nothing.
     */
    private void loadVideos() {
        File videoDir = new File(AppState.videoDir);
        if (videoDir.exists()) {
            File[] fileList = videoDir.listFiles();
            if (fileList != null) {
                for (int i = 0; i < fileList.length; i++) {
                    Log.e("fileList", fileList[i].getAbsolutePath());
                    videoPaths.add(fileList[i].getAbsolutePath());
                }
            }

            if (videoPaths.size() > 0) {
                videoAdapter = new VideoGridAdapter(VideoViewActivity.this, videoPaths);
                gridView.setAdapter(videoAdapter);
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_view);
        gridView = (GridView) findViewById(R.id.grid_video);
        gridView.setNumColumns(2);
        gridView.setHorizontalSpacing(2);
        gridView.setVerticalSpacing(2);
        loadVideos();
    }
}
