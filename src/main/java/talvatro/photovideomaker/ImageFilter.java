/*
 * Produces filtered versions of one source bitmap, selected by an integer type. The constructor
 * captures the bitmap with its width and height, and render reuses them: pixel filters from the
 * imported filter library run on the packed ARGB int array and are rebuilt into a new bitmap,
 * while the gradient and vignette types paint straight onto a mutable copy. buildCurves and
 * toScale only prepare settings for render.
 */
package talvatro.photovideomaker;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;

import com.jabistudio.androidjhlabs.filter.Curve;
import com.jabistudio.androidjhlabs.filter.CurvesFilter;
import com.jabistudio.androidjhlabs.filter.ExposureFilter;
import com.jabistudio.androidjhlabs.filter.GrayscaleFilter;
import com.jabistudio.androidjhlabs.filter.InvertFilter;
import com.jabistudio.androidjhlabs.filter.PosterizeFilter;
import com.jabistudio.androidjhlabs.filter.RescaleFilter;
import com.jabistudio.androidjhlabs.filter.SolarizeFilter;
import com.jabistudio.androidjhlabs.filter.util.AndroidUtils;

public class ImageFilter {

    Context context;
    Bitmap sourceBitmap = null;
    int width, height;

    public ImageFilter(Context con,Bitmap bitmap){
        context = con;
        sourceBitmap = bitmap;
        width = sourceBitmap.getWidth();
        height = sourceBitmap.getHeight();
    }

    /**
     * Turns a percentage into a factor: 150 becomes 1.5.
     */
    private float toScale(int value) {
        return value / 100f;
    }

    /**
     * Three 13-point curves, passed together to the filter through setCurves.
     */
    private CurvesFilter buildCurves() {
        CurvesFilter curves = new CurvesFilter();
        Curve[] rgbCurves = new Curve[3];
        rgbCurves[0] = new Curve();
        rgbCurves[1] = new Curve();
        rgbCurves[2] = new Curve();

        // Curve points are given in 0..255 and normalised to 0..1
        rgbCurves[0].y = new float[]{26, 43, 64, 114, 148, 177, 193, 202, 208, 218, 229, 241, 251};
        rgbCurves[0].x = new float[]{0, 15, 32, 65, 83, 109, 127, 146, 170, 195, 215, 234, 255};
        // (x * 100 / 255) / 100 is x / 255 in float, so 255 becomes 1.0 and 51 becomes 0.2. x and
        // y must be the same length.
        for (int i = 0; i < rgbCurves[0].x.length; i++) {
            rgbCurves[0].x[i] = (rgbCurves[0].x[i] * 100 / 255) / 100;
            rgbCurves[0].y[i] = (rgbCurves[0].y[i] * 100 / 255) / 100;
        }
        rgbCurves[1].y = new float[]{0, 32, 72, 123, 147, 188, 205, 210, 222, 224, 235, 246, 255};
        rgbCurves[1].x = new float[]{0, 26, 49, 72, 89, 115, 147, 160, 177, 189, 215, 234, 255};
        // Each curve has its own arrays, so each needs its own normalising loop.
        for (int i = 0; i < rgbCurves[1].x.length; i++) {
            rgbCurves[1].x[i] = (rgbCurves[1].x[i] * 100 / 255) / 100;
            rgbCurves[1].y[i] = (rgbCurves[1].y[i] * 100 / 255) / 100;
        }
        rgbCurves[2].y = new float[]{29, 72, 124, 147, 162, 175, 184, 189, 195, 203, 216, 237, 247};
        rgbCurves[2].x = new float[]{1, 30, 57, 74, 87, 108, 130, 152, 172, 187, 215, 239, 255};
        for (int i = 0; i < rgbCurves[2].x.length; i++) {
            rgbCurves[2].x[i] = (rgbCurves[2].x[i] * 100 / 255) / 100;
            rgbCurves[2].y[i] = (rgbCurves[2].y[i] * 100 / 255) / 100;
        }
        curves.setCurves(rgbCurves);
        return curves;

    }

