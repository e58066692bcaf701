/*
 * Robolectric tests for the reorder screen. start() puts the given paths in the "data" extra. The
 * first test swaps two rows through ItemTouchHelperCallback, deletes a third and presses Done,
 * then checks the decoded slides for size, order and centre crop. The second checks the toasts
 * shown for one photo and for none, and that nothing is started.
 */
package talvatro.photovideomaker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import talvatro.photovideomaker.drag.ItemTouchHelperCallback;

@RunWith(RobolectricTestRunner.class)
public class DragActivityTest {

    private static DragActivity start(String... paths) {
        Intent intent = new Intent().putStringArrayListExtra("data", new ArrayList<>(Arrays.asList(paths)));
        return Robolectric.buildActivity(DragActivity.class, intent).setup().get();
    }

    /** A wide photo: red outer quarters, a green middle half. */
    private static String widePhoto() throws Exception {
        // 400x200 with green from x 100 to 300, so its centre 200x200 square is all green and only
        // the side strips are red.
        Bitmap bitmap = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        Paint green = new Paint();
        green.setColor(Color.GREEN);
        new Canvas(bitmap).drawRect(100, 0, 300, 200, green);
        File file = new File(Environment.getExternalStorageDirectory(), "wide.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    @Test
    public void reorderDeleteThenDoneMakesSquareSlidesInOrder() throws Exception {
        String wide = widePhoto();
        // A tall photo, 100x300: its short side is below 720, so it decodes at full size and its
        // middle 100x100 square is scaled up.
        String blue = TestSupport.photo("DCIM", "blue.jpg", Color.BLUE, 100, 300, 1L);
        String gray = TestSupport.photo("DCIM", "gray.jpg", Color.GRAY, 50, 50, 1L);
        DragActivity activity = start(wide, blue, gray);
        RecyclerView list = activity.findViewById(R.id.rec_drag);
        TestSupport.waitFor(() -> list.findViewHolderForAdapterPosition(2) != null, 5000);
        assertEquals(3, list.getAdapter().getItemCount());

        // onMove is called directly instead of simulating a drag, and it moves row 0 onto row 1.
        new ItemTouchHelperCallback(activity).onMove(list, list.findViewHolderForAdapterPosition(0),
                list.findViewHolderForAdapterPosition(1));
        assertEquals(Arrays.asList(blue, wide, gray), activity.paths);

        // The move re-binds rows, so this waits again before touching position 2.
        TestSupport.waitFor(() -> list.findViewHolderForAdapterPosition(2) != null, 5000);
        // Deleting position 2 removes the gray photo, leaving two paths so that Done can go on.
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.imgDelete).performClick();
        assertEquals(Arrays.asList(blue, wide), activity.paths);
        assertEquals(2, list.getAdapter().getItemCount());

        activity.findViewById(R.id.imgDone).performClick();
        assertEquals(PhotoEditActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(2, AppState.slides.size());
        for (Bitmap slide : AppState.slides) {
            assertEquals(720, slide.getWidth());
            assertEquals(720, slide.getHeight());
        }
        int middle = AppState.slides.get(0).getPixel(360, 360);
        // JPEG shifts the channels slightly, so blue is allowed within 3 of 255 and red plus green
        // within 6 of 0.
        assertEquals(0, Color.red(middle) + Color.green(middle), 6);
        assertEquals(255, Color.blue(middle), 3);
        // Centre-cropped: the red sides of the wide photo are cut away.
        assertEquals(Color.GREEN, AppState.slides.get(1).getPixel(2, 2));
        assertEquals(Color.GREEN, AppState.slides.get(1).getPixel(717, 717));
    }

    @Test
    public void doneNeedsTwoPhotos() throws Exception {
        // A single 20x20 photo is below the two that Done needs.
        DragActivity activity = start(TestSupport.photo("DCIM", "a.jpg", Color.RED, 20, 20, 1L));
        activity.findViewById(R.id.imgDone).performClick();
        assertEquals("select at least 2 photos", ShadowToast.getTextOfLatestToast());
        RecyclerView list = activity.findViewById(R.id.rec_drag);
        TestSupport.waitFor(() -> list.findViewHolderForAdapterPosition(0) != null, 5000);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imgDelete).performClick();
        activity.findViewById(R.id.imgDone).performClick();
        assertEquals("no photos selected", ShadowToast.getTextOfLatestToast());
        // Neither branch may start an activity.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }
}
