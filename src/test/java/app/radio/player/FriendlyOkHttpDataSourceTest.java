/*
 * Robolectric tests of FriendlyOkHttpDataSource against a raw HTTP server on the loopback address.
 * serve starts a thread that reads each request up to its blank line, writes one prepared response
 * and closes the connection, then closes the server. readAll opens the source and reads in small
 * chunks until end of input. The provider records every callback into events, handedOn, titles and
 * headers, and the tests assert on those. The tests cover ICY metadata being stripped and
 * reported, a dropped stream being reconnected and then given up on, and an HTTP error failing
 * open().
 */
package app.radio.player;

import android.net.Uri;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.module.radio.data.ShoutcastData;
import com.module.radio.data.StreamLiveData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.OkHttpClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class FriendlyOkHttpDataSourceTest {

    /**
     * JUnit makes a new instance for each test, so these recorders start empty in every test.
     */
    private final List<String> events = new ArrayList<>();
    private final ByteArrayOutputStream handedOn = new ByteArrayOutputStream();
    private final List<StreamLiveData> titles = new ArrayList<>();
    private ShoutcastData headers;
    private ServerSocket server;

    private final FriendlyOkHttpDataSource.RequestPropertyProvider provider = new FriendlyOkHttpDataSource.RequestPropertyProvider() {
        public void onDataSourceConnectionLost() { events.add("lost"); }
        public void onDataSourceConnectionRecovered() { events.add("recovered"); }
        public void onDataSourceConnectionLostIrrecoverably() { events.add("lost irrecoverably"); }
        public void onShoutcastMetadataReceived(ShoutcastData metaData) { headers = metaData; }
        public void onStreamLiveDataReceived(StreamLiveData data) { titles.add(data); }
        public void onStreamDataReceived(byte[] data, int offset, int length) { handedOn.write(data, offset, length); }
    };

    /** Answers each connection with the next response and closes it; then refuses connections. */
    private String serve(byte[]... responses) throws IOException {
        // Port 0 lets the system pick a free port. Binding happens before the URL is returned, so
        // a client that connects early waits in the backlog.
        server = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(() -> {
            try {
                for (byte[] response : responses) {
                    try (Socket socket = server.accept()) {
                        InputStream in = socket.getInputStream();
                        // This loop reads bytes until four CR or LF bytes come in a row, which is
                        // the "\r\n\r\n" that ends the request headers. Any other byte resets the
                        // count to 0.
                        for (int matched = 0; matched < 4; ) {
                            int b = in.read();
                            matched = (b == '\r' || b == '\n') ? matched + 1 : 0;
                        }
                        OutputStream out = socket.getOutputStream();
                        out.write(response);
                        out.flush();
                    }
                }
                // After the last response, closing the server makes further connections fail. The
                // IOException that closeServer causes in a waiting accept is swallowed, so the
                // thread ends.
                server.close();
            } catch (IOException ignored) {
            }
        });
        // As a daemon, a thread still blocked in accept does not keep the JVM alive.
        thread.setDaemon(true);
        thread.start();
        return "http://127.0.0.1:" + server.getLocalPort() + "/stream";
    }

    @After
    public void closeServer() throws IOException {
        server.close();
    }

    private static byte[] bytes(Object... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Object part : parts) {
            // Strings go in as UTF-8 and byte arrays as they are. Any other type throws a
            // ClassCastException.
            byte[] b = part instanceof String ? ((String) part).getBytes(StandardCharsets.UTF_8) : (byte[]) part;
            out.write(b, 0, b.length);
        }
        return out.toByteArray();
    }

    private static byte[] repeat(char c, int n) {
        byte[] b = new byte[n];
        Arrays.fill(b, (byte) c);
        return b;
    }

    private static byte[] metadata(String text) {
        // An ICY metadata block is one length byte, counted in 16-byte units, followed by the text
        // padded with zeros. For example, 41 characters give (41 + 15) / 16 = 3 units and a
        // 49-byte block.
        byte[] block = new byte[1 + (text.length() + 15) / 16 * 16];
        block[0] = (byte) ((text.length() + 15) / 16);
        // The copy length is the character count, which equals the byte count only for single-byte
        // text such as these titles.
        System.arraycopy(text.getBytes(StandardCharsets.UTF_8), 0, block, 1, text.length());
        return block;
    }

    private String readAll(FriendlyOkHttpDataSource source, String url) throws IOException {
        source.open(new DataSpec(Uri.parse(url)));
        ByteArrayOutputStream read = new ByteArrayOutputStream();
        // The 7-byte buffer is smaller than the 16-byte metadata interval, so one audio run takes
        // several reads.
        byte[] buffer = new byte[7];
        for (int n; (n = source.read(buffer, 0, buffer.length)) != C.RESULT_END_OF_INPUT; ) {
            read.write(buffer, 0, n);
        }
        source.close();
        return read.toString("UTF-8");
    }

    @Test
    public void icyMetadataIsStrippedFromTheAudioAndReportedAsTitleAndHeaders() throws Exception {
        // With icy-metaint 16, a metadata block follows every 16 audio bytes. The single 0 byte is
        // an empty block, and the third block repeats the same title.
        String url = serve(bytes("HTTP/1.1 200 OK\r\nicy-metaint: 16\r\nicy-name: Test FM\r\nicy-br: 128\r\n\r\n",
                repeat('a', 16), metadata("StreamTitle='Artist - Song';StreamUrl='';"), repeat('b', 16), new byte[]{0},
                repeat('c', 16), metadata("StreamTitle='Artist - Song';"), repeat('d', 5)));
        String audio = readAll(new FriendlyOkHttpDataSource(new OkHttpClient(), null, provider, 1, 1), url);

        // The audio is the four runs joined, 16 + 16 + 16 + 5 = 53 bytes, with every metadata
        // block removed. The same bytes must have gone to onStreamDataReceived.
        assertEquals(new String(bytes(repeat('a', 16), repeat('b', 16), repeat('c', 16), repeat('d', 5))), audio);
        assertEquals(audio, handedOn.toString("UTF-8"));
        // The repeated title must not be reported twice.
        assertEquals("a title is reported when it changes", 1, titles.size());
        assertEquals("Artist - Song", titles.get(0).getTitle());
        assertEquals("Artist", titles.get(0).getArtist());
        assertEquals("Song", titles.get(0).getTrack());
        assertEquals("Test FM", headers.getString("icy-name"));
        assertEquals("128", headers.getString("icy-br"));
    }

    @Test
    public void aDroppedStreamIsReconnectedAndLostIrrecoverablyAfterTheRetryDelay() throws Exception {
        // Each connection sends 5 bytes and is then closed. The second reconnect finds the server
        // closed.
        String url = serve(bytes("HTTP/1.1 200 OK\r\n\r\n", "first"), bytes("HTTP/1.1 200 OK\r\n\r\n", "second"));
        long start = System.nanoTime();
        String audio = readAll(new FriendlyOkHttpDataSource(new OkHttpClient(), null, provider, 1, 1), url);

        assertEquals("firstsecond", audio);
        // The first drop gives "lost" then "recovered". The second drop gives "lost", and once
        // reconnecting fails, "lost irrecoverably".
        assertEquals(Arrays.asList("lost", "recovered", "lost", "lost irrecoverably"), events);
        // The whole read, retries included, must take at least one second.
        assertTrue("retried for the retry delay", System.nanoTime() - start >= 1_000_000_000L);
    }

    @Test
    public void anHttpErrorFailsTheOpen() throws Exception {
        String url = serve(bytes("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\n\r\n"));
        try {
            // If open returns without throwing, fail() ends the test. The exception must carry the
            // status code 404.
            new FriendlyOkHttpDataSource(new OkHttpClient(), null, provider, 1, 1).open(new DataSpec(Uri.parse(url)));
            fail("opened a missing stream");
        } catch (HttpDataSource.InvalidResponseCodeException e) {
            assertEquals(404, e.responseCode);
        }
    }
}
