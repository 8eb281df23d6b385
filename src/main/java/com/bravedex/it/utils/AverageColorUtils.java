/*
 * Returns a bitmap's average color by scaling it with filtering down to a single pixel, reading
 * that pixel, and recycling the temporary bitmap.
 */
package com.bravedex.it.utils;

import android.graphics.Bitmap;

public class AverageColorUtils {
    public static int getAverageColor(Bitmap bitmap){
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, 1, 1, true);
        int perfectColor = scaled.getPixel(0, 0);
        scaled.recycle();
        return perfectColor;
    }
}
