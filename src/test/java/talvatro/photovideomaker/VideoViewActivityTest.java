package talvatro.photovideomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class VideoViewActivityTest {
    private File first;
    private File second;
    private VideoViewActivity activity;
    private GridView grid;

    @Before
    public void setUp() throws Exception {
        File dir = new File(AppState.videoDir);
        dir.mkdirs();
        // The tests count exactly two grid entries, so files left by an earlier test must go first
        // or the counts would be off.
        for (File old : dir.listFiles()) {
            old.delete();
        }
        first = new File(dir, "My_Video.mp4");
        second = new File(dir, "My_Video_1.mp4");
        first.createNewFile();
        second.createNewFile();
        activity = Robolectric.buildActivity(VideoViewActivity.class).setup().get();
        grid = activity.findViewById(R.id.grid_video);
        TestSupport.waitFor(() -> grid.getChildCount() == 2, 5000);
    }

    private void delete(int position, int button) {
        grid.getChildAt(position).findViewById(R.id.imgDelete).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Are you sure to want to delete?",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        ((android.support.v7.app.AlertDialog) dialog).getButton(button).performClick();
        // Runs what the button click posted to the main looper, so the dialog's dismissal has been
        // processed before isShowing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void listsTheVideosOpensOneAndDeletesItOnYes() throws Exception {
        assertEquals(2, grid.getNumColumns());
        assertEquals(2, grid.getAdapter().getCount());
        // The test does not fix which file the adapter lists first, so it looks up the tile index
        // for first instead of assuming position 0.
        int index = grid.getAdapter().getItem(0).equals(first.getAbsolutePath()) ? 0 : 1;
        grid.getChildAt(index).performClick();
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("file://" + first.getAbsolutePath()), view.getData());
        assertEquals("video/*", view.getType());

        delete(index, DialogInterface.BUTTON_POSITIVE);
        assertFalse(first.exists());
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals(second.getAbsolutePath(), grid.getAdapter().getItem(0));
    }

    @Test
    public void noKeepsTheVideo() {
        delete(0, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(first.exists() && second.exists());
        assertEquals(2, grid.getAdapter().getCount());
    }
}
