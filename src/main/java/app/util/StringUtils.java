/*
 * String helpers for file-name extensions and for reading a whole asset as UTF-8 text.
 */
package app.util;

import java.io.IOException;
import java.io.InputStream;

public class StringUtils {

    public static String getExtension(String filename) {
        int i = filename.lastIndexOf(".");

        // A dot at index 0, as in ".hidden", or no dot returns the input unchanged; "song.mp3"
        // gives "mp3".
        if (i > 0) {
            filename = filename.substring(i + 1, filename.length());
        }

        return filename;
    }

    /**
     * Remove the last '.' followed by whatever characters come afterwards
     */
    public static String removeExtension(String filename) {
        int i = filename.lastIndexOf(".");
        // Only the last dot counts: "a.b.mp3" gives "a.b".
        if (i > 0) {
            filename = filename.substring(0, i);
        }
        return filename;
    }

    public static String readAsset(String filename) {
        String json = null;
        try {
            InputStream is = AppContext.getContext().getAssets().open(filename);
            // The buffer is sized from available() and filled by one read; any IOException returns
            // null.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

}
