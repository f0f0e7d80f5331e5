package app;

import android.content.DialogInterface;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.module.radio.activity.MainActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.drawable.ViewIds;
import app.dialogs.InputDialogFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SearchTest extends AppTestCase {

    private AlertDialog openSearch(MainActivity activity) throws InterruptedException {
        menu(activity, ViewIds.menu_search);
        InputDialogFragment fragment = (InputDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("TAG_DIALOG_SEARCH");
        return (AlertDialog) fragment.getDialog();
    }

    private List<String> names(RecyclerView list) throws InterruptedException {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names.add(rowName(list, i));
        }
        return names;
    }

    @Test
    public void searchListsTheMatchingStationsAndCancelBringsTheBrowseListBack() throws Exception {
        MainActivity activity = launch();
        RecyclerView list = list();

        AlertDialog dialog = openSearch(activity);
        Button ok = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        assertFalse("OK is off while the field is empty", ok.isEnabled());
        ((EditText) dialog.findViewById(ViewIds.edittext)).setText("jaZZ");
        assertTrue(ok.isEnabled());
        ok.performClick();
        await("the matches", () -> list.getAdapter().getItemCount() == 5);
        idle(300);
        assertEquals(Arrays.asList("Boston Jazz FM", "Miami Jazz Radio", "Denver Jazz Live", "Tulsa Jazz Public Radio",
                "Seattle Jazz Sound"), names(list));

        dialog = openSearch(activity);
        ((EditText) dialog.findViewById(ViewIds.edittext)).setText("polka");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(1500);
        assertEquals(0, list.getAdapter().getItemCount());

        dialog = openSearch(activity);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(100);
        assertTrue(list.getAdapter().getItemCount() >= 20);
        assertEquals("Boston Jazz FM", rowName(list, 0));
    }
}
