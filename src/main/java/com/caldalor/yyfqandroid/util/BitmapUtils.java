/*
 * Shrinks an image file on disk by decoding it at ever coarser sample sizes and re-encoding it as
 * JPEG until the file fits a byte limit. calculateInSampleSize turns the bounds in
 * BitmapFactory.Options into a power-of-two factor, and compressFileToSize uses that factor on
 * each pass to decide whether to double its own sample size.
 */
package com.caldalor.yyfqandroid.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.caldalor.yyfqandroid.log.LogUtils;

import java.io.File;
import java.io.FileOutputStream;

public class BitmapUtils {
    /**
     * Returns 1 when the image already fits. Otherwise it returns the first power of two at which
     * the halved dimensions, divided by it, no longer cover more area than requested. Example:
     * 4000x3000 with a request of 1000x750 gives 1500*2000 > 750000 at 1, then 750*1000 = 750000
     * at 2, so the result is 2.
     */
    public static int calculateInSampleSize(
            BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Double inSampleSize while the sampled half-size area still exceeds the requested area.
            while ((halfHeight / inSampleSize) * (halfWidth / inSampleSize) > reqHeight * reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    public static String compressFileToSize(String origFilePath, long wantedSize, String compressedPath) {
        String ret = null;
        File file = new File(origFilePath);
        if (file == null || !file.exists()) {
            LogUtils.logError("BitmapUtils compressFile filepath:" + origFilePath + ", file not exists!");
            return ret;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(origFilePath, options);

        options.inSampleSize = 1;
        // RGB_565 uses two bytes per pixel instead of four, which halves the decoded bitmap's
        // memory.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inJustDecodeBounds = false;
        options.inInputShareable = true;
        options.inPurgeable = true;
        LogUtils.logDebug("BitmapUtils compressFileToSize file w:" + options.outWidth
                + ", h:" + options.outHeight);

        long compressedSize = file.length();
        int compressedWidth = options.outWidth;
        int compressedHeight = options.outHeight;
        String compressedFilePath = origFilePath;
        // If the file already fits, the loop is skipped and the original path is returned
        // untouched.
        while (compressedSize > wantedSize) {
            compressedWidth = compressedWidth / 2;
            compressedHeight = compressedHeight / 2;
            int inSampleSize = BitmapUtils.calculateInSampleSize(options, compressedWidth, compressedHeight);
            LogUtils.logDebug("BitmapUtils compressFileToSize compressedWidth:" + compressedWidth
                    + ", compressedHeight:" + compressedHeight + ", inSampleSize:" + inSampleSize);
            // The computed factor only decides whether to double the current sample size; it is
            // never stored in options itself.
            if (inSampleSize <= options.inSampleSize) {
                options.inSampleSize = options.inSampleSize * 2;
            }

            int tryTimes = 3;
            Bitmap bmp = null;
            // Up to three decodes. An OutOfMemoryError doubles the sample size before the next
            // try, while a null result retries with the same options.
            while (tryTimes-- > 0) {
                try {
                    bmp = BitmapFactory.decodeFile(origFilePath,
                            options);
                    if (null != bmp) {
                        break;
                    }
                } catch (OutOfMemoryError e) {
                    LogUtils.logError("BitmapUtils compressFileToSize decode image met an error:" + e);
                    e.printStackTrace();
                    options.inSampleSize = options.inSampleSize * 2;
                }
            }
            // With no output path given, the JPEG overwrites the original file, and later passes
            // decode that rewritten file.
            if (null != compressedPath) {
                compressedFilePath = compressedPath;

            } else {
                new File(compressedFilePath);
            }
            if (null == bmp) {
                LogUtils.logError("BitmapUtils compressFileToSize could not decode bitmap!");
                return ret;
            }
            FileOutputStream fos = null;
            try {
                File compressedFile = new File(compressedFilePath);
                if (!compressedFile.getParentFile().exists()) {
                    compressedFile.getParentFile().mkdirs();
                }
                fos = new FileOutputStream(compressedFilePath);
                // Quality stays at 100, so the size shrinks only through the lower resolution from
                // sampling.
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.close();
            } catch (Exception e) {
                LogUtils.logDebug("BitmapUtils compressFileToSize write file met an error:" + e);
                e.printStackTrace();
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (Exception e1) {
                    }
                }
                bmp.recycle();
                return ret;
            }
            bmp.recycle();
            // The loop measures the written file, so it ends once that output is at or below
            // wantedSize. A null return means the source was missing, undecodable or unwritable.
            compressedSize = new File(compressedFilePath).length();
            LogUtils.logDebug("BitmapUtils compressFileToSize while over, compressedSize:" + compressedSize);
        }

        LogUtils.logDebug("BitmapUtils compressFileToSize compressedPath:" + compressedFilePath);
        ret = compressedFilePath;
        return ret;
    }
}
