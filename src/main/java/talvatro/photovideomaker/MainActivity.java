/*
 * Launcher screen that sets up AppState and then routes three buttons through one onClick switch.
 * The buttons lead to the gallery for a new video, the saved-videos list and the more-apps screen.
 */
package talvatro.photovideomaker;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import talvatro.adview.AdViewActivity;

/**
 * Launcher screen: creates a video from the gallery, lists the saved videos, or shows more apps.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init runs before the layout is set and before any button can be pressed, so every screen
        // started from here comes after it.
        AppState.init(this);
        setContentView(R.layout.activity_main);
        findViewById(R.id.btnCreate).setOnClickListener(this);
        findViewById(R.id.btnMyVideos).setOnClickListener(this);
        findViewById(R.id.btnMoreApps).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnCreate:
                startActivity(new Intent(this, GalleryActivity.class));
                break;
            case R.id.btnMyVideos:
                startActivity(new Intent(this, VideoViewActivity.class));
                break;
            case R.id.btnMoreApps:
                startActivity(new Intent(this, AdViewActivity.class));
                break;
            // Only three views are given this listener, so any other id falls through with no
            // action.
            default:
                break;
        }
    }
}
