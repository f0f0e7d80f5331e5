package app;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.module.radio.activity.RecordedActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import app.dialogs.MessageDialogFragment;
import app.drawable.ViewIds;
import app.recording.Recorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Checks the recordings screen. Two files of different type and size are written into the
 * recordings directory and registered in the MediaStore. The screen, opened from the main menu,
 * lists them with type, name and size. A long press selects one, and a confirmed delete removes
 * that file and its MediaStore entry. A second delete, started through the menu, removes the last
 * file and shows the empty view.
 */
public class RecordingsScreenTest extends AppTestCase {

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private void longPress(RecyclerView list, View row) {
        // The row's centre in the list's coordinates, since getX and getY are relative to the
        // list.
        float x = row.getX() + row.getWidth() / 2f, y = row.getY() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Advancing the main looper one second between down and up lets the long-press timeout
        // pass before the finger lifts.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        list.dispatchTouchEvent(MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
    }

    private void confirmDelete(RecordedActivity screen) throws InterruptedException {
        screen.findViewById(ViewIds.menu_delete).performClick();
        idle(100);
        // The dialog is found by its fragment tag and confirmed with its positive button.
        MessageDialogFragment dialog = (MessageDialogFragment) screen.getSupportFragmentManager().findFragmentByTag("TAG_DIALOG_DELETE");
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
    }

    @Test
    public void theRecordingsScreenListsSelectsAndDeletesRecordings() throws Exception {
        File dir = new File(Recorder.getRecordDir());
        for (File old : dir.listFiles()) {
            old.delete();
        }
        File news = new File(dir, "News_20261201_080000.mp3");
        File jazz = new File(dir, "Jazz_20261201_090000.ts");
        Files.write(news.toPath(), new byte[2048]);
        Files.write(jazz.toPath(), new byte[100]);
        // Each file gets a MediaStore row keyed by its path, so the count checked after the delete
        // shows whether the entry went too.
        for (File file : new File[]{news, jazz}) {
            ContentValues entry = new ContentValues();
            entry.put(MediaStore.Audio.Media.DATA, file.getAbsolutePath());
            host.app.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, entry);
        }

        menu(launch(), ViewIds.menu_recorded);
        ActivityController<RecordedActivity> controller = Robolectric.buildActivity(RecordedActivity.class,
                shadowOf(main.get()).getNextStartedActivity()).setup();
        screens.add(controller);
        RecordedActivity screen = controller.get();
        RecyclerView list = list(screen.getWindow().getDecorView());
        idle(100);
        // Jazz, the file written second, is listed first.
        assertEquals(2, list.getAdapter().getItemCount());
        View first = row(list, 0);
        assertEquals("TS", text(first, ViewIds.tv_icon));
        assertEquals("Jazz_20261201_090000", text(first, ViewIds.tv_name));
        // Sizes show two decimals and a unit: 100 bytes reads 100.00byte, and 2048 bytes reads
        // 2.00KB, which is 2048 / 1024.
        assertEquals("100.00byte", text(first, ViewIds.tv_size));
        View second = row(list, 1);
        assertEquals("MP3", text(second, ViewIds.tv_icon));
        assertEquals("2.00KB", text(second, ViewIds.tv_size));
        assertEquals(View.GONE, second.findViewById(ViewIds.cb_selected).getVisibility());

        longPress(list, second);
        idle(100);
        CheckBox box = row(list, 1).findViewById(ViewIds.cb_selected);
        assertEquals(View.VISIBLE, box.getVisibility());
        assertTrue(box.isChecked());
        assertFalse(((CheckBox) row(list, 0).findViewById(ViewIds.cb_selected)).isChecked());

        confirmDelete(screen);
        assertFalse(news.exists());
        assertTrue(jazz.exists());
        assertEquals("the media store entry goes too", 1, host.app.getContentResolver()
                .query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, null).getCount());
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(View.GONE, row(list, 0).findViewById(ViewIds.cb_selected).getVisibility());

        // Picks menu_delete from the toolbar, then clicks the view with id menu_recorded before
        // confirming. After this the remaining .ts file is deleted.
        menu(screen, ViewIds.menu_delete);
        screen.findViewById(ViewIds.menu_recorded).performClick();
        confirmDelete(screen);
        assertFalse(jazz.exists());
        assertEquals(View.VISIBLE, screen.findViewById(ViewIds.tv_empty).getVisibility());
    }
}
