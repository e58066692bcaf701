/*
 * Builds MainActivity through its full lifecycle, checks that AppState.prefs is set, then clicks
 * each of the three home buttons in turn and checks which screen was started.
 */
package talvatro.photovideomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import talvatro.adview.AdViewActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsAndEachButtonOpensItsScreen() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNotNull(AppState.prefs);
        // buttons and screens are paired by index. getNextStartedActivity removes the intent it
        // returns, so each pass of the loop sees only the start made by its own click.
        int[] buttons = {R.id.btnCreate, R.id.btnMyVideos, R.id.btnMoreApps};
        Class<?>[] screens = {GalleryActivity.class, VideoViewActivity.class, AdViewActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
