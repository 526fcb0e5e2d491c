/*
 * Builds File paths for images without creating anything on disk: getImageFile uses the app's
 * external pictures directory when write permission is granted and external storage is mounted,
 * and otherwise an "images" folder under internal storage.
 */
package com.caldalor.sales.util;

import android.Manifest;
import android.content.Context;
import android.os.Environment;

import java.io.File;

public class FileStorage {


    public static File getPicturesFile(Context context, String fileName) {
        return new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), fileName);
    }

    public static File getSubFile(Context context, String sub, String fileName) {
        // The folder is not created here, so it must exist before anything is written to the
        // returned file.
        File folder = new File(context.getFilesDir(), sub);
        return new File(folder, fileName);
    }

    public static File getImageFile(Context context, String fileName) {
        if (PermissionUtils.checkPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) && Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return getPicturesFile(context, fileName);
        } else {
            return getSubFile(context, "images", fileName);
        }
    }
}
