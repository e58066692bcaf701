/*
 * Drives PhotoEditActivity over three solid 96x96 slides placed in AppState. It covers the filter
 * list, the theme list, the interval dialog and slideshow playback, checking AppState fields, the
 * pager's pages and the preview's pixels. slides() is also called by MusicTest and SaveVideoTest,
 * so it is the shared starting state. The playback test pauses the Choreographer and advances time
 * 20 ms at a time through TestSupport.frames, so slide changes happen at known points.
 */
package talvatro.photovideomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class PhotoEditActivityTest {
    /**
     * One dominant channel per slide, so a single sampled pixel tells which slide is on screen.
     */
    static final int[] COLORS = {Color.rgb(200, 40, 40), Color.rgb(40, 200, 40), Color.rgb(40, 40, 200)};
    /**
     * The controller is kept so the playback test can pause, stop and destroy the activity itself.
     */
    private ActivityController<PhotoEditActivity> controller;
    private PhotoEditActivity activity;

    /** Three square slides of their own colours, as DragActivity leaves them. */
    static void slides() {
        // AppState is initialised with the application before its fields are overwritten.
        // filterIndex and selectedTheme are reset to -1, under which the pages show the raw slide
        // colour.
        AppState.init(RuntimeEnvironment.getApplication());
        AppState.slides = new ArrayList<>();
        for (int color : COLORS) {
            Bitmap slide = Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888);
            slide.eraseColor(color);
            AppState.slides.add(slide);
        }
        AppState.filterIndex = -1;
        AppState.selectedTheme = -1;
    }

    @Before
    public void setUp() {
        slides();
        controller = Robolectric.buildActivity(PhotoEditActivity.class).setup();
        activity = controller.get();
    }

    /**
     * Reads the bitmap behind imgPhoto on the pager's first child view.
     */
    private Bitmap pagePhoto() {
        ViewPager pager = activity.findViewById(R.id.pager);
        ImageView photo = pager.getChildAt(0).findViewById(R.id.imgPhoto);
        return ((BitmapDrawable) photo.getDrawable()).getBitmap();
    }

    /**
     * Scrolling forces the row to be bound. The waitFor result is ignored, so a row that never
     * appears fails with a NullPointerException on the next line.
     */
    private static View item(RecyclerView list, int position) throws InterruptedException {
        list.scrollToPosition(position);
        TestSupport.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null, 5000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Samples (48, 48), the middle of a 96x96 slide.
     */
    private static int shown(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(48, 48);
    }

    @Test
    public void filterListPreviewsSlideZeroAndATapRedrawsThePages() throws Exception {
        activity.findViewById(R.id.lout_filter).performClick();
        RecyclerView list = activity.findViewById(R.id.rec_data);
        assertEquals(View.VISIBLE, list.getVisibility());
        // The filter list has 9 entries, with Grayscale at position 1.
        assertEquals(9, list.getAdapter().getItemCount());
        View grayscale = item(list, 1);
        assertEquals("Grayscale", ((TextView) grayscale.findViewById(R.id.filterTitle)).getText());
        // The thumbnail previews slide 0 with a fully transparent corner, and its middle is grey,
        // since red equals blue.
        Bitmap preview = ((BitmapDrawable) ((ImageView) grayscale.findViewById(R.id.imgThumb)).getDrawable()).getBitmap();
        assertEquals(0, Color.alpha(preview.getPixel(0, 0)));
        assertEquals(Color.red(preview.getPixel(48, 48)), Color.blue(preview.getPixel(48, 48)));

        // Before any filter is tapped, the page shows slide 0's raw colour.
        assertEquals(COLORS[0], pagePhoto().getPixel(10, 10));
        // Tapping the thumbnail stores index 1 and redraws the page, so its pixel turns grey with
        // all three channels equal.
        grayscale.findViewById(R.id.imgThumb).performClick();
        assertEquals(1, AppState.filterIndex);
        int pixel = pagePhoto().getPixel(10, 10);
        assertEquals(Color.red(pixel), Color.green(pixel));
        assertEquals(Color.green(pixel), Color.blue(pixel));

        // The first back press only closes the list and brings the feature bar back, and the
        // second finishes the activity.
        activity.onBackPressed();
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lout_features).getVisibility());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void themeTapSetsTheFrameOnPagesAndPreview() throws Exception {
        activity.findViewById(R.id.lout_theme).performClick();
        RecyclerView list = activity.findViewById(R.id.rec_data);
        // Rows map one to one onto AppState.themeFiles.
        assertEquals(AppState.themeFiles.length, list.getAdapter().getItemCount());
        item(list, 2).findViewById(R.id.imgPhoto).performClick();
        assertEquals(2, AppState.selectedTheme);
        ViewPager pager = activity.findViewById(R.id.pager);
        ImageView pageFrame = pager.getChildAt(0).findViewById(R.id.imgFrame);
        // The frame image appears after a delay, so the test waits up to 10 s for it on the page
        // and then again on the playing preview's slide_frame.
        assertTrue(TestSupport.waitFor(() -> pageFrame.getDrawable() != null, 10000));
        activity.findViewById(R.id.lout_play).performClick();
        ImageView frame = activity.findViewById(R.id.slide_frame);
        assertTrue(TestSupport.waitFor(() -> frame.getDrawable() != null, 10000));
    }

    @Test
    public void intervalDialogSetsSecondsTotalAndProgressBar() throws Exception {
        // The dialog lists 1 to 10 seconds. Row 3 means 4 s, and 3 slides × 4 s = 12 s, which
        // shows as "00:12" and sets the seek bar's maximum to 12000 ms.
        activity.findViewById(R.id.lout_time).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView list = dialog.findViewById(R.id.rec_interval);
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals("1 second", ((TextView) item(list, 0).findViewById(R.id.row_title)).getText());
        assertEquals("10 seconds", ((TextView) item(list, 9).findViewById(R.id.row_title)).getText());
        item(list, 3).performClick();
        assertEquals(4, activity.secondsPerSlide);
        assertEquals("00:12", ((TextView) activity.findViewById(R.id.tvEndVideo1)).getText().toString());
        assertEquals(12000, ((SeekBar) activity.findViewById(R.id.sbVideo)).getMax());
        assertFalse(dialog.isShowing());
    }

    /** Touches the window where the view is drawn, as a finger would. */
    private void tap(View view) {
        // Finds the view's centre in window coordinates and sends DOWN then UP through the decor
        // view. Touch routing therefore decides which view gets the tap, unlike performClick, and
        // a view drawn under another one would not receive it. Idling the looper afterwards runs
        // whatever the tap posted.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        View window = activity.getWindow().getDecorView();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(activity.getMainLooper()).idle();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void playShowsTheSlidesInOrderPausesAndStopsAtTheEnd() throws Exception {
        // With frames paused, animations move only when TestSupport.frames steps them.
        ShadowChoreographer.setPaused(true);
        ImageView slide = activity.findViewById(R.id.slide_1);
        SeekBar progress = activity.findViewById(R.id.sbVideo);
        View pager = activity.findViewById(R.id.pager);
        // The pager is square, and the preview is checked later against the same side.
        int side = pager.getWidth();
        assertEquals(side, pager.getHeight());
        activity.findViewById(R.id.lout_play).performClick();
        assertTrue(activity.isPlaying);
        View video = activity.findViewById(R.id.lout_video);
        assertEquals(View.VISIBLE, video.getVisibility());
        // Each slide holds for about 2 s: at 1900 ms slide 0 is still shown, and by 2100 ms slide
        // 1 is shown, with progress near 2100 within 100.
        TestSupport.frames(slide, 1900);
        assertEquals(COLORS[0], shown(slide));
        TestSupport.frames(slide, 200);
        assertEquals(COLORS[1], shown(slide));
        assertEquals(2100, progress.getProgress(), 100);

        // The preview is the pager's square, and the controls stay inside the window.
        assertEquals(side, video.getWidth());
        // The preview takes the pager's square.
        assertEquals(side, video.getHeight());
        // Each control must have a height and its bottom edge must sit within the window's height.
        int windowHeight = activity.getWindow().getDecorView().getHeight();
        for (int id : new int[]{R.id.lout_play, R.id.sbVideo, R.id.tvEndVideo1, R.id.lout_features}) {
            View control = activity.findViewById(id);
            int[] at = new int[2];
            control.getLocationInWindow(at);
            assertTrue(control.getHeight() > 0 && at[1] + control.getHeight() <= windowHeight);
        }
        // A real tap on play pauses. The pager comes back, and 3 s of frames leave progress where
        // it stopped.
        tap(activity.findViewById(R.id.lout_play));
        assertFalse(activity.isPlaying);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pager).getVisibility());
        TestSupport.frames(slide, 3000);
        assertEquals(2100, progress.getProgress(), 100);

        // Play again resumes with the slide it paused on.
        activity.findViewById(R.id.lout_play).performClick();
        // On resume the paused slide gets a full 2 s again before slide 2 appears.
        TestSupport.frames(slide, 1900);
        assertEquals(COLORS[1], shown(slide));
        TestSupport.frames(slide, 200);
        assertEquals(COLORS[2], shown(slide));
        // After the last slide, playback resets: no slide is current (-1), progress returns to 0,
        // and the first slide is shown again.
        TestSupport.frames(slide, 2100);
        assertFalse(activity.isPlaying);
        assertEquals(-1, activity.currentSlide);
        assertEquals(0, progress.getProgress());
        assertEquals(COLORS[0], shown(slide));

        // Closing the screen while it plays stops the progress bar.
        activity.findViewById(R.id.lout_play).performClick();
        // Tearing down the activity during play and then running the looper for 1 s must leave
        // progress at 0.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, progress.getProgress());
    }
}
