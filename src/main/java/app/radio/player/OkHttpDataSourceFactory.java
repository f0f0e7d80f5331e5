/*
 * Gives ExoPlayer a fresh FriendlyOkHttpDataSource each time one is asked for. Every source is
 * built from the same OkHttp client, transfer listener, request-property provider and two timeout
 * values, all passed in at construction.
 */
package app.radio.player;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.TransferListener;

import okhttp3.OkHttpClient;

public class OkHttpDataSourceFactory implements DataSource.Factory {

    private OkHttpClient httpClient;
    private final TransferListener transferListener;

    private FriendlyOkHttpDataSource.RequestPropertyProvider factory;
    /**
     * These initial values are always overwritten, because the constructor assigns both fields.
     */
    private long connectTimeoutMs = 120 * 1000;
    private long readTimeoutMs = 0;

    public OkHttpDataSourceFactory(OkHttpClient httpClient, TransferListener listener,
                                   FriendlyOkHttpDataSource.RequestPropertyProvider factory, long connectTimeoutMs, long readTimeoutMs) {

        this.httpClient = httpClient;
        this.transferListener = listener;
        this.factory = factory;
        this.connectTimeoutMs = connectTimeoutMs;
        this.readTimeoutMs = readTimeoutMs;
    }

    @Override
    public DataSource createDataSource() {
        return new FriendlyOkHttpDataSource(httpClient, transferListener, factory, connectTimeoutMs, readTimeoutMs);
    }
}
