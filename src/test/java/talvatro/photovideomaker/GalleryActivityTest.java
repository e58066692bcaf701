/*
 * Robolectric tests for the gallery. setUp writes three photos into two folders, two in Camera and
 * one in Holiday. The tests cover one tab per folder, tapping photos into the selection, and Done
 * passing the paths in tap order to DragActivity. They also cover deleting from the selected
 * strip, the toasts from Done, the empty case and the thirty-photo cap. The grid helper finds the
 * page for a folder by polling the fragment manager.
 */
package talvatro.photovideomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class GalleryActivityTest {
    private String older;
    private String newer;
    private String holiday;

    @Before
    public void setUp() throws Exception {
        TestSupport.registerMediaStore();
        older = TestSupport.photo("DCIM/Camera", "a.jpg", Color.RED, 64, 48, 1000000L);
        newer = TestSupport.photo("DCIM/Camera", "b.jpg", Color.GREEN, 64, 48, 2000000L);
        holiday = TestSupport.photo("Pictures/Holiday", "c.jpg", Color.BLUE, 48, 64, 3000000L);
    }

    private static RecyclerView.ViewHolder holder(RecyclerView list, int position) throws InterruptedException {
        // Holders exist only after layout, so this polls before reading one.
        TestSupport.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null, 5000);
        return list.findViewHolderForAdapterPosition(position);
    }

    private static RecyclerView grid(GalleryActivity activity, String bucket) throws InterruptedException {
        // A one-element array lets the lambda hand out the fragment it finds.
        AlbumFragment[] found = new AlbumFragment[1];
        TestSupport.waitFor(() -> {
            for (android.support.v4.app.Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                // The pager builds pages lazily, so the search waits for a fragment with this
                // bucket whose adapter is already set.
                if (fragment instanceof AlbumFragment && bucket.equals(((AlbumFragment) fragment).bucket)
                        && ((AlbumFragment) fragment).adapter != null) {
                    found[0] = (AlbumFragment) fragment;
                }
            }
            return found[0] != null;
        }, 5000);
        return found[0].recyclerView;
    }

    @Test
    public void tabsPerBucketAndTapsFillTheStripThenDoneOpensDrag() throws Exception {
        GalleryActivity activity = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Camera", tabs.getTabAt(0).getText());
        assertEquals("Holiday", tabs.getTabAt(1).getText());

        RecyclerView grid = grid(activity, "Camera");
        assertEquals(2, grid.getAdapter().getItemCount());
        holder(grid, 0).itemView.performClick();
        TextView counter = activity.findViewById(R.id.tvSelection);
        // One photo reads "Photo" in the singular, and Done stays INVISIBLE until a second photo
        // is chosen.
        assertEquals("1 Photo selected (Max. 30)", counter.getText().toString());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.imgDone).getVisibility());
        holder(grid, 1).itemView.performClick();
        assertEquals("2 Photos selected (Max. 30)", counter.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.imgDone).getVisibility());

        tabs.getTabAt(1).select();
        assertEquals(1, grid(activity, "Holiday").getAdapter().getItemCount());
        // The Holiday grid is looked up again each time, since its page appears only after its tab
        // is selected.
        holder(grid(activity, "Holiday"), 0).itemView.performClick();

        activity.findViewById(R.id.imgDone).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(DragActivity.class.getName(), started.getComponent().getClassName());
        // Newest first in each bucket, in the order tapped.
        assertEquals(Arrays.asList(newer, older, holiday), started.getStringArrayListExtra("data"));
        // Done also finishes the gallery.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void stripDeleteAndDoneBranches() throws Exception {
        GalleryActivity activity = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        TextView counter = activity.findViewById(R.id.tvSelection);
        View done = activity.findViewById(R.id.imgDone);
        done.performClick();
        assertEquals("no photos selected", ShadowToast.getTextOfLatestToast());

        // onPhotoSelected is called directly so the Done branches can be reached without the
        // grids.
        activity.onPhotoSelected(older);
        done.performClick();
        assertEquals("select at least 2 photos", ShadowToast.getTextOfLatestToast());

        activity.onPhotoSelected(newer);
        activity.onPhotoSelected(holiday);
        RecyclerView strip = activity.findViewById(R.id.rec_selected);
        // Deleting strip row 1 removes the second path added (newer), leaving older and holiday.
        holder(strip, 1).itemView.findViewById(R.id.imgDelete).performClick();
        assertEquals(new ArrayList<>(Arrays.asList(older, holiday)), activity.selectedPaths);
        assertEquals("2 Photos selected (Max. 30)", counter.getText().toString());
        holder(strip, 0).itemView.findViewById(R.id.imgDelete).performClick();
        assertEquals("1 Photo selected (Max. 30)", counter.getText().toString());
        assertEquals(View.INVISIBLE, done.getVisibility());
        holder(strip, 0).itemView.findViewById(R.id.imgDelete).performClick();
        // With nothing left, the counter switches to "No Photo selected".
        assertEquals("No Photo selected", counter.getText().toString());
        assertEquals(0, activity.selectedPaths.size());
    }

    @Test
    public void noPhotosLeaveNoTabs() {
        for (String path : new String[]{older, newer, holiday}) {
            // With the photo files deleted, no folder gets a tab and the pager is given no
            // adapter.
            new File(path).delete();
        }
        GalleryActivity activity = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        assertEquals(0, ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabCount());
        assertEquals(null, ((ViewPager) activity.findViewById(R.id.viewpager)).getAdapter());
    }

    @Test
    public void atMostThirtyPhotos() {
        GalleryActivity activity = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        // The same path is added 31 times: repeats are kept, but the list stops at 30.
        for (int i = 0; i < 31; i++) {
            activity.onPhotoSelected(older);
        }
        assertEquals(30, activity.selectedPaths.size());
        assertEquals("30 Photos selected (Max. 30)",
                ((TextView) activity.findViewById(R.id.tvSelection)).getText().toString());
    }
}
