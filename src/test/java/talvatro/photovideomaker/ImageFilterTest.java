/*
 * Renders solid-colour bitmaps through ImageFilter by filter type and checks the resulting channel
 * values, then checks the duration text, rounded-corner and frame-overlay helpers of AppState.
 * solid builds the input, filtered renders one type and samples the centre pixel, and assertRgb
 * compares the three channels within a tolerance. Every test runs under Robolectric, so real
 * Bitmap pixels are read back.
 */
package talvatro.photovideomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageFilterTest {

    /**
     * A 40x40 ARGB_8888 bitmap of one colour, so any pixel shows what a filter makes of that
     * colour, unless the filter depends on position.
     */
    private static Bitmap solid(int color) {
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /**
     * Passes a null context and false to render, then reads the centre pixel (20, 20).
     */
    private static int filtered(int type, int color) {
        return new ImageFilter(null, solid(color)).render(type, false).getPixel(20, 20);
    }

    /**
     * The int arguments go to the double overload of assertEquals, so each channel may differ by
     * up to the tolerance.
     */
    private static void assertRgb(int r, int g, int b, int pixel, int tolerance) {
        assertEquals("red", r, Color.red(pixel), tolerance);
        assertEquals("green", g, Color.green(pixel), tolerance);
        assertEquals("blue", b, Color.blue(pixel), tolerance);
    }

    @Test
    public void eachFilterGivesItsPixels() {
        Bitmap source = solid(Color.rgb(100, 150, 200));
        // Type 0 hands back the very same source object, while an unknown type such as 42 gives a
        // new bitmap with unchanged pixels.
        assertSame(source, new ImageFilter(null, source).render(0, false));
        Bitmap other = new ImageFilter(null, source).render(42, false);
        assertNotSame(source, other);
        assertEquals(source.getPixel(3, 3), other.getPixel(3, 3));

        // Weights 77 + 151 + 28 sum to 256, so the shift by 8 divides by 256: 7700 + 22650 + 5600
        // = 35950, and 35950 >> 8 = 140.
        int gray = (100 * 77 + 150 * 151 + 200 * 28) >> 8;
        assertRgb(gray, gray, gray, filtered(1, Color.rgb(100, 150, 200)), 0);
        // Aamro: each channel through its own curve.
        assertRgb(26, 0, 0, filtered(2, Color.BLACK), 3);
        assertRgb(251, 255, 247, filtered(2, Color.WHITE), 3);
        // Solarise: dark and light both turn light, the middle turns dark.
        assertRgb(255, 255, 255, filtered(3, Color.BLACK), 1);
        assertRgb(255, 255, 255, filtered(3, Color.WHITE), 1);
        // Mid grey 128 sits at the curve's low point and comes out near black.
        assertRgb(0, 0, 0, filtered(3, Color.rgb(128, 128, 128)), 2);
        // Posterise to five levels per channel.
        assertRgb(63, 127, 191, filtered(5, Color.rgb(100, 150, 200)), 1);
        // Rescale by 1.5, clamped.
        assertRgb(150, 225, 255, filtered(6, Color.rgb(100, 150, 200)), 1);
        // Exposure 5: 1 - exp(-5 x).
        assertRgb(219, 241, 250, filtered(7, Color.rgb(100, 150, 200)), 2);
        // Type 9 inverts each channel exactly: 255 - 100 = 155, 255 - 150 = 105, 255 - 200 = 55.
        assertRgb(155, 105, 55, filtered(9, Color.rgb(100, 150, 200)), 0);
    }

    @Test
    public void gradientTintsTopToBottomAndVignetteDarkensTheCorners() {
        // On black the gradient alone shows: a warm top row and a blue bottom row, with a wider
        // tolerance at the bottom.
        Bitmap gradient = new ImageFilter(null, solid(Color.BLACK)).render(4, false);
        assertRgb(110, 93, 0, gradient.getPixel(20, 0), 3);
        assertRgb(11, 15, 76, gradient.getPixel(20, 39), 6);

        // The corner may darken either through the red channel or through alpha, so the test
        // accepts a drop of more than 40 in either.
        Bitmap vignette = new ImageFilter(null, solid(Color.WHITE)).render(8, false);
        int centre = vignette.getPixel(20, 20);
        int corner = vignette.getPixel(0, 0);
        assertTrue(Color.alpha(centre) > 200 && Color.red(centre) > 200);
        assertTrue(Color.red(corner) < Color.red(centre) - 40 || Color.alpha(corner) < Color.alpha(centre) - 40);
    }

    @Test
    public void appStateBitmapAndTimeRules() {
        // 125000 ms is 2 min 5 s, giving "02:05", and 6000000 ms is 100 minutes, which stays as
        // minutes and is not split into hours.
        assertEquals("02:05", AppState.formatDuration(125000));
        assertEquals("100:00", AppState.formatDuration(6000000));

        Bitmap rounded = AppState.roundCorners(solid(Color.RED), 10);
        assertEquals(0, Color.alpha(rounded.getPixel(0, 0)));
        assertEquals(Color.RED, rounded.getPixel(20, 20));

        // The 10x10 blue frame, with a hole at (5, 5), is spread over the 100x60 slide. The output
        // keeps the slide's size, and (55, 33) scales to (5.5, 5.5) on the frame, which lands on
        // the hole, so the slide's red shows through.
        Bitmap frame = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.BLUE);
        frame.setPixel(5, 5, Color.TRANSPARENT);
        Bitmap slide = Bitmap.createBitmap(100, 60, Bitmap.Config.ARGB_8888);
        slide.eraseColor(Color.RED);
        Bitmap overlaid = AppState.overlayBitmaps(slide, frame);
        assertEquals(100, overlaid.getWidth());
        assertEquals(60, overlaid.getHeight());
        assertEquals(Color.BLUE, overlaid.getPixel(1, 1));
        assertEquals(Color.BLUE, overlaid.getPixel(98, 58));
        assertEquals(Color.RED, overlaid.getPixel(55, 33));
    }
}
