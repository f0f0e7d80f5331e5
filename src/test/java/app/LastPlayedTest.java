package app;

import android.net.ConnectivityManager;

import org.junit.Test;

import app.drawable.ViewIds;

import static org.junit.Assert.assertEquals;

/**
 * Plays two stations and stops. It then destroys the activity and the service, as a process
 * restart would, and launches again. The player bar should offer the station played last, and its
 * toggle should play that station.
 */
public class LastPlayedTest extends AppTestCase {

    @Test
    public void theStationPlayedLastIsReadyInThePlayerBarAtTheNextStart() throws Exception {
        network(ConnectivityManager.TYPE_WIFI, true);
        launch();
        // Before anything has been played, the player bar's name is empty.
        assertEquals("", playerText(ViewIds.tv_name));
        play(4);
        play(2);
        main.get().findViewById(ViewIds.ibt_stop).performClick();
        idle(200);

        // the app's process ends, and the user starts it again
        main.pause().stop().destroy();
        host.service.destroy();
        host.service = null;
        launch();
        assertEquals("Denver Country Live", playerText(ViewIds.tv_name));
        main.get().findViewById(ViewIds.ibt_toggle).performClick();
        await("the last played station to play", () -> service().getPlayState() == 1002);
        assertEquals("Denver Country Live", service().getCurrentData().getname());
    }
}
