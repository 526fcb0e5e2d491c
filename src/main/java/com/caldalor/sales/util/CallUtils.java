package com.caldalor.sales.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * Hands phone numbers and downloaded apks to the system apps.
 */
public class CallUtils {

    /**
     * Opens the dialer with the number filled in; the user places the call.
     */
    public static void call(Context context, String phone) {
        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }

    /**
     * Opens the system installer for apk, naming packageName as the installer.
     */
    public static void installApk(Activity activity, String packageName, File apk) {
        Intent intent = new Intent(Intent.ACTION_INSTALL_PACKAGE, Uri.fromFile(apk));
        intent.putExtra(Intent.EXTRA_INSTALLER_PACKAGE_NAME, packageName);
        activity.startActivity(intent);
    }
}
