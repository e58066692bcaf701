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

/**
 * Produces filtered copies of one source bitmap, whose size is read once when the object is built.
 */
public class ImageFilter {

    Context context;
    Bitmap sourceBitmap = null;
    int width, height;

    /**
     * bitmap must not be null, because its size is read straight away.
     */
    public ImageFilter(Context con,Bitmap bitmap){
        context = con;
        sourceBitmap = bitmap;
        width = sourceBitmap.getWidth();
        height = sourceBitmap.getHeight();
    }

    private float toScale(int value) {
        return value / 100f;
    }

    /**
     * Builds three sets of thirteen point pairs each and passes them to curves. Each call starts
     * from fresh arrays.
     */
    private com.b.a.a.b_2 buildCurves() {
        com.b.a.a.b_2 curves = new com.b.a.a.b_2();
        com.b.a.a.a_2[] arr = new com.b.a.a.a_2[3];
        arr[0] = new com.b.a.a.a_2();
        arr[1] = new com.b.a.a.a_2();
        arr[2] = new com.b.a.a.a_2();

        // Curve points are given in 0..255 and normalised to 0..1
        arr[0].b = new float[]{26, 43, 64, 114, 148, 177, 193, 202, 208, 218, 229, 241, 251};
        arr[0].a = new float[]{0, 15, 32, 65, 83, 109, 127, 146, 170, 195, 215, 234, 255};
        // (x * 100 / 255) / 100 is x / 255 in float, so 255 becomes 1.0 and 51 becomes 0.2. a and
        // b must be the same length.
        for (int i = 0; i < arr[0].a.length; i++) {
            arr[0].a[i] = (arr[0].a[i] * 100 / 255) / 100;
            arr[0].b[i] = (arr[0].b[i] * 100 / 255) / 100;
        }
        arr[1].b = new float[]{0, 32, 72, 123, 147, 188, 205, 210, 222, 224, 235, 246, 255};
        arr[1].a = new float[]{0, 26, 49, 72, 89, 115, 147, 160, 177, 189, 215, 234, 255};
        for (int i = 0; i < arr[1].a.length; i++) {
            arr[1].a[i] = (arr[1].a[i] * 100 / 255) / 100;
            arr[1].b[i] = (arr[1].b[i] * 100 / 255) / 100;
        }
        arr[2].b = new float[]{29, 72, 124, 147, 162, 175, 184, 189, 195, 203, 216, 237, 247};
        arr[2].a = new float[]{1, 30, 57, 74, 87, 108, 130, 152, 172, 187, 215, 239, 255};
        for (int i = 0; i < arr[2].a.length; i++) {
            arr[2].a[i] = (arr[2].a[i] * 100 / 255) / 100;
            arr[2].b[i] = (arr[2].b[i] * 100 / 255) / 100;
        }
        curves.a(arr);
        return curves;

    }

    /**
     * Returns a new bitmap for every type except 0, which returns the source bitmap itself.
     * firstApply is not read.
     */
    @TargetApi(11)
    public Bitmap applyFilter(int type ,boolean firstApply) {

        // The copy must be mutable, because cases 4 and 8 draw onto it with a Canvas.
        Bitmap originalBitmap = sourceBitmap.copy(Bitmap.Config.ARGB_8888,true);

        // This holds one int per pixel, so 1000x800 needs 800,000 ints, or 3.2 MB. It is allocated
        // even for cases that never use it.
        int[] pixels = new int[width * height];

        switch (type) {

            case 0:
                // This is the source object, not the copy, so a caller that changes it also
                // changes the source.
                return sourceBitmap;
            case 1:
                com.b.a.a.d grayscaleFilter = new com.b.a.a.d();
                pixels = grayscaleFilter.a(com.b.a.a.b.a_2.a(originalBitmap), width, height);
                break;
            case 2:
                com.b.a.a.b_2 ob = buildCurves();
                pixels = ob.a(com.b.a.a.b.a_2.a(originalBitmap), width, height);
                break;
            case 3:
                com.b.a.a.i solarizeFilter = new com.b.a.a.i();
                pixels = solarizeFilter.a(com.b.a.a.b.a_2.a(originalBitmap), width, height);
                break;
            case 4:
                return applyGradient(originalBitmap);
            case 5:
                com.b.a.a.g posterizeFilter = new com.b.a.a.g();
                posterizeFilter.a(5);
                pixels = posterizeFilter.a(com.b.a.a.b.a_2.a(originalBitmap), width, height);
                break;
            case 6:
                com.b.a.a.h rescaleFilter = new com.b.a.a.h();
                // toScale(150) gives 1.5f.
                rescaleFilter.b(toScale(150));
                pixels = rescaleFilter.a(com.b.a.a.b.a_2.a(originalBitmap), width, height);
                break;
            case 7:
                com.b.a.a.c exposureFilter = new com.b.a.a.c();
                exposureFilter.b(5.0f);
                pixels = exposureFilter.a(com.b.a.a.b.a_2.a(originalBitmap), width, height);
                break;

            case 8:
                return applyVignette(originalBitmap);
            case 9:
                com.b.a.a.e extraFilter = new com.b.a.a.e();
                pixels = extraFilter.a(com.b.a.a.b.a_2.a(originalBitmap), width, height);
                break;
            // Any type not listed returns the unfiltered copy.
            default:
                return originalBitmap;

        }

        // pixels must hold exactly width * height entries, one row after another.
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    /**
     * Draws into output and returns the same object, so output must be mutable.
     */
    public Bitmap applyVignette(Bitmap output) {
        double scale = 1.2;

        // The gradient is centred on the image and fades from transparent to black. With scale 1.2
        // a 600-wide image gets a radius of 500. CLAMP keeps everything past the radius fully
        // black.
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


        canvas.drawRect(rectF, paint);
        // SRC_IN keeps the drawn source only where the destination already has alpha.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(output, rect, rect, paint);


        return output;
    }

    /**
     * Draws a vertical gradient over output and returns the same bitmap.
     */
    public  Bitmap applyGradient (Bitmap output){

        int[] colors ={Color.parseColor("#FFD900"), Color.parseColor("#FF5300"),  Color.parseColor("#FF0D00"),
                Color.parseColor("#AD009F"), Color.parseColor("#1924B1")};
        // There must be one position per colour, in increasing order. Everything above 0.2 of the
        // height takes the first colour.
        float[] position={0.2f,0.4f,0.6f,0.8f, 1.0f};

        Canvas canvas=new Canvas(output);

        Shader shader=new LinearGradient(0,0, 0, canvas.getHeight(), colors, position, Shader.TileMode.CLAMP);
        Paint paint=new Paint();
        paint.setStyle(Paint.Style.FILL);
        // An alpha of 110 out of 255, about 43%, lets the image show through the gradient.
        paint.setAlpha(110);
        paint.setShader(shader);
        canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), paint);
        return output;
    }

}
