/*
 * Wraps java.io.File checks into plain booleans: one reports whether a path names an existing
 * regular file, the other deletes such a file, and a null or empty path yields false from both.
 */
package com.caldalor.yyfqandroid.file;

import android.text.TextUtils;

import java.io.File;

public class FileUtils {
    public static boolean isFileExists(String filePath) {
        boolean ret = false;
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            if (file.exists() && file.isFile()) {
                ret = true;
            }
        }

        return ret;
    }

    public static boolean deleteFile(String filePath) {
        boolean ret = false;
        if(!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            // A missing path counts as already deleted and returns true, while an existing
            // directory is left alone and returns false.
            if(!file.exists()) {
                ret = true;
            } else if(file.isFile()) {
                StringBuilder path = new StringBuilder(filePath);
                SecurityManager sm = new SecurityManager();
                try {
                    sm.checkDelete(path.toString());
                    ret = file.delete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return ret;
    }
}
