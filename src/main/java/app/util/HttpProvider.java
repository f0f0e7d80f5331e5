/*
 * Holds one shared OkHttpClient for every caller in the process.
 */
package app.util;

import okhttp3.OkHttpClient;

public class HttpProvider {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static OkHttpClient getClient()
    {
        return CLIENT;
    }
}
