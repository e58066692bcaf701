package talvatro.photovideomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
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
        assertTrue(TestSupport.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null, 5000));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void albumActivityListsBucketsAndLogsAnAlbumsPhotosNewestFirst() throws Exception {
        String older = TestSupport.photo("DCIM/Camera", "a.jpg", Color.RED, 64, 48, 1000000L);
        String newer = TestSupport.photo("DCIM/Camera", "b.jpg", Color.GREEN, 64, 48, 2000000L);
        TestSupport.photo("Pictures/Holiday", "c.jpg", Color.BLUE, 48, 64, 3000000L);
        AlbumActivity activity = Robolectric.buildActivity(AlbumActivity.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.recycler_view);
        assertEquals(2, grid.getAdapter().getItemCount());
        View camera = item(grid, 0);
        assertEquals("Camera", text(camera, R.id.txtName));
        assertEquals("1", text(camera, R.id.txtId));
        assertEquals(String.valueOf(new File(older).getParent().toLowerCase().hashCode()), text(camera, R.id.txtBucketId));
        assertEquals("Holiday", text(item(grid, 1), R.id.txtName));

        camera.findViewById(R.id.albumPanel).performClick();
        ArrayList<String> logged = new ArrayList<>();
        for (ShadowLog.LogItem log : ShadowLog.getLogsForTag("filepath")) {
            logged.add(log.msg);
        }
        assertEquals(Arrays.asList(newer, older), logged);
        activity.findViewById(R.id.btnShow).performClick();
        assertTrue(((ImageView) activity.findViewById(R.id.img)).getDrawable() != null);
    }

    @Test
    public void createVideoActivityPlaysTheFramesFolderWithIntervalMusicAndName() throws Exception {
        File frames = new File(AppState.framesDir);
        frames.mkdirs();
        for (File old : frames.listFiles()) {
            old.delete();
        }
        for (int i = 1; i <= 3; i++) {
            Bitmap frame = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
            frame.eraseColor(PhotoEditActivityTest.COLORS[i - 1]);
            try (FileOutputStream out = new FileOutputStream(new File(frames, "slide_0000" + i + ".jpg"))) {
                frame.compress(Bitmap.CompressFormat.JPEG, 100, out);
            }
        }
        CreateVideoActivity activity = Robolectric.buildActivity(CreateVideoActivity.class).setup().get();
        assertEquals(3, activity.slideBitmaps.size());
        assertEquals("00:06", text(activity.getWindow().getDecorView(), R.id.tvEndVideo1));

        activity.findViewById(R.id.lout_time).performClick();
        item(ShadowDialog.getLatestDialog().findViewById(R.id.rec_interval), 2).performClick();
        assertEquals("00:09", text(activity.getWindow().getDecorView(), R.id.tvEndVideo1));

        activity.findViewById(R.id.btnPlay).performClick();
        assertTrue(activity.isPlayingSlides);
        activity.findViewById(R.id.btnPlay).performClick();
        assertFalse(activity.isPlayingSlides);

        AppState.selectedMusicPath = TestSupport.song("Music", "song.wav", 5);
        AppState.selectedMusicTitle = "song.wav";
        activity.findViewById(R.id.lout_music).performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llSelctedMusic).getVisibility());
        assertEquals("00:05", text(activity.getWindow().getDecorView(), R.id.tvEndVideo));

        shadowOf(activity).clickMenuItem(R.id.action_save);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText name = dialog.findViewById(R.id.edtName);
        assertEquals("My_Video", name.getText().toString());
        name.setText("Trip");
        dialog.findViewById(R.id.btnOk).performClick();
        assertEquals("Trip", activity.movieName);
    }

    @Test
    public void recyclerStoreAdapterPutsTheAdFirstAndRowsOpenTheStore() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(list);
        PlayStoreResponse catalog = new Gson().fromJson("{\"AdActivity\":[{\"name\":\"Slot\",\"link\":\"a.slot\"},"
                + "{\"name\":\"Collage\",\"link\":\"a.collage\"},{\"name\":\"Slides\",\"link\":\"a.slides\"}]}",
                PlayStoreResponse.class);
        list.setAdapter(new RecyclerStoreAdapter(activity, catalog.playstorelist));
        View ad = item(list, 0);
        assertTrue(TestSupport.waitFor(() -> "Test Ad".equals(text(ad, R.id.txtname)), 5000));
        assertEquals("Install", text(ad, R.id.btnInstall));
        View row = item(list, 2);
        assertEquals("Slides", text(row, R.id.txtname));
        row.findViewById(R.id.mainpanel).performClick();
        assertEquals(Uri.parse("market://details?id=a.slides"), shadowOf(activity).getNextStartedActivity().getData());
    }
}
