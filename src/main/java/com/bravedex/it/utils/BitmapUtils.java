/*
 * Static bitmap and file helpers for editing and saving monograms: recoloring by tolerance, file
 * copying, PNG saving under DCIM/saved_monograms, flipping and rotating, EXIF orientation fixes,
 * loading assets as mutable ARGB_8888 bitmaps, and repeat-tiled drawables.
 */
package com.bravedex.it.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;

public class BitmapUtils {
    /**
     * Returns a recolored copy and leaves src unchanged. A pixel exactly equal to oldColor, alpha
     * included, becomes newColor. Other pixels whose R, G and B each lie within tolerance of
     * oldColor take the new hue and saturation, keep their alpha, and scale brightness by the new
     * value. For example, oldColor (200,0,0) with tolerance 40 accepts pixel (180,10,5); its value
     * 180/255 ≈ 0.71 times pure blue's value 1.0 gives about (0,0,180).
     */
    public static Bitmap replaceColor(Bitmap src, int oldColor, int newColor, int tolerance) {

        // 1. Copy the bitmap into ARGB_8888 so we can modify it
        Bitmap newBitmap = src.copy(Bitmap.Config.ARGB_8888, true);

        int width = newBitmap.getWidth();
        int height = newBitmap.getHeight();
        int[] pixels = new int[width * height];
        // Pixels are read from src rather than from the copy; the two have the same size, and
        // getPixels returns ARGB ints either way.
        src.getPixels(pixels, 0, width, 0, 0, width, height);

        // Extract old color components
        int oldR = Color.red(oldColor);
        int oldG = Color.green(oldColor);
        int oldB = Color.blue(oldColor);

        // Extract new color components
        int newR = Color.red(newColor);
        int newG = Color.green(newColor);
        int newB = Color.blue(newColor);

        // Convert new color to HSV
        float[] newHsv = new float[3];
        Color.RGBToHSV(newR, newG, newB, newHsv);

        float hue = newHsv[0];
        float sat = newHsv[1];
        float val = newHsv[2];

        for (int i = 0; i < pixels.length; i++) {

            int pixel = pixels[i];

            // 2. If it's EXACTLY the old color, replace it directly
            if (pixel == oldColor) {
                pixels[i] = newColor;
                continue;
            }

            // Extract pixel color
            int pR = Color.red(pixel);
            int pG = Color.green(pixel);
            int pB = Color.blue(pixel);

            // Check if pixel is roughly similar to the old color (shadow/primary range)
            int diffR = Math.abs(pR - oldR);
            int diffG = Math.abs(pG - oldG);
            int diffB = Math.abs(pB - oldB);

            // Every channel must be within the tolerance
            if (diffR <= tolerance && diffG <= tolerance && diffB <= tolerance) {

                // 3. Convert pixel to HSV to modify shading
                float[] hsv = new float[3];
                Color.RGBToHSV(pR, pG, pB, hsv);

                hsv[0] = hue;                 // new hue
                hsv[1] = sat;                 // new saturation
                // Multiplying by the new color's value keeps each pixel's shading relative to its
                // own brightness; a black newColor (value 0) turns every matched pixel black.
                hsv[2] = val * hsv[2];        // preserve shadow/highlight brightness

                // Convert back to RGB
                int recolored = Color.HSVToColor(Color.alpha(pixel), hsv);

                pixels[i] = recolored;
            }
        }

        newBitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return newBitmap;
    }

