package app;

import android.net.ConnectivityManager;
import android.widget.ImageView;

import com.module.radio.activity.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.config.AppConstants;
import app.drawable.DrawableIds;
import app.drawable.ViewIds;
import app.recording.Recorder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Records a playing station with the record button. The first tap only asks for the storage
 * permissions; once they are granted, taps start and stop the recording. The saved file is then
 * checked by name pattern, size and MP3 frame layout, while playback goes on.
 */
public class RecordingTest extends AppTestCase {

    private int recordIcon(MainActivity activity) {
        return shadowOf(((ImageView) activity.findViewById(ViewIds.fab_recording)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void theRecordButtonWritesTheStreamsAudioToATimestampedFile() throws Exception {
        // Empties the recordings directory so exactly one new file can be expected.
        for (File old : new File(Recorder.getRecordDir()).listFiles()) {
            old.delete();
        }
        network(ConnectivityManager.TYPE_WIFI, true);
        MainActivity activity = launch();
        play(0);

        activity.findViewById(ViewIds.fab_recording).performClick();
        assertArrayEquals("the storage permissions are asked for first", AppConstants.STORAGE_PERMISSIONS,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        shadowOf(host.app).grantPermissions(AppConstants.STORAGE_PERMISSIONS);
        activity.findViewById(ViewIds.fab_recording).performClick();
        assertEquals(DrawableIds.ic_stop_recording, recordIcon(activity));
        idle(2000);
        activity.findViewById(ViewIds.fab_recording).performClick();
        assertEquals(DrawableIds.ic_recording, recordIcon(activity));
        assertEquals("Recording saved.", ShadowToast.getTextOfLatestToast());
        assertEquals("playback goes on", 1002, service().getPlayState());

        File[] files = new File(AppConstants.RECORDINGS_DIR).listFiles();
        assertEquals(1, files.length);
        // The name is the station name, an eight-digit group, a six-digit group and .mp3, with the
        // parts joined by underscores.
        assertTrue(files[0].getName(), files[0].getName().matches("Boston Jazz FM_\\d{8}_\\d{6}\\.mp3"));
        byte[] audio = Files.readAllBytes(files[0].toPath());
        assertTrue("seconds of audio: " + audio.length, audio.length > 16000);
        // The file holds no StreamTitle text, so the stream's metadata blocks were kept out of the
        // audio.
        assertFalse(new String(audio, StandardCharsets.ISO_8859_1).contains("StreamTitle"));
        int start = 0;
        // Finds the first frame header, the byte pair 0xFF 0xFB. It must start within the first
        // 417 bytes, which is also the stride at which every later frame is checked.
        while (audio[start] != (byte) 0xFF || audio[start + 1] != (byte) 0xFB) {
            start++;
        }
        assertTrue(start < 417);
        for (int frame = start; frame + 3 < audio.length; frame += 417) {
            assertEquals("an MP3 frame starts at " + frame, (byte) 0xFF, audio[frame]);
            assertEquals((byte) 0xFB, audio[frame + 1]);
        }
    }
}
