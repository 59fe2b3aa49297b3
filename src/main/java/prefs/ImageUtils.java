/*
 * Decodes picture files small enough to save memory and then cuts them to an exact size.
 * decodeFile first reads only the picture's size, picks a power-of-two sample size from it and
 * then decodes the pixels; scaleBitmap takes the centred part of a bitmap that matches the
 * target's shape and draws it, scaled, into a new bitmap of exactly that size. Used one after the
 * other, decodeFile keeps the decoded bitmap close to the target and scaleBitmap gives the final
 * size. Neither method changes or recycles the source.
 */
package prefs;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Decodes picture files at about the size they are shown or uploaded at, and scales bitmaps to a
 * given size.
 */
public class ImageUtils {

    /**
     * CROP fills the whole target size, cutting off the parts of the picture that do not fit its
     * shape (centred).
     */
    public enum ScaleMode {
        CROP
    }

    /**
     * Decodes the file with the largest power-of-two reduction that still leaves the picture at
     * least as large as needed to fill dstWidth x dstHeight; null if the file cannot be decoded.
     */
    public static Bitmap decodeFile(String path, int dstWidth, int dstHeight, ScaleMode scaleMode) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The bounds-only pass fills outWidth and outHeight without allocating pixels, so even a
        // very large file costs almost no memory here.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // Must be reset, otherwise the second decode would also return only bounds and give null.
        options.inJustDecodeBounds = false;
        // When the bounds pass cannot read the file, outWidth and outHeight are -1 and sampleSize
        // falls back to 1.
        options.inSampleSize = sampleSize(options.outWidth, options.outHeight, dstWidth, dstHeight);
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * A new dstWidth x dstHeight bitmap holding the centre of the source scaled to fill it.
     */
    public static Bitmap scaleBitmap(Bitmap source, int dstWidth, int dstHeight, ScaleMode scaleMode) {
        // The source rectangle has the target's aspect ratio, so drawing it into dst scales it
        // evenly without stretching.
        Rect src = cropRect(source.getWidth(), source.getHeight(), dstWidth, dstHeight);
        Rect dst = new Rect(0, 0, dstWidth, dstHeight);
        Bitmap scaled = Bitmap.createBitmap(dstWidth, dstHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(scaled);
        // FILTER_BITMAP_FLAG smooths the pixels while scaling, which reduces jagged edges when
        // shrinking by large factors.
        canvas.drawBitmap(source, src, dst, new Paint(Paint.FILTER_BITMAP_FLAG));
        return scaled;
    }

    /**
     * Example: a 4000 x 3000 picture for a 500 x 500 target gives ratios 8 and 6, the smaller is
     * 6, and doubling stops at 4 because 8 > 6, so the decode is 1000 x 750, still covering 500 x
     * 500.
     */
    private static int sampleSize(int srcWidth, int srcHeight, int dstWidth, int dstHeight) {
        int sampleSize = 1;
        // Any zero or negative size, including the -1 of an unreadable file, means no reduction.
        if (srcWidth <= 0 || srcHeight <= 0 || dstWidth <= 0 || dstHeight <= 0) {
            return sampleSize;
        }
        // Both sides must stay at least the target size, so the smaller ratio limits the reduction.
        float widthRatio = (float) srcWidth / dstWidth;
        float heightRatio = (float) srcHeight / dstHeight;
        float ratio = Math.min(widthRatio, heightRatio);
        // Only powers of two are tried, so the result is 1, 2, 4, 8 and so on.
        while (sampleSize * 2 <= ratio) {
            sampleSize *= 2;
        }
        return sampleSize;
    }

    /**
     * The centred part of a srcWidth x srcHeight picture that has the shape of dstWidth x dstHeight.
     */
    private static Rect cropRect(int srcWidth, int srcHeight, int dstWidth, int dstHeight) {
        // Example: 4000 x 3000 into 500 x 500 gives aspects 1.33 and 1.0, so the first branch
        // keeps width 3000 at left 500, that is Rect(500, 0, 3500, 3000).
        float srcAspect = (float) srcWidth / srcHeight;
        float dstAspect = (float) dstWidth / dstHeight;
        if (srcAspect > dstAspect) {
            int width = (int) (srcHeight * dstAspect);
            int left = (srcWidth - width) / 2;
            return new Rect(left, 0, left + width, srcHeight);
        } else {
            // The picture is taller than the target shape: for 3000 x 4000 into a square, the
            // height becomes 3000 at top 500.
            int height = (int) (srcWidth / dstAspect);
            int top = (srcHeight - height) / 2;
            return new Rect(0, top, srcWidth, top + height);
        }
    }
}
