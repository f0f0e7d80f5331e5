/*
 * Reads and writes user settings in one private shared preferences file. Each getter falls back to
 * a built-in default when its key was never stored. Each setter writes a single key and commits at
 * once, so a getter called right after it sees the new value.
 */
package app.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

public class SettingsPrefs {

	/**
	 * Every accessor goes through this file name and private mode, so a key written by one setter
	 * is what the matching getter reads anywhere in the app.
	 */
	private static SharedPreferences getPrefs(Context context) {
		return context.getSharedPreferences("SYSTEM_PREFS", Context.MODE_PRIVATE);
	}

	public static int getStreamConnectTimeout(Context context) {
		return getPrefs(context).getInt("PREFS_STREAM_CONNECT_TIMEOUT", 4);
	}

	public static int getStreamReadTimeout(Context context) {
		return getPrefs(context).getInt("PREFS_STREAM_READ_TIMEOUT", 10);
	}

	public static int getRetryDelay(Context context) {
		return getPrefs(context).getInt("PREFS_RETRY_DELAY", 10);
	}

	public static int getRetryTimeout(Context context) {
		return getPrefs(context).getInt("PREFS_RETRY_TIMEOUT", 4);
	}

	public static String getDirectoryUrl(Context context) {
		// The station directory service that the search and the stream URL lookup ask.
		return getPrefs(context).getString("PREFS_DIRECTORY_URL", "https://www.radio-browser.info/webservice");
	}

	public static int getTheme(Context context) {
		// The default depends on the platform: on API level 29 or later it is 2, and on 28 or
		// earlier it is 0. A value saved by setTheme replaces both.
		int osVersion = Build.VERSION.SDK_INT;
		return getPrefs(context).getInt("PREF_GENERAL_SET_THEME", osVersion > 28 ? 2 : 0);
	}

	public static int getTimerTime(Context context) {
		return getPrefs(context).getInt("PREFS_TIMER_TIME", 60);
	}

	public static boolean getShowAccessRights(Context context) {
		return getPrefs(context).getBoolean("PREF_SHOW_ACCESS_RIGHTS", false);
	}

	public static boolean isTimerOn(Context context) {
		return getPrefs(context).getBoolean("PREFS_TIMER_ON", false);
	}

	public static boolean isWifiOnly(Context context) {
		// Unlike the other flags this one defaults to true, so a fresh install reports Wi-Fi only
		// until the user turns it off.
		return getPrefs(context).getBoolean("PREFS_WIFI_ONLY", true);
	}

	public static void setShowAccessRights(Context context, boolean value) {
		SharedPreferences.Editor editor = getPrefs(context).edit();
		editor.putBoolean("PREF_SHOW_ACCESS_RIGHTS", value);
		// commit writes synchronously and returns a success flag that is not used here; the other
		// setters follow the same pattern.
		editor.commit();
	}

	public static void setTimerOn(Context context, boolean value) {
		SharedPreferences.Editor editor = getPrefs(context).edit();
		editor.putBoolean("PREFS_TIMER_ON", value);
		editor.commit();
	}

	public static void setWifiOnly(Context context, boolean value) {
		SharedPreferences.Editor editor = getPrefs(context).edit();
		editor.putBoolean("PREFS_WIFI_ONLY", value);
		editor.commit();
	}

	public static void setTheme(Context context, int value) {
		SharedPreferences.Editor editor = getPrefs(context).edit();
		editor.putInt("PREF_GENERAL_SET_THEME", value);
		editor.commit();
	}

	public static void setTimerTime(Context context, int value) {
		SharedPreferences.Editor editor = getPrefs(context).edit();
		editor.putInt("PREFS_TIMER_TIME", value);
		editor.commit();
	}
}
