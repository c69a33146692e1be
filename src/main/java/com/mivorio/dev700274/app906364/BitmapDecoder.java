/*
 * Decodes image streams into bitmaps that fit size limits. The getters combine the static screen
 * limits with the canvas limits in BitmapLimits, while decode uses only the limits passed to it.
 */
package com.mivorio.dev700274.app906364;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes images no larger than given limits, sampling big ones down by powers of two.
 */
final class BitmapDecoder {
    /** Set by BitmapLoader from the screen size once it is known; 0 until then. */
    static int maxWidth;
    static int maxHeight;

    static boolean isSizeSet() {
        return maxWidth > 0 && maxHeight > 0;
    }

    /** The screen-based limit, never above what a canvas can draw. */
    static int getMaxWidth() {
        // Example: a 1600 screen limit with a 1024 canvas limit gives 1024, and an unset screen
        // limit gives the canvas limit alone.
        return maxWidth > 0 ? Math.min(maxWidth, BitmapLimits.maxBitmapWidth) : BitmapLimits.maxBitmapWidth;
    }

    static int getMaxHeight() {
        return maxHeight > 0 ? Math.min(maxHeight, BitmapLimits.maxBitmapHeight) : BitmapLimits.maxBitmapHeight;
    }

    /**
     * Returns null for data that is not an image.
     */
    static Bitmap decode(InputStream in, int maxWidth, int maxHeight) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // The whole stream is buffered because its bytes are decoded twice, once for size and once
        // for pixels. The stream is left open for its owner.
        for (int n; (n = in.read(buffer)) != -1; ) {
            bytes.write(buffer, 0, n);
        }
        byte[] data = bytes.toByteArray();

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        // Example with limits 300×300 and a 1000×600 image: 1000 and then 500 exceed 300, so the
        // sample size doubles to 4, giving 250×150. Both limits must be at least 1, because every
        // side rounds up to at least one pixel.
        int sampleSize = 1;
        // Sampled sides are counted rounded up, as the JPEG decoder gives them: 1001 px at 2 is 501.
        while ((options.outWidth + sampleSize - 1) / sampleSize > maxWidth
                || (options.outHeight + sampleSize - 1) / sampleSize > maxHeight) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }
}
