/*
 * Robolectric tests for the video screen. setUp initialises AppState and starts FinalActivity with
 * "videourl" set to My_Video.mp4 under AppState.videoDir; the file itself is never written. One
 * test checks playback and the send intents for Instagram and WhatsApp. The other makes unresolved
 * starts fail and expects a toast from each button.
 */
package talvatro.photovideomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.widget.VideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class FinalActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private FinalActivity activity;
    private final File video = new File(AppState.videoDir, "My_Video.mp4");

    @Before
    public void setUp() {
        AppState.init(app);
        Intent intent = new Intent(app, FinalActivity.class).putExtra("videourl", video.getPath());
        activity = Robolectric.buildActivity(FinalActivity.class, intent).setup().get();
    }

    @Test
    public void playsTheVideoAndSharesIt() {
        assertEquals(video, AppState.videoFile);
        VideoView view = activity.findViewById(R.id.videoView);
        // The shadow VideoView records the path it was given, so a missing file still passes here.
        assertEquals(video.getAbsolutePath(), shadowOf(view).getVideoPath());
        assertTrue(view.isPlaying());

        PackageInfo instagram = new PackageInfo();
        instagram.packageName = "com.instagram.android";
        // Installing a package named com.instagram.android is the only setup made before the
        // Instagram share is expected to go out.
        shadowOf(app.getPackageManager()).installPackage(instagram);
        activity.findViewById(R.id.btnInstagram).performClick();
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("com.instagram.android", share.getPackage());
        // The share is expected to carry a file: Uri for the video as EXTRA_STREAM.
        assertEquals(Uri.fromFile(video), share.getParcelableExtra(Intent.EXTRA_STREAM));

        activity.findViewById(R.id.btnWhatsapp).performClick();
        share = shadowOf(app).getNextStartedActivity();
        assertEquals("com.whatsapp", share.getPackage());
        assertEquals(Uri.fromFile(video), share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void sharingToAnAbsentAppSaysSo() {
        // With checkActivities on, starting an intent that no activity resolves throws, and each
        // button is expected to show "Application is not installed" instead.
        shadowOf(app).checkActivities(true);
        activity.findViewById(R.id.btnInstagram).performClick();
        assertEquals("Application is not installed", ShadowToast.getTextOfLatestToast());
        // Clearing the toasts makes the next assertion see WhatsApp's own toast, not Instagram's.
        ShadowToast.reset();
        activity.findViewById(R.id.btnWhatsapp).performClick();
        assertEquals("Application is not installed", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
