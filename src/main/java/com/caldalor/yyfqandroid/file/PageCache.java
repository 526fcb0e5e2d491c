/*
 * Writes the string form of an object into a cache file named by a key. The file goes to external
 * storage when it is mounted and to the app's internal cache otherwise. Each write recomputes the
 * shared static cache directory before it opens the file, so the location can change between calls
 * if the storage state changes.
 */
package com.caldalor.yyfqandroid.file;

import android.content.Context;
import android.os.Environment;

import com.caldalor.yyfqandroid.app.BaseApplication;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class PageCache {
    private final static String cacheSubPath =  "/" + BaseApplication.mAppName + "/pageCache/";
    private static String cacheDir;

    private static void initCacheDir(Context context) {
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            cacheDir = Environment.getExternalStorageDirectory().getPath() + cacheSubPath;
        } else {
            cacheDir = context.getApplicationContext().getCacheDir().getAbsolutePath()  + "/pageCache/";
        }
        File file = new File(cacheDir);
        if (!file.exists()) {
            // mkdirs also creates any missing parent directories.
            file.mkdirs();
        }
    }

    public static void writePage(Context context, Object data, String key) {
        initCacheDir(context);
        FileOutputStream fos = null;
        try {
            // The key is appended to the directory as is, and any existing file is overwritten.
            // I/O errors are printed and swallowed.
            fos = new FileOutputStream(new File(cacheDir + key));
            fos.write(data.toString().getBytes());
            fos.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
