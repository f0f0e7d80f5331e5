package stubs;

import android.content.Intent;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaController;
import org.robolectric.shadows.ShadowMediaSession;
import org.robolectric.shadows.ShadowTransportControls;

import java.util.function.Consumer;

/**
 * Stand-in for the phone's media session service, which hands the commands sent to a session's
 * controller (transport controls and media buttons) to the session's callback; Robolectric only
 * records them. Its shadows go to robolectric.properties.
 */
public class MediaSessionService {

    private static MediaSession.Callback callback;
    private static Handler handler;

    private static void dispatch(Consumer<MediaSession.Callback> command) {
        MediaSession.Callback target = callback;
        if (target != null) {
            (handler != null ? handler : new Handler(Looper.getMainLooper())).post(() -> command.accept(target));
        }
    }

    @Implements(MediaSession.class)
    public static class Session extends ShadowMediaSession {
        @Implementation
        protected void setCallback(MediaSession.Callback sessionCallback, Handler sessionHandler) {
            // Only the last session to set a callback is kept, so every controller's commands
            // reach that session, whereas the real service delivers them to the controller's own
            // session.
            callback = sessionCallback;
            handler = sessionHandler;
        }
    }

    @Implements(MediaController.TransportControls.class)
    public static class Controls extends ShadowTransportControls {
        @Override
        @Implementation
        protected void play() {
            super.play();
            dispatch(MediaSession.Callback::onPlay);
        }

        @Override
        @Implementation
        protected void pause() {
            super.pause();
            dispatch(MediaSession.Callback::onPause);
        }

        @Override
        @Implementation
        protected void stop() {
            super.stop();
            dispatch(MediaSession.Callback::onStop);
        }
    }

    @Implements(MediaController.class)
    public static class Controller extends ShadowMediaController {
        @Implementation
        protected boolean dispatchMediaButtonEvent(KeyEvent event) {
            dispatch(target -> target.onMediaButtonEvent(new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, event)));
            return true;
        }
    }
}
