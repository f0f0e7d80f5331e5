/*
 * Holds app-wide constants that a static block sets once: the recordings folder under external
 * storage and the storage permissions to request.
 */
package app.config;

import android.os.Environment;

public class AppConstants {

	static {
		RECORDINGS_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/RadioRecordings";

		STORAGE_PERMISSIONS = new String[] { android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE };
	}

	/** Recordings */
	public static final String		RECORDINGS_DIR;

	/** Misc */
	public static final String[]	STORAGE_PERMISSIONS;
}
