package stubs;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;

import com.module.radio.activity.MainActivity;
import com.module.radio.service.PlayerService;
import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stand-in for what Android itself does around the app and Robolectric leaves to its caller: a new
 * process (no statics left from an earlier start), the station directory and stream server of
 * stubs/ pointed at by the app's setting, the audio device, PlayerService created when the app
 * starts or binds it and handed the intents that the app and its notification send, and
 * MainActivity launched as the launcher does.
 */
public class AndroidHost {

    public final Application app = RuntimeEnvironment.getApplication();
    public final RadioServer server;
    public ServiceController<PlayerService> service;

    public AndroidHost() throws Exception {
        server = new RadioServer(new File("src/main/assets/stations.json"), 0);
        app.getSharedPreferences("SYSTEM_PREFS", 0).edit().putString("PREFS_DIRECTORY_URL", server.getDirectoryUrl()).commit();
        AudioDevice.install();
        // the providers that the libraries' manifests declare
        Robolectric.setupContentProvider(PicassoProvider.class);
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    }

    /** Starts the app from the launcher, as a new process. */
    public ActivityController<MainActivity> launch() throws Exception {
        // Unlike a real new process, only non-final statics of these four classes are reset. Final
        // statics, all other classes and a PlayerService from an earlier launch carry over.
        for (String name : new String[]{"app.radio.ui.StationsFragment", "app.radio.ui.FavoritesFragment",
                "app.storage.RadioDatabase", "org.greenrobot.eventbus.EventBus"}) {
            for (Field field : Class.forName(name).getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        if (service == null) {
            service = Robolectric.buildService(PlayerService.class).create();
            shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PlayerService.class),
                    service.get().onBind(new Intent()));
        }
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, MainActivity.class);
        return Robolectric.buildActivity(MainActivity.class, launcher).setup();
    }

    /** Runs the main looper, and hands the service the intents sent to it, until the condition holds. */
    public boolean runUntil(BooleanSupplier condition, long timeoutMs) throws InterruptedException {
        long deadline = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < deadline) {
            Intent intent;
            while (service != null && (intent = shadowOf(app).getNextStartedService()) != null) {
                service.withIntent(intent).startCommand(0, 0);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(10);
        }
        return false;
    }

    public void shutdown(ActivityController<?>... activities) {
        for (ActivityController<?> activity : activities) {
            if (!activity.get().isDestroyed()) {
                activity.pause().stop().destroy();
            }
        }
        if (service != null) {
            service.destroy();
            service = null;
        }
        server.stop();
    }
}
