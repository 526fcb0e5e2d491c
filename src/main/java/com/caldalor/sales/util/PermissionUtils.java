/*
 * Runtime permission helpers. checkPermission and filterDeniedPermissions test permissions the
 * same way: the framework check when the app targets Android 6.0 or later, PermissionChecker when
 * it targets lower, and no check at all on devices below 6.0. requestPermissions asks for
 * permissions, and verifyAllGranted reads the result array.
 */
package com.caldalor.sales.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {

    public static int getTargetSdkVersion(Context context) {
        // Stays 0 if the package lookup fails, which sends the later target checks down the
        // PermissionChecker branch.
        int targetVersion = 0;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            targetVersion = info.applicationInfo.targetSdkVersion;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return targetVersion;
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity.requestPermissions(permissions, requestCode);
        } else {
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        }
    }

    public static boolean checkPermission(Context context, String permission) {
        boolean result = true;
        // Below Android 6.0 permissions are granted at install time, so true is returned without
        // checking.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if(getTargetSdkVersion(context) >= Build.VERSION_CODES.M) {
                result = context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
            } else {
                // For apps targeting below 6.0, PermissionChecker also takes app-op state into
                // account.
                result = PermissionChecker.checkSelfPermission(context, permission) == PermissionChecker.PERMISSION_GRANTED;
            }
        }
        return result;
    }

    public static boolean verifyAllGranted(int[] grantResults) {
        boolean result = false;
        for (int i = 0; i < grantResults.length; ++i) {
            // -1 is PackageManager.PERMISSION_DENIED. An empty array yields true.
            if (grantResults[i] == -1) {
                return result;
            }
        }
        result = true;
        return result;
    }

    public static String[] filterDeniedPermissions(Context context, String[] permissions) {
        List<String> permissionList = new ArrayList<>();
        // Below 6.0 nothing is collected, so an empty array comes back and every permission counts
        // as granted.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for(String permission : permissions) {
                boolean granted;
                if(getTargetSdkVersion(context) >= Build.VERSION_CODES.M) {
                    granted = context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
                } else {
                    granted = PermissionChecker.checkSelfPermission(context, permission) == PermissionChecker.PERMISSION_GRANTED;
                }
                if(!granted) {
                    permissionList.add(permission);
                }
            }
        }
        return permissionList.toArray(new String[0]);
    }
}
