package app.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;

public class MediaStoreUtils {

    /**
     * Delete media entries from the media store that match a given set of where arguments
     */
    public static void deleteMedia(Context context, String where, String[] whereArgs) {
        ContentResolver resolver = context.getContentResolver();
        resolver.delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, where, whereArgs);
    }

    /**
     * Delete media entries from the media store with given file paths
     */
    public static void deleteMediaByPaths(Context context, String... paths) {
        // Builds "DATA = ? OR DATA = ?" with one argument per path; with no paths nothing is
        // deleted, as an empty selection would match every entry.
        if (paths.length == 0) {
            return;
        }
        String[] selectionArgs = new String[paths.length];
        String selection = "";
        for (int i = 0; i < paths.length; i++) {
            selection += MediaStore.Audio.Media.DATA + " = ?";
            if (i < paths.length - 1) {
                selection += " OR ";
            }
            selectionArgs[i] = String.valueOf(paths[i]);
        }
        deleteMedia(context, selection, selectionArgs);
    }

    /**
     * Matches each id against the _ID column and writes the new path with its derived title and
     * display name; entries with an empty path are skipped.
     */
    public static void updateMediaPaths(Context context, String[] ids, String[] paths) {
        ContentResolver resolver = context.getContentResolver();
        // ids and paths are read by the same index, so paths must be at least as long as ids.
        if (ids != null && paths != null) {
            for (int i = 0; i < ids.length; i++) {
                if (TextUtils.isEmpty(paths[i])) {
                    continue;
                }

                String[] whereVal = {String.valueOf(ids[i])};

                ContentValues values = new ContentValues();

                values.put(MediaStore.Audio.Media.TITLE, StringUtils.removeExtension(new File(paths[i]).getName()));// 歌曲名
                values.put(MediaStore.Audio.Media.DISPLAY_NAME, new File(paths[i]).getName());// 文件名
                values.put(MediaStore.Audio.Media.DATA, paths[i]);// 文件路径
                resolver.update(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values, MediaStore.Audio.Media._ID + " = ?", whereVal);
            }
        }
    }

}
