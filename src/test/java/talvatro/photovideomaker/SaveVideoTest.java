/*
 * Saves a slideshow end to end. The slides are made 160x160 and an editor is built, with an
 * optional song fed through the music-pick result. Saving goes through the menu and the name
 * dialog, and the test waits up to 60 s for FinalActivity. The video file is then inspected with
 * ffprobe and ffmpeg run from the host's PATH for duration, streams and first-frame colours, and
 * the saved-video count pref is checked.
 */
package talvatro.photovideomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SaveVideoTest {

    @Before
    public void setUp() {
        TestSupport.registerMediaStore();
        PhotoEditActivityTest.slides();
        // Slides as DragActivity makes them: one even square size, as ffmpeg needs.
        ArrayList<Bitmap> slides = new ArrayList<>();
        for (Bitmap slide : AppState.slides) {
            slides.add(Bitmap.createScaledBitmap(slide, 160, 160, false));
        }
        AppState.slides = slides;
        // Both directories exist before the save writes frames and the video.
        new File(AppState.framesDir).mkdirs();
        new File(AppState.videoDir).mkdirs();
    }

    /**
     * Stores the song in AppState first, then clicks the music button and returns RESULT_OK as the
     * picker would, so the editor loads the track the same way it does in MusicTest.
     */
    private static PhotoEditActivity editor(String song) throws Exception {
        PhotoEditActivity editor = Robolectric.buildActivity(PhotoEditActivity.class).setup().get();
        if (song != null) {
            AppState.selectedMusicPath = song;
            AppState.selectedMusicTitle = new File(song).getName();
            editor.findViewById(R.id.lout_music).performClick();
            shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivity(), Activity.RESULT_OK, null);
        }
        return editor;
    }

    /** Saves through the menu and the name dialog; returns the video FinalActivity is opened with. */
    private static File save(PhotoEditActivity editor, String expectedName) throws Exception {
        // Checks that the dialog proposes expectedName, confirms it, and waits up to 60 s for the
        // encode. After that the editor is finishing, the frames directory is empty, and videourl
        // points to <name>.mp4 in videoDir.
        shadowOf(editor).clickMenuItem(R.id.action_save);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(expectedName, ((EditText) dialog.findViewById(R.id.edtName)).getText().toString());
        dialog.findViewById(R.id.btnOk).performClick();
        assertTrue(TestSupport.waitFor(() -> shadowOf(editor).peekNextStartedActivity() != null, 60000));
        Intent started = shadowOf(editor).getNextStartedActivity();
        assertEquals(FinalActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(editor.isFinishing());
        assertEquals(0, new File(AppState.framesDir).list().length);
        File video = new File(started.getStringExtra("videourl"));
        assertEquals(new File(AppState.videoDir, expectedName + ".mp4").getCanonicalPath(), video.getCanonicalPath());
        return video;
    }

    private static String probe(File video, String entries) throws Exception {
        // stderr is merged into the output, so an ffprobe error would come back as text and fail
        // the later parse or comparison. Several streams come back one per line, as in
        // "video\naudio".
        Process process = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", entries, "-of", "csv=p=0",
                video.getAbsolutePath()).redirectErrorStream(true).start();
        String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8).trim();
        process.waitFor();
        return out;
    }

    private static double seconds(File video) throws Exception {
        return Double.parseDouble(probe(video, "format=duration"));
    }

    @Test
    public void saveRendersTheSlidesIntoAWholeVideoAndCountsIt() throws Exception {
        // Grayscale plus the first theme; 3 slides at the 2 s default make 6 s, within 0.6 s.
        AppState.filterIndex = 1;
        AppState.selectedTheme = 0;
        File video = save(editor(null), "My_Video");
        assertEquals(6.0, seconds(video), 0.6);
        assertEquals("video", probe(video, "stream=codec_type"));
        // The first frame: the grayscale slide inside the first theme's red frame.
        File still = new File(video.getParent(), "still.png");
        // Pulls the first frame to a PNG. (3, 3) lies in the red frame border, and (80, 80), the
        // centre of 160, should be grey within 15.
        new ProcessBuilder("ffmpeg", "-y", "-v", "error", "-i", video.getAbsolutePath(), "-frames:v", "1",
                still.getAbsolutePath()).start().waitFor();
        Bitmap frame = BitmapFactory.decodeFile(still.getAbsolutePath());
        int border = frame.getPixel(3, 3);
        assertTrue(Color.red(border) > 150 && Color.green(border) < 100);
        int middle = frame.getPixel(80, 80);
        assertEquals(Color.red(middle), Color.green(middle), 15);
        assertEquals(Color.green(middle), Color.blue(middle), 15);
        still.delete();
        // Each save adds 1 to moviecount. The second save proposes My_Video_1, and the count
        // reaches 2.
        assertEquals(1, AppState.getPrefInt("moviecount"));
        save(editor(null), "My_Video_1");
        assertEquals(2, AppState.getPrefInt("moviecount"));
    }

    @Test
    public void musicShorterKeepsTheSlidesLength() throws Exception {
        // A 3 s song under 6 s of slides leaves the video at 6 s, now with an audio stream.
        File video = save(editor(TestSupport.song("Music", "short.wav", 3)), "My_Video");
        assertEquals(6.0, seconds(video), 0.6);
        assertEquals("video\naudio", probe(video, "stream=codec_type"));
    }

    @Test
    public void musicLongerIsCutAtTheSlidesEnd() throws Exception {
        // A 10 s song is cut, so the video stays under 7 s.
        File video = save(editor(TestSupport.song("Music", "long.wav", 10)), "My_Video");
        assertTrue(seconds(video) < 7.0);
        assertEquals("video\naudio", probe(video, "stream=codec_type"));
    }
}
