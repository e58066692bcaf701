/*
 * Robolectric tests for several screens that share one setUp. setUp registers the media store
 * provider from TestSupport, initialises AppState and resets selectedTheme to -1, because AppState
 * is static and carries values between tests. Some tests cover the album list and its photo
 * logging. Others cover the slide preview built from AppState.framesDir, with its interval, music,
 * save-name and teardown paths, and the store adapter that puts an ad row first. The item and
 * middle helpers wait for bound rows and read colours despite JPEG noise.
 */
package talvatro.photovideomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import talvatro.adview.PlayStoreResponse;
import talvatro.adview.RecyclerStoreAdapter;

@RunWith(RobolectricTestRunner.class)
public class AlternatesTest {

    @Before
    public void setUp() {
        TestSupport.registerMediaStore();
        AppState.init(RuntimeEnvironment.getApplication());
        AppState.selectedTheme = -1;
    }

    private static View item(RecyclerView list, int position) throws InterruptedException {
        // Rows are bound only after layout, so this polls before reading the holder.
        assertTrue(TestSupport.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null, 5000));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The middle pixel that the image view shows, each channel rounded to 0 or 255 past JPEG's noise. */
    private static int middle(ImageView view) {
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int pixel = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        // Integer division maps channel values 0 to 127 to 0 and 128 to 255 to 255, so a JPEG red
        // of (250, 3, 6) reads as exactly Color.RED.
        return Color.rgb(Color.red(pixel) / 128 * 255, Color.green(pixel) / 128 * 255, Color.blue(pixel) / 128 * 255);
    }

    @Test
    public void albumActivityListsBucketsAndLogsAnAlbumsPhotosNewestFirst() throws Exception {
        String older = TestSupport.photo("DCIM/Camera", "a.jpg", Color.RED, 64, 48, 1000000L);
        // b.jpg gets the larger last argument, and the logged order below expects it ahead of
        // a.jpg as the newer photo.
        String newer = TestSupport.photo("DCIM/Camera", "b.jpg", Color.GREEN, 64, 48, 2000000L);
        TestSupport.photo("Pictures/Holiday", "c.jpg", Color.BLUE, 48, 64, 3000000L);
        AlbumActivity activity = Robolectric.buildActivity(AlbumActivity.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.recycler_view);
        // The three photos fall in two folders, Camera and Holiday, so the grid has two rows.
        assertEquals(2, grid.getAdapter().getItemCount());
        View camera = item(grid, 0);
        assertEquals("Camera", text(camera, R.id.txtName));
        assertEquals("1", text(camera, R.id.txtId));
        // The bucket id is expected to be the hashCode of the folder path in lower case.
        assertEquals(String.valueOf(new File(older).getParent().toLowerCase().hashCode()), text(camera, R.id.txtBucketId));
        // The Camera thumbnail is expected to show a.jpg's red, not the green of the newer b.jpg.
        assertEquals(Color.RED, middle((ImageView) camera.findViewById(R.id.imgThumb)));
        View holiday = item(grid, 1);
        assertEquals("Holiday", text(holiday, R.id.txtName));
        assertEquals(Color.BLUE, middle((ImageView) holiday.findViewById(R.id.imgThumb)));

        camera.findViewById(R.id.albumPanel).performClick();
        ArrayList<String> logged = new ArrayList<>();
        // Clicking an album logs each of its photo paths under the tag "filepath".
        for (ShadowLog.LogItem log : ShadowLog.getLogsForTag("filepath")) {
            logged.add(log.msg);
        }
        assertEquals(Arrays.asList(newer, older), logged);
        activity.findViewById(R.id.btnShow).performClick();
        assertEquals(Color.RED, middle((ImageView) activity.findViewById(R.id.img)));
    }

    private static File emptyFrames() {
        File frames = new File(AppState.framesDir);
        // mkdirs comes first so listFiles returns an array rather than null on a fresh folder;
        // only plain files are removed.
        frames.mkdirs();
        for (File old : frames.listFiles()) {
            old.delete();
        }
        return frames;
    }

    @Test
    public void createVideoActivityOpensAndPlaysOnAnEmptyFramesFolder() {
        emptyFrames();
        CreateVideoActivity activity = Robolectric.buildActivity(CreateVideoActivity.class).setup().get();
        // With no frames the end time reads 00:00, and play must still toggle without failing.
        assertEquals("00:00", text(activity.getWindow().getDecorView(), R.id.tvEndVideo1));
        activity.findViewById(R.id.btnPlay).performClick();
        assertTrue(activity.isPlayingSlides);
        activity.findViewById(R.id.btnPlay).performClick();
        assertFalse(activity.isPlayingSlides);
    }

