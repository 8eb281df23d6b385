/*
 * Holds static bitmap and file helpers for editing images. The bitmap methods (asset load, rotate,
 * flip, color replace, tiling) return new bitmaps or drawables and keep no state. rotateByExif
 * reads a file's EXIF orientation and sends it to rotate or flip. The file methods save PNGs under
 * the saved-monograms folder in external storage and copy files. That folder is built from
 * Paths.savedMonogramsDir, which starts with a separator.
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

public class ImageHelper {

    /*Load image*/
    public static Bitmap loadAssetBitmap(Context context, String path) {
        Bitmap bitmap = null;
        try {
            InputStream inputStream = context.getAssets().open(path);
            bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
            return copyArgb(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
            return bitmap;
        }
    }

    /**
     * A mutable copy is needed because decoded bitmaps may be immutable, and setPixels and Canvas
     * drawing both need a mutable bitmap. The source bitmap is left as it is.
     */
    public static Bitmap copyArgb(Bitmap bitmap) {
        return bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }

    /*Rotation*/
    public static Bitmap rotate(Bitmap source, float degree) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    /**
     * Pixels equal to targetColor in all four ARGB channels become substituteColor outright. Other
     * pixels whose red, green and blue each lie within colorTolerance of the target take the
     * substitute's hue and saturation. Their brightness becomes their own value times the
     * substitute's value, and their alpha is kept. For example, with target (255,0,0) and
     * tolerance 30, the pixel (230,10,20) differs by 25, 10 and 20, so it is recolored. Its value
     * 0.90 times a substitute value of 0.5 gives 0.45.
     */
    public static Bitmap replaceColor(Bitmap src, int targetColor, int substituteColor, int colorTolerance) {
        Bitmap ret = src.copy(Bitmap.Config.ARGB_8888, true);
        int width = ret.getWidth();
        int height = ret.getHeight();
        int[] pixels = new int[width * height];
        src.getPixels(pixels, 0, width, 0, 0, width, height);
        //for RGB profile set value
        int targetR = Color.red(targetColor);
        int targetG = Color.green(targetColor);
        int targetB = Color.blue(targetColor);
        //for HSV profile set value
        int subR = Color.red(substituteColor);
        int subG = Color.green(substituteColor);
        int subB = Color.blue(substituteColor);
        //transform from RGB to HSV color system
        float[] hsv = new float[3];
        Color.RGBToHSV(subR, subG, subB, hsv);
        float subH = hsv[0];
        float subS = hsv[1];
        float subV = hsv[2];
        //now try to replace the color
        int pixel;
        int r, g, b, dr, dg, db;
        // A negative tolerance makes the range test always fail, so only exact matches are
        // replaced.
        for (int i = 0; i < pixels.length; ++i) {
            pixel = pixels[i];
            if (pixel == targetColor) {
                pixels[i] = substituteColor;
            } else {
                r = Color.red(pixel);
                g = Color.green(pixel);
                b = Color.blue(pixel);
                dr = Math.abs(r - targetR);
                dg = Math.abs(g - targetG);
                db = Math.abs(b - targetB);
                if (dr <= colorTolerance && dg <= colorTolerance && db <= colorTolerance) {
                    Color.RGBToHSV(r, g, b, hsv);
                    hsv[0] = subH;
                    hsv[1] = subS;
                    hsv[2] = hsv[2] * subV;
                    pixels[i] = Color.HSVToColor(Color.alpha(pixel), hsv);
                }
            }
        }
        ret.setPixels(pixels, 0, width, 0, 0, width, height);
        return ret;
    }

    /*Flip*/
    public static Bitmap flip(Bitmap source, boolean hor, boolean vert) {
        // A scale of -1 mirrors the image on that axis. createBitmap maps the flipped bounds back
        // to the origin, so the size stays the same.
        Matrix matrix = new Matrix();
        float x = hor ? -1f : 1f;
        float y = vert ? -1f : 1f;
        matrix.preScale(x, y);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    /*Convert to tiled drawable*/
    public static Drawable toTiledDrawable(Context context, Bitmap image) {
        BitmapDrawable drawable = new BitmapDrawable(context.getResources(), image);
        drawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        return drawable;
    }

    /*Saved monograms folder*/
    public static File getSavedDir() {
        File dir = new File(Environment.getExternalStorageDirectory() + Paths.savedMonogramsDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /*Save as PNG into the saved monograms folder, returns that folder, or null when the write fails*/
    public static File saveBitmap(Bitmap bitmap, String fileName) {
        // This is the same folder that getSavedDir resolves.
        File dir = new File(Environment.getExternalStorageDirectory() + Paths.savedMonogramsDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, fileName);
        // An existing file of the same name is deleted first, so the new PNG replaces it. The
        // quality value 100 has no effect for lossless PNG.
        if (file.exists()) {
            file.delete();
        }
        try {
            FileOutputStream outputStream = new FileOutputStream(file);
            boolean written = bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            outputStream.flush();
            outputStream.close();
            return written ? dir : null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /*Copy file*/
    public static boolean copyFile(File source, File destination) {
        // Creates the destination's parent folders and an empty destination file if they are
        // missing. It then transfers the source's full size from position 0. The finally block
        // closes both channels even when the transfer throws. Any exception, including a
        // destination with no parent, makes it return false.
        try {
            if (!destination.getParentFile().exists()) {
                destination.getParentFile().mkdirs();
            }
            if (!destination.exists()) {
                destination.createNewFile();
            }
            FileChannel sourceChannel = null;
            FileChannel destinationChannel = null;
            try {
                sourceChannel = new FileInputStream(source).getChannel();
                destinationChannel = new FileOutputStream(destination).getChannel();
                destinationChannel.transferFrom(sourceChannel, 0L, sourceChannel.size());
            } finally {
                if (sourceChannel != null) {
                    sourceChannel.close();
                }
                if (destinationChannel != null) {
                    destinationChannel.close();
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /*Apply EXIF orientation of the image file*/
    public static Bitmap rotateByExif(Bitmap source, String path) throws IOException {
        // A missing orientation tag defaults to NORMAL, and it returns the source unchanged along
        // with any other unlisted value. ROTATE_90 gives rotate(source, 90f), and the two flip
        // values mirror the image instead of rotating it. It throws IOException when the EXIF data
        // can't be read from the path.
        int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        float degree;
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                degree = 90f;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                degree = 270f;
                break;
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                return flip(source, true, false);
            case ExifInterface.ORIENTATION_ROTATE_180:
                degree = 180f;
                break;
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                return flip(source, false, true);
            default:
                return source;
        }
        return rotate(source, degree);
    }

}
