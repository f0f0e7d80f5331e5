/*
 * Static helpers for the app's night mode, human-readable sizes and durations, and the package
 * version name.
 */
package app.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import androidx.appcompat.app.AppCompatDelegate;

import app.R;

public class AppUtils {

    /**
     * 0 forces day and 1 forces night; any other value follows the system only above API 28 and
     * otherwise leaves the mode unchanged.
     */
    public static void setNightMode(int nightMode) {
        if (nightMode == 0) {//day
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        } else if (nightMode == 1) {// night
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else if (Build.VERSION.SDK_INT > 28) {// follow system setting
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        }
    }

    /**
     * Picks the largest unit the size reaches and prints two decimals, e.g. 1536 gives 1.50KB and
     * 500 gives 500.00byte.
     */
    public static String formatSize(long size) {
        String val;
        if (size < 1024) {
            // byte
            val = String.format("%.2fbyte", (double) size);
        } else if (size < 1024 * 1024) {
            // kb
            val = String.format("%.2fKB", (double) size / 1024);
        } else if (size < 1024 * 1024 * 1024) {
            // mb
            val = String.format("%.2fMB", (double) size / (1024 * 1024));
        } else {
            // gb
            double sizeInGb = (double) size / (1024 * 1024 * 1024);
            if (sizeInGb < 0) {
                sizeInGb = 0;
            }
            val = String.format("%.2fGB", sizeInGb);
        }
        return val;
    }

    /**
     * Takes milliseconds and drops the remainder: 3725000 gives 1:02:05, while 65000 gives 1:05
     * because the hour part is shown only when non-zero.
     */
    public static String formatDuration(long duration) {
        long dur = duration / 1000;
        long min = dur / 60;
        long sec = dur % 60;
        long hour = 0;
        if (min >= 60) {
            hour = min / 60;
            min = min % 60;
        }
        return hour > 0 ? String.format("%d:%02d:%02d", hour, min, sec) : String.format("%d:%02d", min, sec);
    }

    /**
     * Takes minutes, not milliseconds: 125 gives 02 plus the hour label, a space, then 05 plus the
     * minute label.
     */
    public static String formatDurationLabeled(Context context, int duration) {
        StringBuilder buffer = new StringBuilder();
        long minute = duration % 60;
        long hour = duration / 60;
        if (hour > 0) {//hour
            buffer.append(String.format("%02d", hour)).append(context.getString(R.string.label_hour)).append(" ");
            buffer.append(String.format("%02d", minute)).append(context.getString(R.string.label_minute));
        } else {//minute
            buffer.append(String.format("%02d", minute)).append(context.getString(R.string.label_minute));
        }
        return buffer.toString();
    }

    /**
     * Returns the empty string when context is null or the package lookup fails for any reason.
     */
    public static String getVersionName(Context context) {
        String versionName = "";
        try {
            if(context != null) {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                versionName = packageInfo.versionName;
            }
        } catch (Exception e) {
        }
        return versionName;
    }

}
