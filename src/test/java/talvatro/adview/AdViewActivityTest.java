/*
 * Robolectric tests for the ad screen, fed by a local CatalogServer that serves a JSON catalog
 * file. They check that the list puts an ad header above the catalog rows, that rows open market
 * links, that an empty catalog closes the screen and that back needs a second press. They also
 * check that Utils.OpenPlayStore falls back to the web link. start() must set MAIN_URL on the
 * built activity before setup() runs onCreate, and tearDown stops whichever server the test
 * started.
 */
package talvatro.adview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import talvatro.host.CatalogServer;
import talvatro.photovideomaker.R;
import talvatro.photovideomaker.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class AdViewActivityTest {
    private CatalogServer server;

    @After
    public void tearDown() {
        // A test that never calls start leaves server null, so there is nothing to stop.
        if (server != null) {
            server.stop();
        }
    }

    private AdViewActivity start(File catalog) throws Exception {
        server = new CatalogServer(catalog);
        ActivityController<AdViewActivity> controller = Robolectric.buildActivity(AdViewActivity.class);
        // MAIN_URL is set between build and setup, so the fetch made during onCreate already goes
        // to the local server.
        controller.get().MAIN_URL = server.url();
        return controller.setup().get();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheCatalogBelowTheAdAndARowOpensItsStorePage() throws Exception {
        AdViewActivity activity = start(new File("stubs/host/catalog.json"));
        ListView list = activity.findViewById(R.id.lstplaystorelist);
        // The ad header and the two other apps; the asking app's own entry is left out.
        assertTrue(TestSupport.waitFor(() -> list.getCount() == 3 && list.getChildCount() == 3, 10000));
        View header = list.getChildAt(0);
        assertEquals("Test Ad", text(header, R.id.txtname));
        assertEquals("Install", text(header, R.id.btnInstall));
        View row = list.getChildAt(1);
        assertEquals("Slide Show Maker", text(row, R.id.txtname));
        assertEquals("Get it on Google Play", text(row, R.id.txtdescription));
        assertEquals("Photo Collage", text(list.getChildAt(2), R.id.txtname));

        // Both a row click and its Install button are expected to open the market: link for that
        // entry.
        row.performClick();
        assertEquals(Uri.parse("market://details?id=com.example.slideshow"),
                shadowOf(activity).getNextStartedActivity().getData());
        ((Button) list.getChildAt(2).findViewById(R.id.btnInstall)).performClick();
        assertEquals(Uri.parse("market://details?id=com.example.collage"),
                shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void anEmptyCatalogClosesTheScreen() throws Exception {
        File empty = File.createTempFile("catalog", ".json");
        // A catalog with an empty AdActivity array.
        Files.write(empty.toPath(), "{\"AdActivity\":[]}".getBytes("UTF-8"));
        AdViewActivity activity = start(empty);
        assertTrue(TestSupport.waitFor(activity::isFinishing, 10000));
    }

    @Test
    public void backTwiceWithinTwoSecondsLeaves() throws Exception {
        AdViewActivity activity = start(new File("stubs/host/catalog.json"));
        activity.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // Waiting 2.1 seconds lets the two-second window lapse, so the next press only warns
        // again; the third press falls inside the new window and finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void storePageOnTheWebWhereNoStoreAppAnswers() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=a.b"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Only the web intent has a resolving activity.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(web, browser);
        // With checkActivities on, starting an unresolved intent throws ActivityNotFoundException,
        // so the market: attempt fails and the catch branch starts the web one.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Utils.OpenPlayStore(activity, "a.b");
        assertEquals(web.getData(), shadowOf(activity).getNextStartedActivity().getData());
    }
}
