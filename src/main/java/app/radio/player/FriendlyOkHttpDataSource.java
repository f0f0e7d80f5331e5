/*
 * open connects once, then each read call loops: readAudio takes audio from the current response's
 * stream and, if the server set a metadata interval, stops at each one so readMetadata can consume
 * the block, while an IOException or end of stream sends read into reconnect, which installs a new
 * response and lets the same call try again. response, stream, metaInterval and bytesUntilMeta
 * belong to the current connection and are replaced together by connect. open must come before
 * read; close ends the transfer and releases the response.
 */
package app.radio.player;

import android.net.Uri;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.upstream.BaseDataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.module.radio.data.ShoutcastData;
import com.module.radio.data.StreamLiveData;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * ExoPlayer data source that reads a radio stream over OkHttp. It asks for ICY metadata, strips
 * the metadata blocks from the audio, reports the stream title and the icy-* headers, hands every
 * audio chunk to the provider, and reconnects a dropped stream: each attempt waits at most
 * retryTimeout seconds, and after retryDelay seconds without success the stream is lost.
 */
public class FriendlyOkHttpDataSource extends BaseDataSource {

    /**
     * Receives the stream's audio, its metadata and the state of its connection.
     */
    public interface RequestPropertyProvider {
        void onDataSourceConnectionLost();

        void onDataSourceConnectionRecovered();

        void onDataSourceConnectionLostIrrecoverably();

        void onShoutcastMetadataReceived(ShoutcastData metaData);

        void onStreamLiveDataReceived(StreamLiveData data);

        void onStreamDataReceived(byte[] data, int offset, int length);
    }

    /**
     * Non-greedy and with DOTALL, so it takes the text up to the first "';", line breaks included;
     * "StreamTitle='A - B';StreamUrl='';" gives "A - B".
     */
    private static final Pattern STREAM_TITLE = Pattern.compile("StreamTitle='(.*?)';", Pattern.DOTALL);

    private final OkHttpClient httpClient;
    private final RequestPropertyProvider provider;
    private final long retryTimeout;
    private final long retryDelay;

    private DataSpec dataSpec;
    private Response response;
    private InputStream stream;
    private boolean opened;
    private int metaInterval;
    /**
     * Audio bytes left before the next metadata block; it only counts when metaInterval is above
     * zero, which means the server announced an interval.
     */
    private int bytesUntilMeta;
    /**
     * Kept across reconnects, so a new connection that repeats the title does not report it again;
     * null at first, so the first title found is always reported.
     */
    private String lastTitle;

    public FriendlyOkHttpDataSource(OkHttpClient httpClient, TransferListener listener, RequestPropertyProvider provider,
                                    long retryTimeout, long retryDelay) {
        super(true);
        this.httpClient = httpClient;
        this.provider = provider;
        this.retryTimeout = retryTimeout;
        this.retryDelay = retryDelay;
        if (listener != null) {
            addTransferListener(listener);
        }
    }

    @Override
    public long open(DataSpec dataSpec) throws IOException {
        this.dataSpec = dataSpec;
        transferInitializing(dataSpec);
        // If connect throws, opened stays false, so close will not call transferEnded for a
        // transfer that never started.
        connect(httpClient);
        opened = true;
        transferStarted(dataSpec);
        return C.LENGTH_UNSET;
    }

    private void connect(OkHttpClient client) throws IOException {
        Request request = new Request.Builder().url(dataSpec.uri.toString()).header("Icy-MetaData", "1").build();
        Response newResponse = client.newCall(request).execute();
        if (!newResponse.isSuccessful()) {
            newResponse.close();
            // The response is closed before the exception, which carries its code, message and
            // headers and an empty body.
            throw new HttpDataSource.InvalidResponseCodeException(newResponse.code(), newResponse.message(),
                    newResponse.headers().toMultimap(), dataSpec, new byte[0]);
        }
        response = newResponse;
        stream = newResponse.body().byteStream();
        String metaInt = newResponse.header("icy-metaint");
        metaInterval = metaInt != null ? Integer.parseInt(metaInt.trim()) : 0;
        // Each new connection restarts the count at the full interval.
        bytesUntilMeta = metaInterval;

        ShoutcastData metaData = new ShoutcastData();
        for (String name : newResponse.headers().names()) {
            String key = name.toLowerCase(Locale.US);
            if (key.startsWith("icy-")) {
                metaData.setString(key, newResponse.header(name));
            }
        }
        if (metaData.getDataCount() > 0) {
            provider.onShoutcastMetadataReceived(metaData);
        }
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        if (length == 0) {
            return 0;
        }
        while (true) {
            int read;
            try {
                read = readAudio(buffer, offset, length);
            } catch (IOException e) {
                // reconnect returns false once retryDelay has run out or the thread was
                // interrupted; the original exception then goes up.
                if (!reconnect()) {
                    throw e;
                }
                continue;
            }
            if (read == C.RESULT_END_OF_INPUT) {
                // A radio stream has no end: the server closing it is a dropped connection too.
                if (!reconnect()) {
                    return C.RESULT_END_OF_INPUT;
                }
                continue;
            }
            // Only audio reaches the provider and the listeners; metadata bytes are consumed
            // inside readAudio.
            provider.onStreamDataReceived(buffer, offset, read);
            bytesTransferred(read);
            return read;
        }
    }

