/*
 * Keeps app-wide state in public static fields and offers static helpers for preferences, asset
 * bitmaps, bitmap compositing, time formatting and sharing the finished video. init must run
 * first: it stores the Context that the share and install-check helpers use and opens the
 * preference file behind getPrefInt and putPrefInt. Other classes read and write the selection
 * fields directly, as ThemeAdapter does with selectedTheme, themeFiles and slides.
 */
package talvatro.photovideomaker;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class AppState {
    public static Context context;
    public static File videoFile;
    /**
     * The nine names line up with ImageFilter.render types 0 to 8; render's type 9 has no name
     * here.
     */
    public static String [] filterNames ={"Original","Grayscale","Aamro","Solarise","Gradient","Posterise","Rescale","Exposure","Vignette"};

    public static String currentPath = "";
    public static String mediaPath;
    public static String exportPath;
    /**
     * Fixed when the class loads; each path ends with a separator so a file name can be appended
     * directly.
     */
    public static final String framesDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "tempPhoto" + File.separator;
    public static final String videoDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "PhotoVideoMaker" + File.separator;
    public static final String musicDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "PhotoVideoMakerMusic" + File.separator;

    public static ArrayList<IntervalItem> durations;
    public static int selectedDuration=0;

    /**
     * Stays -1 until ThemeAdapter stores a tapped tile's position, which is an index into
     * themeFiles.
     */
    public static int selectedTheme = -1;
    public static int filterIndex = -1;
    public static String selectedMusicPath;
    public static String selectedMusicTitle;
    public static final String TEST_DEVICE_ID = "EMULATOR";
    /**
     * Thirty names under assets/themes; ThemeAdapter shows one tile per entry in this order.
     */
    public static String [] themeFiles = {"theme1.png","theme2.png","theme3.png","theme4.png","theme5.png",
            "theme6.png","theme7.png","theme11.png","theme12.png","theme13.png","theme14.png","theme15.png","theme16.png",
            "theme17.png","theme18.png","theme19.png","theme20.png","theme22.png","theme24.png","theme25.png","theme26.png",
            "theme27.png","theme28.png","theme31.png","theme32.png","theme33.png","theme34.png","theme35.png","theme36.png",
            "theme37.png"
    };

    /**
     * ThemeAdapter draws slides.get(0) on each tile, so this list needs at least one bitmap before
     * the theme grid binds.
     */
    public static ArrayList<Bitmap> slides;

    public static SharedPreferences prefs;

    /**
     * Returns 0 for a key that was never stored; prefs stays null until init runs.
     */
    public static int getPrefInt(String key) {
        return prefs.getInt(key, 0);
    }


    /**
     * Yields null when the asset cannot be opened, since the IOException is swallowed.
     */
    public static Bitmap loadAssetBitmap(Context context, String fileName) {

        AssetManager assetManager = context.getAssets();
        Bitmap bitmap = null;

        try {
            InputStream is = assetManager.open(fileName);
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
        }

        return bitmap;

    }

    /**
     * Fills an opaque rounded rectangle on a transparent canvas, then draws the bitmap with SRC_IN
     * so only pixels inside the rectangle survive; the corners come out transparent and the input
     * bitmap is untouched.
     */
    public static Bitmap roundCorners(Bitmap bitmap, int roundPixelSize) {

        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);
        final float roundPx = roundPixelSize;

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return output;
    }

    /**
     * bm1 is drawn unscaled and all of bm2 is stretched over bm1's full bounds, so a 500x500 bm2
     * covers a 1080x1080 bm1; the result has bm1's size and config.
     */
    public static Bitmap overlayBitmaps(Bitmap bm1, Bitmap bm2){

        Bitmap result = Bitmap.createBitmap(bm1.getWidth(), bm1.getHeight(), bm1.getConfig());
        Rect rect = new Rect(0, 0, bm1.getWidth(), bm1.getHeight());
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(bm1, new Matrix(), null);
        canvas.drawBitmap(bm2, null, rect, null);

        return result;
    }

    /**
     * Whole minutes, then leftover seconds: 125000 ms gives 2 and 125 - 120 = 5, so "02:05";
     * sub-second parts are dropped.
     */
    public static String formatDuration(long millis) {

        return String.format("%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(millis),
                TimeUnit.MILLISECONDS.toSeconds(millis) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis))
        );
    }

    /**
     * Replaces the list with ten entries, so index i holds i + 1 seconds.
     */
    public static void initDurations() {
        durations = new ArrayList<IntervalItem>();
        durations.add(new IntervalItem("1 second", 1));
        durations.add(new IntervalItem("2 seconds", 2));
        durations.add(new IntervalItem("3 seconds", 3));
        durations.add(new IntervalItem("4 seconds", 4));
        durations.add(new IntervalItem("5 seconds", 5));
        durations.add(new IntervalItem("6 seconds", 6));
        durations.add(new IntervalItem("7 seconds", 7));
        durations.add(new IntervalItem("8 seconds", 8));
        durations.add(new IntervalItem("9 seconds", 9));
        durations.add(new IntervalItem("10 seconds", 10));
    }

    public static void init(Context con) {
        context = con;

        prefs = context.getSharedPreferences("my_pref", Context.MODE_PRIVATE);
    }

    /**
     * apply updates the in-memory values at once and writes to disk in the background.
     */
    public static void putPrefInt(String key, int val) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt(key, val);
        edit.apply();
    }

    /**
     * videoFile must be set first. FLAG_ACTIVITY_NEW_TASK is needed because the stored Context may
     * not be an Activity; a missing target app is caught and reported with a long toast.
     */
    public static void shareToWhatsApp() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("video");
        sendIntent.setPackage("com.whatsapp");

        Uri videoUri = Uri.fromFile(videoFile);
        sendIntent.putExtra(Intent.EXTRA_STREAM, videoUri);
        sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(sendIntent);

        } catch (ActivityNotFoundException anfe) {
            Toast.makeText(context, "Application is not installed", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Checks the package with isAppInstalled before starting anything, and shows a short toast
     * when it is absent.
     */
    public static void shareToApp(String packageName) {
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.setType("video/*");
        Uri videoUri = Uri.fromFile(videoFile);
        share.putExtra(Intent.EXTRA_STREAM, videoUri);
        share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (isAppInstalled(packageName)) {
            share.setPackage(packageName);
            context.startActivity(share);
        } else {
            Toast.makeText(context, "Application is not installed", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * getPackageInfo throws NameNotFoundException for an unknown package, which is turned into
     * false.
     */
    public static boolean isAppInstalled(String packageName) {
        PackageManager packageManager = context.getPackageManager();
        boolean installed;
        try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

}
