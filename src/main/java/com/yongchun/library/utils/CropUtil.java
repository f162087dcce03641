/*
 * Rewrites photo files in place: compressPic downsamples large images and keeps their EXIF
 * orientation, and rotateFileImgOrientation turns that orientation into real pixel rotation. Both
 * decode and re-encode through the same helpers, choosing PNG or JPEG by extension.
 */
package com.yongchun.library.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 拍照后的图片处理：压缩、按拍摄方向摆正
 */
public class CropUtil {
    // 压缩后长边不超过的像素
    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 80;

    /**
     * 长边超过MAX_SIDE时按2的倍数缩小，重新保存，保留拍摄方向
     */
    public static void compressPic(String path) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode reads only the dimensions, without allocating pixels.
        options.inJustDecodeBounds = true;
        decode(path, options);
        int sample = 1;
        // Example: a width of 4000 gives 4000, then 2000, then 1000 ≤ 1280, so the sample is 4; a
        // width of 2600 also needs 4, since 1300 > 1280.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = decode(path, options);
        if (bitmap == null) {
            throw new IOException("not an image: " + path);
        }
        // The orientation is read before saving because the re-encoded file carries no EXIF of its
        // own.
        String orientation = new ExifInterface(path).getAttribute(ExifInterface.TAG_ORIENTATION);
        save(bitmap, path);
        if (orientation != null && isJpeg(path)) {
            ExifInterface exif = new ExifInterface(path);
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, orientation);
            exif.saveAttributes();
        }
    }

    /**
     * 按EXIF方向旋转图片并保存，方向改为正常
     */
    public static void rotateFileImgOrientation(String path) throws IOException {
        ExifInterface exif = new ExifInterface(path);
        int degree;
        // Only the three pure rotations are handled; normal, missing and mirrored orientations
        // leave the file untouched.
        switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                degree = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                degree = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                degree = 270;
                break;
            default:
                return;
        }
        Bitmap bitmap = decode(path, new BitmapFactory.Options());
        if (bitmap == null) {
            throw new IOException("not an image: " + path);
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // The saved file has no orientation tag, so a second call returns early instead of
        // rotating again.
        save(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true), path);
    }

    private static Bitmap decode(String path, BitmapFactory.Options options) throws IOException {
        try (FileInputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }

    private static boolean isJpeg(String path) {
        // Any extension except .png counts as JPEG.
        return !path.toLowerCase().endsWith(".png");
    }

    private static void save(Bitmap bitmap, String path) throws IOException {
        try (FileOutputStream out = new FileOutputStream(path)) {
            // The quality of 80 only affects JPEG; PNG is lossless.
            bitmap.compress(isJpeg(path) ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, QUALITY, out);
        }
    }
}