    private int readAudio(byte[] buffer, int offset, int length) throws IOException {
        // Example with icy-metaint 16000 and reads of 8192: the first read returns 8192, the
        // second is capped at 7808, the counter hits 0, and the third call reads the metadata
        // block first and restarts the count at 16000.
        if (metaInterval > 0 && bytesUntilMeta == 0) {
            readMetadata();
            bytesUntilMeta = metaInterval;
        }
        int read = stream.read(buffer, offset, metaInterval > 0 ? Math.min(length, bytesUntilMeta) : length);
        if (read == -1) {
            return C.RESULT_END_OF_INPUT;
        }
        if (metaInterval > 0) {
            bytesUntilMeta -= read;
        }
        return read;
    }

    /**
     * One length byte (in 16-byte units), then that many bytes of text such as
     * "StreamTitle='Artist - Track';StreamUrl='';".
     */
    private void readMetadata() throws IOException {
        // & 0xFF makes the byte unsigned, so blocks run from 0 to 4080 bytes; a length byte of 2
        // means 32 bytes.
        int size = (readFully(1)[0] & 0xFF) * 16;
        if (size == 0) {
            return;
        }
        Matcher matcher = STREAM_TITLE.matcher(new String(readFully(size), StandardCharsets.UTF_8));
        // A block without StreamTitle, or with the same title as before, reports nothing.
        if (matcher.find() && !matcher.group(1).equals(lastTitle)) {
            lastTitle = matcher.group(1);
            provider.onStreamLiveDataReceived(new StreamLiveData(lastTitle));
        }
    }

    private byte[] readFully(int size) throws IOException {
        byte[] bytes = new byte[size];
        // read may return fewer bytes than asked, so it loops; an end inside the block throws
        // EOFException, which read handles as a dropped connection.
        for (int done = 0; done < size; ) {
            int read = stream.read(bytes, done, size - done);
            if (read == -1) {
                throw new EOFException("stream ended inside a metadata block");
            }
            done += read;
        }
        return bytes;
    }

    private boolean reconnect() {
        // The old response is released first; stream stays null until a connect succeeds.
        closeResponse();
        provider.onDataSourceConnectionLost();
        // A copy of the client with retryTimeout seconds for connect and read, so each attempt
        // gives up after that long.
        OkHttpClient retryClient = httpClient.newBuilder()
                .connectTimeout(retryTimeout, TimeUnit.SECONDS)
                .readTimeout(retryTimeout, TimeUnit.SECONDS)
                .build();
        long deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(retryDelay);
        while (true) {
            try {
                connect(retryClient);
                provider.onDataSourceConnectionRecovered();
                return true;
            } catch (IOException e) {
                // The deadline is checked only after a failed attempt, so at least one attempt
                // runs even with retryDelay 0, and one that starts before the deadline runs to its
                // end.
                if (System.nanoTime() >= deadline) {
                    break;
                }
            }
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                // The interrupt flag is set again for the caller, and reconnecting stops.
                Thread.currentThread().interrupt();
                break;
            }
        }
        provider.onDataSourceConnectionLostIrrecoverably();
        return false;
    }

    @Override
    public Uri getUri() {
        return dataSpec != null ? dataSpec.uri : null;
    }

    @Override
    public void close() {
        // transferEnded follows only a successful open, and only once.
        if (opened) {
            opened = false;
            transferEnded();
        }
        closeResponse();
    }

    private void closeResponse() {
        if (response != null) {
            response.close();
            response = null;
            // Clearing both makes later calls do nothing until connect sets them again.
            stream = null;
        }
    }
}
