/*
 * Finds a bitmap's mean ARGB color by scaling it to one filtered pixel, reading it and recycling
 * the temporary bitmap.
 */
package com.bravedex.it.utils;

import android.graphics.Bitmap;

public class AverageColorUtil {
    public static int getAverageColor(Bitmap bitmap) {
        Bitmap temp = Bitmap.createScaledBitmap(
                bitmap, 1, 1, true);
        int color = temp.getPixel(0, 0);
        temp.recycle();

        return color;
    }
}
