package app.util;

import okhttp3.v;

public class HttpProvider {

    /**
     * A single shared client for the whole app.
     */
    private static final v CLIENT = new v();

    public static v getClient()
    {
        return CLIENT;
    }
}
