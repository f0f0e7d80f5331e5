package app;

import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.view.KeyEvent;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.module.radio.service.PlayerService;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import app.drawable.ViewIds;
import app.radio.player.RadioPlayer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Checks how the service reacts to outside events while a station plays: switches between Wi-Fi
 * and mobile, a play command sent without Wi-Fi, the headset media button, audio focus changes and
 * the becoming-noisy broadcast. Commands reach the service through onStartCommand, as the system
 * would deliver them. The player's volume is read by reflection from the ExoPlayer inside the
 * service's RadioPlayer.
 */
public class PlayerServiceRulesTest extends AppTestCase {

    private void switchNetwork(int type) throws InterruptedException {
        network(type, true);
        // Changing the shadow's network notifies nobody, so the connectivity broadcast is sent for
        // receivers to react.
        host.app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle(200);
    }

    private void send(Intent intent) throws InterruptedException {
        host.service.withIntent(intent).startCommand(0, 0);
        idle(200);
    }

    /** The level that the service's ExoPlayer plays at. */
    private float volume() throws ReflectiveOperationException {
        // Both fields are named player: PlayerService's holds a RadioPlayer, and RadioPlayer's
        // holds the SimpleExoPlayer whose volume is returned.
        Field radioPlayer = PlayerService.class.getDeclaredField("player");
        radioPlayer.setAccessible(true);
        Field exoPlayer = RadioPlayer.class.getDeclaredField("player");
        exoPlayer.setAccessible(true);
        return ((SimpleExoPlayer) exoPlayer.get(radioPlayer.get(service()))).getVolume();
    }

    @Test
    public void wifiOnlyPausesWithoutWifiResumesWithItAndRefusesPlayFromTheNotification() throws Exception {
        network(ConnectivityManager.TYPE_WIFI, true);
        launch();
        play(0);

        switchNetwork(ConnectivityManager.TYPE_MOBILE);
        await("the pause when Wi-Fi goes", () -> service().getPlayState() == 1003);
        switchNetwork(ConnectivityManager.TYPE_WIFI);
        await("the resume when Wi-Fi is back", () -> service().getPlayState() == 1002);

        main.get().findViewById(ViewIds.ibt_toggle).performClick();
        await("the user's pause", () -> service().getPlayState() == 1003);
        switchNetwork(ConnectivityManager.TYPE_MOBILE);
        // A play command carrying the PLAY_PLAY action, sent while only mobile data is up.
        send(new Intent(host.app, PlayerService.class).setAction("com.module.radio.PLAY_PLAY"));
        assertEquals("Playback is only available over Wi-Fi.", ShadowToast.getTextOfLatestToast());
        assertEquals(1003, service().getPlayState());
        switchNetwork(ConnectivityManager.TYPE_WIFI);
        idle(1000);
        // Unlike the pause caused by losing Wi-Fi, a pause the user made is not undone when Wi-Fi
        // returns.
        assertEquals("a stream the user paused stays paused", 1003, service().getPlayState());
    }

    @Test
    public void mediaButtonsAudioFocusAndUnpluggedHeadphonesPauseAndResume() throws Exception {
        network(ConnectivityManager.TYPE_WIFI, true);
        launch();
        play(0);

        // A key-up of KEYCODE_HEADSETHOOK. Sending the same intent again toggles back from pause
        // to play.
        Intent headsetHook = new Intent(Intent.ACTION_MEDIA_BUTTON)
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK));
        send(headsetHook);
        await("the media button's pause", () -> service().getPlayState() == 1003);
        send(headsetHook);
        await("the media button's play", () -> service().getPlayState() == 1002);

        AudioManager audio = host.app.getSystemService(AudioManager.class);
        // The listener the service passed with its last audio focus request, called directly to
        // simulate focus changes.
        AudioManager.OnAudioFocusChangeListener focus = shadowOf(audio).getLastAudioFocusRequest().listener;
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK);
        // A transient loss that allows ducking lowers the volume to 0.1 instead of pausing. A
        // delta of 0 demands the exact value.
        assertEquals(0.1f, volume(), 0);
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertEquals("the full level after the duck", 1.0f, volume(), 0);
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        await("the pause on losing audio focus", () -> service().getPlayState() == 1003);
        main.get().findViewById(ViewIds.ibt_toggle).performClick();
        await("play again", () -> service().getPlayState() == 1002);

        host.app.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        await("the pause when headphones are unplugged", () -> service().getPlayState() == 1003);
    }
}
