package app;

import android.app.Notification;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.module.radio.activity.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import app.dialogs.MessageDialogFragment;
import app.drawable.ViewIds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Drives playback from the main screen and from the service's foreground notification. It covers
 * playing a station, pausing, resuming and stopping with the player bar and with the
 * notification's actions, the mobile-data confirmation dialog, the no-connection toast, and taps
 * dropped when the activity is destroyed right after them. Service states are compared as numbers:
 * 1002 playing, 1003 paused and 1000 stopped, matching the toggle's Pause and Play text.
 */
public class PlaybackTest extends AppTestCase {

    private Notification notification() {
        // The notification last passed to startForeground, as recorded by Robolectric's service
        // shadow.
        return shadowOf(service()).getLastForegroundNotification();
    }

    private void sendFromNotification(int action) throws InterruptedException {
        // Takes the intent saved in the action's PendingIntent and delivers it straight to
        // onStartCommand, as a tap on the action would. Below, action 0 toggles pause and play and
        // action 1 stops.
        android.content.Intent intent = shadowOf(notification().actions[action].actionIntent).getSavedIntent();
        host.service.withIntent(intent).startCommand(0, 0);
        idle(100);
    }

    @Test
    public void tappingAStationPlaysItAndTheControlsPauseResumeAndStop() throws Exception {
        network(ConnectivityManager.TYPE_WIFI, true);
        MainActivity activity = launch();
        play(0);

        assertEquals("Boston Jazz FM", playerText(ViewIds.tv_name));
        Button toggle = activity.findViewById(ViewIds.ibt_toggle);
        assertEquals("Pause", toggle.getText().toString());
        assertEquals(View.VISIBLE, row(list(), 0).findViewById(ViewIds.iv_playing).getVisibility());
        assertEquals("Boston Jazz FM", notification().extras.getString(Notification.EXTRA_TITLE));

        // The description shows the stream's title only once its metadata arrives, so the test
        // waits instead of asserting at once.
        await("the stream's title", () -> playerText(ViewIds.tv_description).startsWith("Boston Jazz FM - Song "));
        assertEquals(playerText(ViewIds.tv_description), service().getCurrentData().gettitle());

        // Tapping the row that is already playing must leave playback running. A second of idling
        // gives any restart time to show.
        row(list(), 0).performClick();
        idle(1000);
        assertEquals("tapping the playing row changes nothing", 1002, service().getPlayState());

        toggle.performClick();
        await("pause", () -> service().getPlayState() == 1003);
        assertEquals("Play", toggle.getText().toString());
        toggle.performClick();
        await("play again", () -> service().getPlayState() == 1002);

        sendFromNotification(0);
        await("pause from the notification", () -> service().getPlayState() == 1003);
        sendFromNotification(0);
        await("play from the notification", () -> service().getPlayState() == 1002);

        sendFromNotification(1);
        await("stop from the notification", () -> service().getPlayState() == 1000);
        assertEquals(View.GONE, row(list(), 0).findViewById(ViewIds.iv_playing).getVisibility());
        assertEquals("Play", toggle.getText().toString());
    }

    @Test
    public void withoutWifiTheConfirmationComesFirstAndWithoutAConnectionNothingPlays() throws Exception {
        network(ConnectivityManager.TYPE_MOBILE, true);
        MainActivity activity = launch();
        row(list(), 1).performClick();
        idle(100);
        MessageDialogFragment dialog = (MessageDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("TAG_DIALOG_CONNECT_BY_MOBILE");
        // The station must not be playing while the mobile-data confirmation dialog is up.
        assertEquals(-1, service().getPlayState() == 1002 ? 0 : -1);
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await("the station to play", () -> service().getPlayState() == 1002);
        assertEquals("Chicago Rock Radio", playerText(ViewIds.tv_name));
        activity.findViewById(ViewIds.ibt_stop).performClick();
        await("stop", () -> service().getPlayState() == 1000);

        // connected false clears the active network, so the next tap finds no connection at all.
        network(ConnectivityManager.TYPE_WIFI, false);
        row(list(), 2).performClick();
        idle(1000);
        assertEquals("No internet connection.", ShadowToast.getTextOfLatestToast());
        assertNotEquals(1002, service().getPlayState());
    }

    @Test
    public void aStationTappedJustBeforeLeavingTheAppIsDroppedOnBothTabs() throws Exception {
        network(ConnectivityManager.TYPE_WIFI, true);
        launch();
        row(list(), 1).findViewById(ViewIds.iv_favorite).performClick();
        row(list(), 0).performClick();
        // Destroying the activity right after the tap, before the host idles, checks that the
        // pending play is dropped. The same is then done on the Favorites tab with the station
        // hearted above.
        main.pause().stop().destroy();
        idle(1000);
        assertNotEquals(1002, service().getPlayState());

        launch();
        ((androidx.viewpager.widget.ViewPager) main.get().findViewById(ViewIds.vp_container)).setCurrentItem(1);
        idle(100);
        row(list(), 0).performClick();
        main.pause().stop().destroy();
        idle(1000);
        assertNotEquals(1002, service().getPlayState());
    }
}
