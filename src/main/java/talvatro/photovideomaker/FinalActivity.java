/*
 * Plays the video file named by the "videourl" extra and shares it. The path is stored in
 * AppState.videoFile, and both share buttons call AppState methods that use that shared field
 * rather than a local copy.
 */
package talvatro.photovideomaker;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.VideoView;

import java.io.File;

/**
 * Plays the saved video named by the "videourl" extra and shares it to WhatsApp or Instagram.
 */
public class FinalActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_final);
        // The extra must be present, because new File throws NullPointerException on a null path.
        AppState.videoFile = new File(getIntent().getStringExtra("videourl"));

        VideoView videoView = (VideoView) findViewById(R.id.videoView);
        videoView.setVideoPath(AppState.videoFile.getAbsolutePath());
        videoView.start();

        findViewById(R.id.btnWhatsapp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppState.shareToWhatsApp();
            }
        });
        findViewById(R.id.btnInstagram).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppState.shareToApp("com.instagram.android");
            }
        });
    }
}
