/*
 * Robolectric tests of station search through the main screen's options menu: openSearch picks the
 * search item and returns the dialog shown under the tag "TAG_DIALOG_SEARCH", and names and tags
 * read the rows of the list that the test gets from list(). The first test writes its own
 * two-station directory file and serves it with a RadioServer. It points the app's
 * "PREFS_DIRECTORY_URL" preference at that server before launching, and stops the server in a
 * finally block. The second test runs against whichever directory the app already uses. It checks
 * matching and ordering, an empty result, overlapping searches and that Cancel brings the browse
 * list back.
 */
package app;

import android.content.DialogInterface;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.module.radio.activity.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.drawable.ViewIds;
import app.dialogs.InputDialogFragment;
import app.radio.ui.StationsFragment;
import stubs.RadioServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SearchTest extends AppTestCase {

    /**
     * Each test gets a fresh folder, deleted after the test, which holds the stations file that
     * the first test's directory serves.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private AlertDialog openSearch(MainActivity activity) throws InterruptedException {
        menu(activity, ViewIds.menu_search);
        // If no fragment with this tag is attached, findFragmentByTag gives null and the next line
        // throws a NullPointerException.
        InputDialogFragment fragment = (InputDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("TAG_DIALOG_SEARCH");
        return (AlertDialog) fragment.getDialog();
    }

    private List<String> names(RecyclerView list) throws InterruptedException {
        List<String> names = new ArrayList<>();
        // The rows are read in adapter order from 0 to getItemCount() - 1, so an empty adapter
        // gives an empty list.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names.add(rowName(list, i));
        }
        return names;
    }

    private String tags(RecyclerView list, int position) throws InterruptedException {
        return ((TextView) row(list, position).findViewById(ViewIds.tv_tags)).getText().toString();
    }

    @Test
    public void stationsWithoutTagsListWithNoTagsInSearchResultsAndFavourites() throws Exception {
        // Station 1 has no "tags" key at all and station 2 has an empty "tags" string, so both
        // cases reach the list and both match the query "plain".
        File stations = temp.newFile("stations.json");
        String us = "\"country\":\"United States of America\",\"countrycode\":\"US\"";
        Files.write(stations.toPath(), ("[{\"id\":\"1\",\"name\":\"Plain Radio\"," + us + "},"
                + "{\"id\":\"2\",\"name\":\"Plain Talk\",\"tags\":\"\"," + us + "}]").getBytes(StandardCharsets.UTF_8));
        RadioServer directory = new RadioServer(stations, 0);
        try {
            // commit writes the preference before launch() starts the activity, so the app finds
            // this test's server rather than the one set earlier.
            host.app.getSharedPreferences("SYSTEM_PREFS", 0).edit().putString("PREFS_DIRECTORY_URL", directory.getDirectoryUrl()).commit();
            MainActivity activity = launch();
            RecyclerView list = list();
            AlertDialog dialog = openSearch(activity);
            ((EditText) dialog.findViewById(ViewIds.edittext)).setText("plain");
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            await("the matches", () -> list.getAdapter().getItemCount() == 2);
            // A missing tags field and an empty one must both show as an empty tags text.
            assertEquals(Arrays.asList("", ""), Arrays.asList(tags(list, 0), tags(list, 1)));

            // Both rows are marked as favourites before the pager moves to its second page. The
            // test then expects list() to give the favourites list.
            row(list, 0).findViewById(ViewIds.iv_favorite).performClick();
            row(list, 1).findViewById(ViewIds.iv_favorite).performClick();
            ((ViewPager) activity.findViewById(ViewIds.vp_container)).setCurrentItem(1);
            idle(100);
            RecyclerView favorites = list();
            // Both stations must be in the favourites and must still have no tags there.
            assertEquals(2, favorites.getAdapter().getItemCount());
            assertEquals(Arrays.asList("", ""), Arrays.asList(tags(favorites, 0), tags(favorites, 1)));
        } finally {
            directory.stop();
        }
    }

    @Test
    public void searchListsTheMatchingStationsAndCancelBringsTheBrowseListBack() throws Exception {
        MainActivity activity = launch();
        RecyclerView list = list();

        AlertDialog dialog = openSearch(activity);
        Button ok = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        // The OK button must start disabled and turn on as soon as the field holds text.
        assertFalse("OK is off while the field is empty", ok.isEnabled());
        ((EditText) dialog.findViewById(ViewIds.edittext)).setText("jaZZ");
        assertTrue(ok.isEnabled());
        // The query "jaZZ" is mixed case, yet it must still give the jazz stations, so the match
        // ignores case.
        ok.performClick();
        await("the matches", () -> list.getAdapter().getItemCount() == 5);
        idle(300);
        // The exact order of the five names is asserted, not only the set of names.
        assertEquals(Arrays.asList("Boston Jazz FM", "Miami Jazz Radio", "Denver Jazz Live", "Tulsa Jazz Public Radio",
                "Seattle Jazz Sound"), names(list));

        dialog = openSearch(activity);
        ((EditText) dialog.findViewById(ViewIds.edittext)).setText("polka");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(1500);
        // A query with no match must leave the list empty, not keep the previous five rows.
        assertEquals(0, list.getAdapter().getItemCount());

        // a second search sent before the first one's answer shows only its own matches
        StationsFragment.getInstance().search("jazz");
        StationsFragment.getInstance().search("rock");
        // The two searches are sent without idling between them, so both are pending at once. Only
        // the five rock names may be left at the end.
        idle(1500);
        assertEquals(Arrays.asList("Chicago Rock Radio", "Oakland Rock Live", "Austin Rock Public Radio", "Omaha Rock Sound",
                "Memphis Rock FM"), names(list));

        dialog = openSearch(activity);
        // This dialog is closed with Cancel, not OK, without typing anything.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(100);
        // The browse list is back: it has at least 20 rows, and its first row is the same station
        // that led the jazz results.
        assertTrue(list.getAdapter().getItemCount() >= 20);
        assertEquals("Boston Jazz FM", rowName(list, 0));
    }
}