    @Test
    public void createVideoActivityPlaysTheFramesFolderInOrderWithIntervalMusicAndName() throws Exception {
        File frames = emptyFrames();
        int[] colors = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, Color.MAGENTA};
        // The frames are written out of order (3, 1, 5, 2, 4), so playing them in colour order
        // shows that the folder is read in name order.
        for (int i : new int[]{3, 1, 5, 2, 4}) {
            Bitmap frame = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
            frame.eraseColor(colors[i - 1]);
            try (FileOutputStream out = new FileOutputStream(new File(frames, "slide_0000" + i + ".jpg"))) {
                frame.compress(Bitmap.CompressFormat.JPEG, 100, out);
            }
        }
        ActivityController<CreateVideoActivity> controller = Robolectric.buildActivity(CreateVideoActivity.class).setup();
        CreateVideoActivity activity = controller.get();
        assertEquals(5, activity.slideBitmaps.size());
        // Five frames at 00:10 work out to 2 seconds each.
        assertEquals("00:10", text(activity.getWindow().getDecorView(), R.id.tvEndVideo1));

        activity.findViewById(R.id.lout_time).performClick();
        // Picking interval row 2 changes the total to 00:15, which is 3 seconds per frame.
        item(ShadowDialog.getLatestDialog().findViewById(R.id.rec_interval), 2).performClick();
        assertEquals("00:15", text(activity.getWindow().getDecorView(), R.id.tvEndVideo1));

        // With the choreographer paused, animation frames advance only when TestSupport.frames
        // steps them.
        ShadowChoreographer.setPaused(true);
        ImageView slide = activity.findViewById(R.id.slide_1);
        activity.findViewById(R.id.btnPlay).performClick();
        assertTrue(activity.isPlayingSlides);
        for (int i = 0; i < colors.length; i++) {
            // The first frame is checked 1500 ms in, halfway through its 3-second slot, and each
            // later frame 3000 ms after that.
            TestSupport.frames(slide, i == 0 ? 1500 : 3000);
            assertEquals(colors[i], middle(slide));
        }
        activity.findViewById(R.id.btnPlay).performClick();
        assertFalse(activity.isPlayingSlides);

        // The music path is set before the picker result comes back, and the 5-second song then
        // sets tvEndVideo to 00:05.
        AppState.selectedMusicPath = TestSupport.song("Music", "song.wav", 5);
        AppState.selectedMusicTitle = "song.wav";
        activity.findViewById(R.id.lout_music).performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llSelctedMusic).getVisibility());
        assertEquals("00:05", text(activity.getWindow().getDecorView(), R.id.tvEndVideo));

        // Save opens a name dialog that starts at "My_Video"; OK stores the edited name in
        // movieName.
        shadowOf(activity).clickMenuItem(R.id.action_save);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText name = dialog.findViewById(R.id.edtName);
        assertEquals("My_Video", name.getText().toString());
        name.setText("Trip");
        dialog.findViewById(R.id.btnOk).performClick();
        assertEquals("Trip", activity.movieName);

        // Closing the screen while it plays releases the player and stops the progress bar.
        activity.findViewById(R.id.btnPlay).performClick();
        MediaPlayer player = activity.mediaPlayer;
        SeekBar progress = activity.findViewById(R.id.sbVideo);
        // Destroying the screen while it plays must put the player in END and stop the seek bar,
        // which then holds still through a further second.
        controller.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        int shown = progress.getProgress();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(shown, progress.getProgress());
    }

    @Test
    public void recyclerStoreAdapterPutsTheAdFirstAndRowsOpenTheStore() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(list);
        PlayStoreResponse catalog = new Gson().fromJson("{\"AdActivity\":[{\"name\":\"Alpha\",\"link\":\"a.alpha\"},"
                + "{\"name\":\"Bravo\",\"link\":\"a.bravo\"},{\"name\":\"Charlie\",\"link\":\"a.charlie\"},"
                + "{\"name\":\"Delta\",\"link\":\"a.delta\"}]}", PlayStoreResponse.class);
        list.setAdapter(new RecyclerStoreAdapter(activity, catalog.playstorelist));
        // Four catalog entries plus the ad row make five items.
        assertEquals(5, list.getAdapter().getItemCount());
        View ad = item(list, 0);
        // The ad header's text may fill in after binding, so this polls for it.
        assertTrue(TestSupport.waitFor(() -> "Test Ad".equals(text(ad, R.id.txtname)), 5000));
        assertEquals("Install", text(ad, R.id.btnInstall));
        for (int position = 1; position <= 4; position++) {
            PlayStoreResponse.PlayStore entry = catalog.playstorelist.get(position - 1);
            // Rows past the visible area are not bound until scrolled to.
            list.scrollToPosition(position);
            View row = item(list, position);
            assertEquals(entry.name, text(row, R.id.txtname));
            row.findViewById(R.id.mainpanel).performClick();
            assertEquals(Uri.parse("market://details?id=" + entry.link), shadowOf(activity).getNextStartedActivity().getData());
        }
    }
}