    @TargetApi(11)
    public Bitmap render(int type ,boolean firstApply) {

        // A fresh mutable copy is made on every call, so render never hands sourceBitmap to the
        // drawing helpers.
        Bitmap originalBitmap = sourceBitmap.copy(Bitmap.Config.ARGB_8888,true);

        int[] pixels = new int[width * height];

        switch (type) {

            // Type 0 returns the source object itself, not a copy.
            case 0:
                return sourceBitmap;
            case 1:
                GrayscaleFilter grayscaleFilter = new GrayscaleFilter();
                // Pixel-filter cases pass the copy's ARGB ints with the captured width and height;
                // the returned array becomes a bitmap after the switch.
                pixels = grayscaleFilter.filter(AndroidUtils.bitmapToIntArray(originalBitmap), width, height);
                break;
            case 2:
                CurvesFilter curvesFilter = buildCurves();
                pixels = curvesFilter.filter(AndroidUtils.bitmapToIntArray(originalBitmap), width, height);
                break;
            case 3:
                SolarizeFilter solarizeFilter = new SolarizeFilter();
                pixels = solarizeFilter.filter(AndroidUtils.bitmapToIntArray(originalBitmap), width, height);
                break;
            case 4:
                // Drawing types return the painted copy and skip that rebuild.
                return applyGradient(originalBitmap);
            case 5:
                PosterizeFilter posterizeFilter = new PosterizeFilter();
                posterizeFilter.setNumLevels(5);
                pixels = posterizeFilter.filter(AndroidUtils.bitmapToIntArray(originalBitmap), width, height);
                break;
            case 6:
                RescaleFilter rescaleFilter = new RescaleFilter();
                rescaleFilter.setScale(toScale(150));
                pixels = rescaleFilter.filter(AndroidUtils.bitmapToIntArray(originalBitmap), width, height);
                break;
            case 7:
                ExposureFilter exposureFilter = new ExposureFilter();
                exposureFilter.setExposure(5.0f);
                pixels = exposureFilter.filter(AndroidUtils.bitmapToIntArray(originalBitmap), width, height);
                break;

            case 8:
                return applyVignette(originalBitmap);
            // Reachable only by passing 9, as AppState.filterNames stops at index 8.
            case 9:
                InvertFilter invertFilter = new InvertFilter();
                pixels = invertFilter.filter(AndroidUtils.bitmapToIntArray(originalBitmap), width, height);
                break;
            // Unknown types return the unfiltered copy.
            default:
                return originalBitmap;

        }

        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    /**
     * Paints on the given bitmap and returns it, so it must be mutable. The gradient, centred at
     * the integer half width and height, runs from transparent to black over a radius of width /
     * 1.2; at 1000 pixels wide that is about 833, and CLAMP keeps anything farther solid black.
     */
    public Bitmap applyVignette(Bitmap output) {
        double scale = 1.2;

        RadialGradient gradient = new RadialGradient(
                (width/2),
                (height/2),
                (float)(width / scale),
                0,
                Color.BLACK,
                Shader.TileMode.CLAMP);

        Canvas canvas = new Canvas(output);
        canvas.drawARGB(0x01, 0, 0, 0);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.BLACK);
        paint.setShader(gradient);
        // Draw a rectangle using the paint with our radial gradient shader.

        Rect rect = new Rect(0, 0, width, height);
        RectF rectF = new RectF(rect);


        // Drawn over the whole image, the rectangle darkens pixels more the farther they lie from
        // the centre.
        canvas.drawRect(rectF, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(output, rect, rect, paint);


        return output;
    }

    /**
     * Paints a vertical five-colour gradient at alpha 110 of 255 over the mutable bitmap in place
     * and returns it. Colours sit at fifths of the height and CLAMP fills above the first stop: on
     * a 1000-pixel-tall bitmap rows 0 to 200 get the first colour, row 400 the second, and the
     * last reaches the bottom.
     */
    public  Bitmap applyGradient (Bitmap output){

        int[] colors ={Color.parseColor("#FFD900"), Color.parseColor("#FF5300"),  Color.parseColor("#FF0D00"),
                Color.parseColor("#AD009F"), Color.parseColor("#1924B1")};
        float[] position={0.2f,0.4f,0.6f,0.8f, 1.0f};

        Canvas canvas=new Canvas(output);

        Shader shader=new LinearGradient(0,0, 0, canvas.getHeight(), colors, position, Shader.TileMode.CLAMP);
        Paint paint=new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAlpha(110);
        paint.setShader(shader);
        canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), paint);
        return output;
    }

}
