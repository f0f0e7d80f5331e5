/*
 * Each test runs a network task whose callback writes one string, "loaded ..." or "error ...",
 * into result. await then drives the AndroidHost loop for up to 10 seconds until result is set.
 * Because result is shared across the runs in a test, it is reset to null before the next task.
 */
package app.network;

import android.os.Looper;

import com.module.radio.data.BaseData;
import com.module.radio.data.PlayableData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import app.callbacks.DataCallback;
import app.callbacks.ItemCallback;
import stubs.AndroidHost;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The directory's answers that the tasks turn into errors: an unknown station id, and a search
 * without matches.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkTasksTest {

    private AndroidHost host;
    private final AtomicReference<String> result = new AtomicReference<>();

    @Before
    public void start() throws Exception {
        // A new host is made before each test and shut down after it, which also stops its
        // directory server.
        host = new AndroidHost();
    }

    @After
    public void stop() {
        host.shutdown();
    }

    private String await() throws InterruptedException {
        // If no callback comes within 10 seconds, runUntil's false result is ignored and null is
        // returned, so the assertion that follows fails.
        host.runUntil(() -> result.get() != null, 10000);
        return result.get();
    }

    @Test
    public void anUnknownStationIdIsAnErrorWithTheDirectorysMessage() throws Exception {
        new StationUrlTask(new ItemCallback() {
            public void onItemLoaded(BaseData data) { result.set("loaded " + ((PlayableData) data).geturl()); }
            public void onItemError(String message) { result.set("error " + message); }
        }).execute("123");
        assertEquals("error station not found: 123", await());

        // Without this reset, await would return the first answer at once.
        result.set(null);
        new StationUrlTask(new ItemCallback() {
            public void onItemLoaded(BaseData data) { result.set("loaded " + ((PlayableData) data).getname()); }
            public void onItemError(String message) { result.set("error " + message); }
        }).execute("90001");
        assertEquals("loaded Chicago Rock Radio", await());
    }

    @Test
    public void aSearchWithoutMatchesIsAnError() throws Exception {
        new StationSearchTask(new DataCallback() {
            public void onDataLoaded(ArrayList<BaseData> list) { result.set("loaded " + list.size()); }
            public void onDataError(String message) { result.set("error " + message); }
        }).execute("polka");
        // When a search has no matches, the error message passed is null, and string concatenation
        // turns it into "null".
        assertEquals("error null", await());
    }
}
