package talvatro.photovideomaker;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.animation.Transformation;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import talvatro.host.MediaStoreProvider;

/** Makes the device's photos and songs, and waits on the main looper. */
public final class TestSupport {
    private TestSupport() {
    }

    static void registerMediaStore() {
        // "media" is the authority that MediaStore content URIs use.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
    }

    /** A JPEG of one colour under external storage, taken at the given time. */
    static String photo(String folder, String name, int color, int width, int height, long taken) throws IOException {
        File dir = new File(Environment.getExternalStorageDirectory(), folder);
        dir.mkdirs();
        File file = new File(dir, name);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        // The file's modified time carries the time the photo was taken.
        file.setLastModified(taken);
        return file.getAbsolutePath();
    }

    /** A mono 8 kHz WAV tone of the given length; MediaPlayer is told its length, as a device would read it. */
    static String song(String folder, String name, int seconds) throws IOException {
        File dir = new File(Environment.getExternalStorageDirectory(), folder);
        dir.mkdirs();
        File file = new File(dir, name);
        int rate = 8000;
        // 16-bit mono uses 2 bytes per sample. For example, 10 s gives 80000 samples and 160000
        // data bytes.
        int samples = rate * seconds;
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            out.writeBytes("RIFF");
            // DataOutputStream writes big-endian while WAV is little-endian, hence reverseBytes.
            // The RIFF size is the 44-byte header minus 8, plus the data: 36 + data bytes.
            out.writeInt(Integer.reverseBytes(36 + samples * 2));
            out.writeBytes("WAVEfmt ");
            // A fmt chunk of 16 bytes, format 1 (PCM), 1 channel.
            out.writeInt(Integer.reverseBytes(16));
            out.writeShort(Short.reverseBytes((short) 1));
            out.writeShort(Short.reverseBytes((short) 1));
            out.writeInt(Integer.reverseBytes(rate));
            // The byte rate is rate x 2 = 16000, the block align 2 and the sample size 16 bits.
            out.writeInt(Integer.reverseBytes(rate * 2));
            out.writeShort(Short.reverseBytes((short) 2));
            out.writeShort(Short.reverseBytes((short) 16));
            out.writeBytes("data");
            out.writeInt(Integer.reverseBytes(samples * 2));
            for (int i = 0; i < samples; i++) {
                // A 440 Hz sine wave with a peak of 8000, well inside the 16-bit range.
                out.writeShort(Short.reverseBytes((short) (8000 * Math.sin(2 * Math.PI * 440 * i / rate))));
            }
        }
        // The MediaPlayer shadow does not decode the file. This registers its length in
        // milliseconds, with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()),
                new ShadowMediaPlayer.MediaInfo(seconds * 1000, 0));
        return file.getAbsolutePath();
    }

    /** Plays the screen's frames for the given time: the clock and the view's animation move 20 ms at a time, as a device's drawing moves them. */
    static void frames(View view, long millis) {
        // The test steps 20 ms at a time, so a length that is not a multiple of 20 rounds up: 1900
        // takes 95 steps.
        for (long t = 0; t < millis; t += 20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (view.getAnimation() != null) {
                // Nothing draws the view, so the animation is asked for its transformation by
                // hand. That moves it on and lets its listeners fire.
                view.getAnimation().getTransformation(SystemClock.uptimeMillis(), new Transformation());
            }
        }
    }

    /** Runs the main looper until the condition holds, for at most the given time. */
    public static boolean waitFor(BooleanSupplier condition, long millis) throws InterruptedException {
        // The deadline is wall-clock time, because background threads such as loaders and ffmpeg
        // run in real time.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            // The sleep gives background threads time to post their results before the looper is
            // idled again. The method returns false once the time is up.
            Thread.sleep(20);
        }
        return false;
    }
}
