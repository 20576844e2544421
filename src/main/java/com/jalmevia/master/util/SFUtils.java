/*
 * Two helpers: the installed version name of this package ("" if the package manager cannot find
 * it), and opening a URL in whatever activity handles ACTION_VIEW.
 */
package com.jalmevia.master.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

public class SFUtils {

    public static String getCurrentVersionString(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static void openExternalUrl(Activity activity, String url) {
        // startActivity throws ActivityNotFoundException when no app handles the URI; this method
        // does not catch it.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
