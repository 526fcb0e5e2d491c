/*
 * Gathers image handling for activities. pickImage, captureImage and cropImage start system
 * activities with request codes 10, 11 and 12, and the caller then passes the activity result to
 * handleCameraResult or loadAndSaveImage. Those methods get a bitmap, write it as PNG through
 * saveBitmap to the given file or to a cache path built by getCachePath, and show it in an
 * optional ImageView. Along that path, decodeSampledBitmap shrinks large images while decoding and
 * then recompresses them as JPEG to about 100 KB.
 */
package com.caldalor.sales.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.nostra13.universalimageloader.utils.StorageUtils;
import com.caldalor.yyfqandroid.file.FileUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImageUtils {

    public static Bitmap decodeSampledBitmap(Context context, Uri uri) throws IOException {
        Bitmap bitmap = null;
        InputStream input = context.getContentResolver().openInputStream(uri);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions and allocates no pixels. It consumes the
        // stream, so the stream is reopened for the real decode.
        options.inJustDecodeBounds = true;
        options.inDither = true;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        BitmapFactory.decodeStream(input, null, options);
        input.close();


        int width = options.outWidth;
        int height = options.outHeight;
        // outWidth and outHeight stay -1 when the stream cannot be decoded, and null is then
        // returned.
        if(width == -1 || height == -1) {
            return bitmap;
        }
        int samplingRate = 1;
        // Landscape images wider than 480 and portrait images taller than 800 are scaled by the
        // truncated ratio. For example, 2000x1500 gives 2000/480 = 4.16, so 4, and 1500x3000 gives
        // 3000/800 = 3.75, so 3. Square images keep a rate of 1. BitmapFactory rounds inSampleSize
        // down to a power of two.
        if(width > height && width > 480f) {
            samplingRate = (int)(width / 480f);
        } else if(width < height && height > 800f) {
            samplingRate = (int)(height / 800f);
        }
        if(samplingRate <= 0) {
            samplingRate = 1;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = samplingRate;
        options.inDither = true;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        input = context.getContentResolver().openInputStream(uri);
        bitmap = BitmapFactory.decodeStream(input, null, options);
        input.close();

        return compressBitmap(bitmap);
    }

    public static Bitmap compressBitmap(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        int options = 100;
        // Sizes are compared in whole kilobytes, so the loop runs while the JPEG is at least
        // 103424 bytes. Quality goes 100 (repeated once), 90, and on down to 0. After quality 0
        // the loop stops even if the image is still larger, and the last encoding is decoded back
        // into a new Bitmap.
        while( (stream.toByteArray().length / 1024) > 100 && options >= 0) {
            stream.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, stream);
            options -= 10;
        }
        return BitmapFactory.decodeStream(new ByteArrayInputStream(stream.toByteArray()), null, null);
    }

    public static String getCachePath(Context context, String fileName) {
        // getCacheDirectory with true prefers the external cache. For a given tmpName this builds
        // the same path every time, so captureImage and saveBitmap agree on the file.
        return StorageUtils.getCacheDirectory(context, true) + File.separator + "yyfq_" + fileName;
    }

    /**
     * Unknown or null codes return an empty string.
     */
    public static String getRoleName(String roleCode) {
        String role = "";
        if("01".equals(roleCode)) { // 店员
            role = "店员";
        } else if("02".equals(roleCode)) { // 店长
            role = "店长";
        } else if("03".equals(roleCode)) { // 服务经理
            role = "服务经理";
        } else if("04".equals(roleCode)) { // 客户经理
            role = "客户经理";
        } else if("05".equals(roleCode)) { // 大客户经理
            role = "大客户经理";
        } else if("06".equals(roleCode)) { // 销售经理
            role = "销售经理";
        } else if("07".equals(roleCode)) { // 城市经理
            role = "城市经理";
        } else if("08".equals(roleCode)) { // 大区总监
            role = "大区总监";
        } else if("09".equals(roleCode)) { // 副总经理
            role = "副总经理";
        } else if("10".equals(roleCode)) { // 总经理
            role = "总经理";
        }
        return role;
    }

    public static void pickImage(Activity activity) {
        // Only Android 4.4 exactly uses ACTION_PICK on the media store; every other version uses
        // ACTION_GET_CONTENT. Both use request code 10, which the caller's result handler must
        // match.
        if(Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            activity.startActivityForResult(pickIntent, 10);
        } else {
            Intent pickIntent = new Intent();
            pickIntent.setType("image/*");
            pickIntent.setAction(Intent.ACTION_GET_CONTENT);
            activity.startActivityForResult(pickIntent, 10);
        }
    }

    public static void captureImage(Activity activity, File output, String tmpName) {
        if(output == null) {
            output = new File(getCachePath(activity, tmpName));
        }
        // An output file that does not exist yet is also replaced by the cache path built from
        // tmpName.
        if(!FileUtils.isFileExists(output.getAbsolutePath())) {
            output = new File(getCachePath(activity, tmpName));
        }

        Intent captureIntent = new Intent("android.media.action.IMAGE_CAPTURE");
        // Request code 11. With EXTRA_OUTPUT set, the camera app writes its image to this file.
        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(output));
        activity.startActivityForResult(captureIntent, 11);
    }

    /**
     * Reads the bitmap from the "data" extra. Without that bitmap, nothing is saved or shown.
     */
    public static void handleCameraResult(Context context, Intent result, File output, String tmpName, ImageView view) {
        // The bitmap is saved before it is shown. saveBitmap resolves a null or missing output to
        // the cache path.
        Bundle extra = result.getExtras();
        if(extra != null && extra.getParcelable("data") != null) {
            Bitmap bitmap = (Bitmap) extra.getParcelable("data");
            saveBitmap(context, bitmap, output, tmpName);
            if(view != null) {
                view.setImageBitmap(bitmap);
            }
        }
    }

    private static void saveBitmap(Context context, Bitmap bitmap, File output, String tmpName) {
        try {
            if(output == null) {
                output = new File(getCachePath(context, tmpName));
            }
            // For the same output and tmpName, this resolves to the same file that captureImage
            // gave the camera.
            if(!FileUtils.isFileExists(output.getAbsolutePath())) {
                output = new File(getCachePath(context, tmpName));
            } else {
                output.createNewFile();
            }
            FileOutputStream stream = new FileOutputStream(output);
            try {
                // PNG is lossless and ignores the quality argument. An IOException is only
                // printed, so callers get no signal that the save did not happen.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                stream.flush();
            } finally {
                stream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void loadAndSaveImage(Context context, Uri img, File output, String tmpName, ImageView view) {
        if(img != null) {
            Bitmap bitmap = null;
            try {
                // A decode failure leaves bitmap null.
                bitmap =decodeSampledBitmap(context, img);
            } catch (IOException e) {
                e.printStackTrace();
            }
            saveBitmap(context, bitmap, output, tmpName);
            if(view != null) {
                view.setImageBitmap(bitmap);
            }
        }
    }

    public static void cropImage(Uri repo, Activity activity) {
        // Request code 12. The crop is 1:1 and scaled to 150x150, and "return-data" puts the
        // bitmap in the "data" extra, the same key handleCameraResult reads.
        Intent cropIntent = new Intent("com.android.camera.action.CROP");
        cropIntent.setDataAndType(repo, "image/*");
        cropIntent.putExtra("crop", "true");
        cropIntent.putExtra("aspectX", 1);
        cropIntent.putExtra("aspectY", 1);
        cropIntent.putExtra("outputX", 150);
        cropIntent.putExtra("outputY", 150);
        cropIntent.putExtra("return-data", true);
        activity.startActivityForResult(cropIntent, 12);
    }

}
