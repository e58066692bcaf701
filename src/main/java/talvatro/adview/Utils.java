package talvatro.adview;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

public class Utils {

    /**
     * Opens the store app's page for the package named by link, or the same page on the web where
     * no store app answers.
     */
    public static void OpenPlayStore(Activity activity, String link) {
        // The market scheme reaches an installed store app; when none answers, startActivity
        // throws ActivityNotFoundException and the web page opens instead.
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + link)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + link)));
        }
    }
}