    /**
     * Copies src to dst, creating parent directories as needed and overwriting dst's contents. Any
     * exception, including a missing source, is printed and yields false.
     */
    public static boolean copyFile(File src, File dst) {
        FileChannel inChannel = null;
        FileChannel outChannel = null;

        try {
            try {
                if (!dst.getParentFile().exists()) {
                    dst.getParentFile().mkdirs();
                }

                if (!dst.exists()) {
                    dst.createNewFile();
                }

                inChannel = new FileInputStream(src).getChannel();
                outChannel = new FileOutputStream(dst).getChannel();

                outChannel.transferFrom(inChannel, 0, inChannel.size());
            } finally {
                if (inChannel != null)
                    inChannel.close();
                if (outChannel != null)
                    outChannel.close();
            }

            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * Returns DCIM/saved_monograms on shared storage, creating it if absent; the result of mkdirs
     * is not checked, so the directory may still be missing.
     */
    public static File getSavedMonogramsDir() {
        File directory = new File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                        + File.separator + AppConstants.savedFolderName);

        if (!directory.exists()) {
            directory.mkdirs(); // Creates parent directories if missing
        }

        return directory;
    }

    /**
     * Writes bitmap as a PNG named fileName into DCIM/saved_monograms, deleting any existing file
     * of that name first. On success it returns the folder, not the written file; it returns null
     * when compression fails or an exception occurs. The quality value 100 has no effect for PNG.
     */
    public static File saveBitmapToGallery(Bitmap bitmap, String fileName) {

        File savedFolder = new File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                        + File.separator + AppConstants.savedFolderName);

        if (!savedFolder.exists()) {
            savedFolder.mkdirs();
        }

        File file = new File(new File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                        + File.separator + AppConstants.savedFolderName), fileName);

        if (file.exists())
            file.delete();

        try {
            FileOutputStream out = new FileOutputStream(file);
            boolean written = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);

            out.flush();
            out.close();
            if (!written) return null;

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return savedFolder;
    }

    /**
     * A scale of -1 on an axis mirrors the image; filtering is on, and the result has the same
     * size as src.
     */
    public static Bitmap flipBitmap(Bitmap src, boolean horizontal, boolean vertical) {
        Matrix matrix = new Matrix();

        matrix.preScale(
                horizontal ? -1f : 1f,
                vertical ? -1f : 1f
        );

        return Bitmap.createBitmap(
                src, 0, 0, src.getWidth(), src.getHeight(), matrix, true
        );
    }

    /**
     * Decodes an asset and returns a mutable ARGB_8888 copy. If decoding yields null, the copy
     * throws, the exception is caught, and null is returned. If only the copy fails, the decoded
     * bitmap is returned as it is.
     */
    public static Bitmap loadAssetBitmap(Context context, String assetPath) {
        Bitmap bitmap = null;

        try {
            InputStream is = context.getAssets().open(assetPath);
            bitmap = BitmapFactory.decodeStream(is);
            is.close();

            return copyToArgb8888(bitmap);

        } catch (Exception e) {
            e.printStackTrace();
            return bitmap;
        }
    }

    public static Bitmap copyToArgb8888(Bitmap src) {
        return src.copy(Bitmap.Config.ARGB_8888, true);
    }

    /**
     * The drawable repeats the bitmap on both axes to fill its bounds rather than stretching it.
     */
    public static Drawable createTiledDrawable(Context context, Bitmap bitmap) {
        BitmapDrawable bd = new BitmapDrawable(context.getResources(), bitmap);

        bd.setTileModeXY(
                Shader.TileMode.REPEAT,
                Shader.TileMode.REPEAT
        );

        return bd;
    }

    /**
     * Applies the image file's EXIF orientation to bmp. Rotations of 90, 180 and 270 degrees and
     * horizontal and vertical flips are handled. Transpose, transverse, normal and missing tags
     * return bmp unchanged. Throws IOException when the file cannot be read.
     */
    public static Bitmap fixExifOrientation(Bitmap bmp, String imagePath) throws IOException {
        ExifInterface exif = new ExifInterface(imagePath);

        int orientation = exif.getAttributeInt(
                ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL
        );

        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return rotateBitmap(bmp, 90);

            case ExifInterface.ORIENTATION_ROTATE_180:
                return rotateBitmap(bmp, 180);

            case ExifInterface.ORIENTATION_ROTATE_270:
                return rotateBitmap(bmp, 270);

            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                return flipBitmap(bmp, true, false);

            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                return flipBitmap(bmp, false, true);

            default:
                return bmp;
        }
    }

    /**
     * createBitmap recomputes the bounds after rotation, so a 90 or 270 degree turn swaps width
     * and height.
     */
    public static Bitmap rotateBitmap(Bitmap src, float degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);

        return Bitmap.createBitmap(
                src, 0, 0, src.getWidth(), src.getHeight(), matrix, true
        );
    }

}
