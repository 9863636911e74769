/*
 * Scales images to fit inside a target box while keeping their aspect ratio. decodeFile loads a
 * file already reduced by an integer sample size, and createScaledBitmap draws a bitmap into the
 * exact size fitRect computes. Target width and height must be positive.
 */
package in.co.valnenix.voltas.Utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class ScalingUtilities {

    public enum ScalingLogic {
        FIT
    }

    public static Bitmap decodeFile(String path, int dstWidth, int dstHeight, ScalingLogic scalingLogic) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass only fills in outWidth and outHeight and allocates no pixels; the second
        // pass decodes at the chosen sample size.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize(options.outWidth, options.outHeight, dstWidth, dstHeight);
        return BitmapFactory.decodeFile(path, options);
    }

    public static Bitmap createScaledBitmap(Bitmap unscaledBitmap, int dstWidth, int dstHeight, ScalingLogic scalingLogic) {
        Rect dst = fitRect(unscaledBitmap.getWidth(), unscaledBitmap.getHeight(), dstWidth, dstHeight);
        Bitmap scaledBitmap = Bitmap.createBitmap(dst.width(), dst.height(), Bitmap.Config.ARGB_8888);
        new Canvas(scaledBitmap).drawBitmap(unscaledBitmap, null, dst, new Paint(Paint.FILTER_BITMAP_FLAG));
        return scaledBitmap;
    }

    static int sampleSize(int srcWidth, int srcHeight, int dstWidth, int dstHeight) {
        // Cross-multiplying in long compares aspect ratios without int overflow, and the
        // relatively wider side sets the factor. For example, 4000×3000 into 800×800 gives
        // 4000/800 = 5, which BitmapFactory rounds down to the power of two 4. max(1) covers
        // sources smaller than the box.
        int size = (long) srcWidth * dstHeight > (long) srcHeight * dstWidth ? srcWidth / dstWidth : srcHeight / dstHeight;
        return Math.max(1, size);
    }

    static Rect fitRect(int srcWidth, int srcHeight, int dstWidth, int dstHeight) {
        if ((long) srcWidth * dstHeight > (long) srcHeight * dstWidth) {
            // Width-limited case: 4000×3000 into 800×800 gives 800 × (800·3000/4000) = 800×600.
            // max(1) keeps a very thin image at least one pixel tall.
            return new Rect(0, 0, dstWidth, Math.max(1, (int) ((long) dstWidth * srcHeight / srcWidth)));
        }
        return new Rect(0, 0, Math.max(1, (int) ((long) dstHeight * srcWidth / srcHeight)), dstHeight);
    }
}
