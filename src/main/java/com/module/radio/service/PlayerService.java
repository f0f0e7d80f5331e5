/*
 * Streams internet radio from an Android service that is both bound and started: clients bind
 * through LocalBinder and call play, toggle, pause or stop, while notification buttons, media keys
 * and the media session all end up in the same pause, resume and stop methods. play stores the
 * station in currentData, takes wake and Wi-Fi locks, loads station artwork, requests audio focus
 * and then hands the URL to RadioPlayer. The player reports back through the PlayerListener
 * callbacks, which update the media session state, rebuild the foreground notification and post
 * Bundles on the default EventBus. The flags pausedByUser and resumeOnWifi are shared between the
 * pause paths and the connectivity receiver, so a Wi-Fi-only stream cut off by a lost connection
 * restarts when Wi-Fi returns. A sleep timer, spoken or toast messages chosen by whether a wired
 * headset is attached, and a recording start and finish pair complete the service.
 */
package com.module.radio.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.audiofx.AudioEffect;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.PowerManager;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.KeyEvent;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.media.session.MediaButtonReceiver;

import app.drawable.DrawableIds;
import app.radio.core.StringIds;
import app.callbacks.PlayerListener;
import app.config.SettingsPrefs;
import app.radio.player.RadioPlayer;
import app.recording.Recorder;
import app.util.AppContext;
import app.util.AppLogger;
import app.util.NetworkUtils;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.module.radio.activity.MainActivity;
import com.module.radio.data.PlayerUIData;
import com.module.radio.data.ShoutcastData;
import com.module.radio.data.StreamLiveData;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.HashMap;

/**
 * Implements three callback interfaces so the player, the audio focus system and the
 * text-to-speech engine all report to this one instance; the player and engine are registered in
 * onCreate, the focus listener in play.
 */
public class PlayerService extends Service implements PlayerListener, AudioManager.OnAudioFocusChangeListener, TextToSpeech.OnInitListener {

    /**
     * Created in onCreate with this service as its init listener; onInit attaches the progress
     * listener that maintains speaking.
     */
    private TextToSpeech textToSpeech;

    private Handler handler;
    private HandlerThread handlerThread;

    /**
     * Seconds left on the sleep timer: set to the configured minutes times 60 when the timer
     * starts, decremented once per tick and posted to subscribers.
     */
    private int sleepSecondsLeft = 0;
    private CountDownTimer sleepTimer = null;

    private Recorder recorder;
    /**
     * Path returned by the last recorder.record call; finishRecording uses it to inspect and
     * possibly delete the file, and always resets it to null.
     */
    private String recordingPath;

    private AudioManager audioManager;
    private PowerManager powerManager;
    /**
     * Both locks are created lazily by acquireWakeLocks and set back to null by releaseWakeLocks,
     * so a null field means this service holds no such lock.
     */
    private PowerManager.WakeLock wakeLock;
    private WifiManager.WifiLock wifiLock;

    private MediaSessionCompat mediaSession;
    /**
     * Transport controls of the service's own session: calling play, pause or stop on them
     * dispatches into mediaCallback, which is how onStartCommand routes notification actions.
     */
    private MediaControllerCompat.TransportControls mediaController;

    /**
     * Set only by the connectivity receiver when Wi-Fi loss interrupts a Wi-Fi-only stream; the
     * next Wi-Fi connection resumes playback and clears it. play, stopPlayback, becoming noisy and
     * focus loss also clear it.
     */
    private boolean resumeOnWifi = false;
    /**
     * Set by every pausePlayback call, whatever its cause, and cleared by play and stopPlayback;
     * the connectivity receiver reads it to decide whether a lost Wi-Fi connection arms
     * resumeOnWifi.
     */
    private boolean pausedByUser = false;
    /**
     * Maintained by the utterance listener from onInit; while true, speak drops new messages
     * instead of interrupting the current one.
     */
    private boolean speaking = false;
    /**
     * Level the player returns to on AUDIOFOCUS_GAIN; a duck lowers the player to 0.1 without
     * changing this field.
     */
    private float savedVolume = 1.0f;

    private RadioPlayer player;
    /**
     * Large icon for the notification, written by picassoTarget or decoded from the error drawable
     * in play and read by buildNotification, so a notification built before the image arrives
     * shows the placeholder until the next rebuild.
     */
    private Bitmap albumArt;
    /**
     * Station last passed to play; togglePlayback, resumePlayback and buildNotification do nothing
     * while it is null, and onStreamLiveData writes the live artist, track and title into it.
     */
    private PlayerUIData currentData;

    private final IBinder binder = new LocalBinder();

    @Override
    public IBinder onBind(Intent intent)
    {
        AppLogger.logInfo("[PLAYERSERVICE][onBind]");

        // Every client receives the same LocalBinder instance.
        return binder;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();

        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);

        // Passing this as the listener makes the engine call onInit once it is ready.
        textToSpeech = new TextToSpeech(this, this);
        textToSpeech.setPitch(1.0f);

        powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);

        mediaSession = new MediaSessionCompat(getBaseContext(), getBaseContext().getPackageName());

        mediaController = mediaSession.getController().getTransportControls();

        mediaSession.setActive(true);
        // The flags ask the session to deliver media buttons and transport controls to
        // mediaCallback, which is set right after.
        mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
        mediaSession.setCallback(mediaCallback);

        // Publishes STATE_NONE with the supported actions, so controllers see a session before any
        // stream starts.
        setPlaybackState(PlaybackStateCompat.STATE_NONE);

        player = new RadioPlayer(this);
        // The player reports state changes, live data and errors back to this service.
        player.setPlayerListener(this);

        recorder = new Recorder();

        IntentFilter filter = new IntentFilter();
        filter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        filter.addAction(Intent.ACTION_MEDIA_BUTTON);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // One receiver covers headphone unplugging (becoming noisy) and connectivity changes;
        // media keys reach mediaCallback through the session.
        registerReceiver(networkReceiver, filter);

        // Notification rebuilds and the sleep timer's delayed stop work run on the main looper,
        // the player's own thread: ExoPlayer refuses calls from any other.
        handlerThread = new HandlerThread("PlayerService");
        handlerThread.start();
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        // A restarted service can receive a null intent; it is then only passed to super.
        if (intent != null) {
            String action = intent.getAction();
            if (action != null) {
                AppLogger.logInfo("[PLAYERSERVICE][onStartCommand] ACTION = " + action);
                // Notification actions go through the session's transport controls so they reach
                // mediaCallback and behave like media keys; the direct calls are used only when
                // the controller is absent.
                if ("com.module.radio.PLAY_STOP".equals(action)) {
                    if (mediaController != null) {
                        mediaController.stop();
                    } else {
                        stopPlayback();
                        stopForeground(true);
                    }
                } else if ("com.module.radio.PLAY_PAUSE".equals(action)) {
                    if (mediaController != null) {
                        mediaController.pause();
                    } else {
                        pausePlayback();
                    }
                } else if ("com.module.radio.PLAY_PLAY".equals(action)) {
                    if (mediaController != null) {
                        mediaController.play();
                    } else {
                        // The fallback play applies the same Wi-Fi-only rule as
                        // mediaCallback.onPlay.
                        if (SettingsPrefs.isWifiOnly(this)) {
                            if (NetworkUtils.isWifiConnected(this)) {
                                resumePlayback();
                            } else {
                                // Without Wi-Fi the refusal is spoken when a wired headset is
                                // connected, otherwise shown as a toast.
                                if (isWiredHeadsetConnected())
                                    speak(getString(StringIds.msg_only_available_for_wifi_connections));
                                else
                                    Toast.makeText(this, StringIds.msg_only_available_for_wifi_connections, Toast.LENGTH_LONG).show();
                            }
                        } else {
                            resumePlayback();
                        }
                    }
                } else if ("com.module.radio.TIMER_START".equals(action)) {
                    // Starting the timer again replaces any running countdown.
                    startSleepTimer();
                } else if ("com.module.radio.TIMER_STOP".equals(action)) {
                    cancelSleepTimer();
                }
            }

            // MediaButtonReceiver forwards the KeyEvent of an ACTION_MEDIA_BUTTON intent to the
            // session; intents without a key event are ignored by it.
            MediaButtonReceiver.handleIntent(mediaSession, intent);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public boolean onUnbind(Intent intent)
    {
        AppLogger.logInfo("[PLAYERSERVICE][onUnbind]");

        return super.onUnbind(intent);
    }

    @Override
    public void onRebind(Intent intent)
    {
        AppLogger.logInfo("[PLAYERSERVICE][onRebind]");
    }

    @Override
    public void onDestroy()
    {
        // Stopping first abandons focus, releases the locks and removes the notification before
        // the player itself is released below.
        stopPlayback();

        if (Build.VERSION.SDK_INT >= 18) {
            // quitSafely lets messages already due run before the looper ends; older platforms
            // post the quit instead.
            handlerThread.quitSafely();
        } else {
            if (handlerThread.getLooper() != null) {
                handler.post(new Runnable() {
                    public void run() {
                        handlerThread.quit();
                    }
                });
            }
        }

        if (player != null) {
            player.release();
        }

        if (mediaSession != null) {
            // The session is nulled so later setPlaybackState calls and session checks skip it.
            mediaSession.release();
            mediaSession = null;
        }
        if (textToSpeech != null) {
            textToSpeech.stop();
            textToSpeech.shutdown();
        }

        // Cancelling stops further ticks and onFinish; runnables that onFinish already posted stay
        // queued.
        cancelSleepTimer();

        // Pairs with registerReceiver in onCreate.
        unregisterReceiver(networkReceiver);

        AppLogger.logInfo("[PLAYERSERVICE][onDestroy]");

        super.onDestroy();
    }

    /**
     * Starts the given station from scratch. The same path serves resume, toggle and restart, so
     * locks, artwork, focus and metadata are redone on every call.
     */
    public void play(PlayerUIData data)
    {
        AppLogger.logInfo("[PLAYERSERVICE][play]");

        // A fresh play clears both flags, so neither an earlier pause nor a pending Wi-Fi resume
        // affects the new stream.
        pausedByUser = false;
        resumeOnWifi = false;

        currentData = data;

        acquireWakeLocks();

        // A missing or empty favicon URL goes straight to the error bitmap; otherwise Picasso
        // loads into picassoTarget, which sets albumArt to the placeholder first and later to the
        // loaded or error image.
        if (currentData.getfavicon() != null && currentData.getfavicon().length() > 0) {
            try {
                RequestCreator requestCreator = Picasso.get().load(currentData.getfavicon());
                requestCreator.placeholder(DrawableIds.ic_placeholder);
                requestCreator.error(DrawableIds.ic_error);
                requestCreator.into(picassoTarget);
            } catch (IllegalArgumentException e) {
                // Picasso rejects some paths, such as one of only whitespace, by throwing here;
                // the error image is used instead.
                albumArt = BitmapFactory.decodeResource(getResources(), DrawableIds.ic_error);
            }
        } else {
            albumArt = BitmapFactory.decodeResource(getResources(), DrawableIds.ic_error);
        }

        // Wake locks are already held at this point. If focus is denied, playback does not start
        // and the locks are released.
        int result = audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {

            // The station name is published as artist, with fixed resource strings as album and
            // title; onStreamLiveData later replaces the title with the live one.
            if (mediaSession != null) {
                MediaMetadataCompat.Builder builder = new MediaMetadataCompat.Builder();
                builder.putString(MediaMetadataCompat.METADATA_KEY_ARTIST, data.getname());
                builder.putString(MediaMetadataCompat.METADATA_KEY_ALBUM, getResources().getString(StringIds.app_name));
                builder.putString(MediaMetadataCompat.METADATA_KEY_TITLE, getResources().getString(StringIds.label_mediasession_title));
                mediaSession.setMetadata(builder.build());
            }

            // Only the URL and name go to the player; the outcome arrives through onStateChanged
            // or onPlayerError.
            player.play(data.geturl(), data.getname());
        } else {
            releaseWakeLocks();
        }
    }

    /**
     * Pauses when playing; in any other state, including preparing, paused or stopped, restarts
     * the current station through play. Does nothing before any station has been played.
     */
    public void togglePlayback()
    {
        if (currentData != null) {
            if (getPlayState() == RadioPlayer.STATE_PLAYING) {
                pausePlayback();
            } else {
                play(currentData);
            }
        }
    }
    /**
     * Keeps audio focus and the notification and drops only the locks. Focus loss, becoming noisy
     * and Wi-Fi loss also call it, so each marks the pause as pausedByUser.
     */
    public void pausePlayback()
    {
        AppLogger.logInfo("[PLAYERSERVICE][pause]");

        pausedByUser = true;

        player.pausePlayback();

        releaseWakeLocks();
    }

    /**
     * Resuming is a full play of the current station; with no station it does nothing.
     */
    public void resumePlayback()
    {
        AppLogger.logInfo("[PLAYERSERVICE][resume]");
        if (currentData != null) {
            play(currentData);
        }
    }

    /**
     * Unlike pause, it also gives up audio focus and removes the foreground notification;
     * currentData is kept, so a later resume starts the same station.
     */
    public void stopPlayback()
    {
        AppLogger.logInfo("[PLAYERSERVICE][stop]");

        pausedByUser = false;
        resumeOnWifi = false;

        player.stopPlayback();
        audioManager.abandonAudioFocus(this);

        releaseWakeLocks();
        stopForeground(true);
    }

    /**
     * The same station, decided by equal URLs, toggles between pause and play; a different
     * station, or none yet, pauses any playing stream and plays the new one. For example, tapping
     * A while A plays pauses it; tapping B while A plays pauses A and starts B.
     */
    public void toggle(PlayerUIData data)
    {
        AppLogger.logInfo("[PLAYERSERVICE][toggle]");

        if (currentData != null && currentData.geturl().equals(data.geturl())) {
            if (getPlayState() == RadioPlayer.STATE_PLAYING)
                pausePlayback();
            else
                play(currentData);
        } else {
            if (getPlayState() == RadioPlayer.STATE_PLAYING)
                pausePlayback();
            play(data);
        }
    }
    public int getPlayState()
    {
        // -1 stands for no player here, the same value onPlayerError posts as its state.
        int state = -1;
        if (player != null) {
            state = player.getState();
        }
        AppLogger.logInfo("[getPlayState] " + state);

        return state;
    }

    public boolean isRecording()
    {
        // Reports false when there is no player.
        return player != null ? player.isRecording() : false;
    }

    public PlayerUIData getCurrentData() {
        // Returns the object itself, which onStreamLiveData updates in place.
        return currentData;
    }

    /**
     * Starts or refreshes the foreground notification; does nothing when buildNotification returns
     * null, for example before any station is played.
     */
    public void startForegroundNotification() {
        Notification notification = buildNotification();
        if (notification != null) {
            // Id 3541 by default, replaced by 3542, 3543 or 3544 when the package name matches one
            // of three names, ignoring case; reusing one id per package makes each call replace
            // the notification rather than add one.
            int notificationId = 3541;
            String packageName = this.getPackageName();
            if (packageName.equalsIgnoreCase("com.example.app_uk")) {
                notificationId = 3542;
            } else if (packageName.equalsIgnoreCase("com.example.app_ca")) {
                notificationId = 3543;
            } else if (packageName.equalsIgnoreCase("com.example.app_au")) {
                notificationId = 3544;
            }

            startForeground(notificationId, notification);
        }
    }

    /**
     * Flushes the engine's queue and speaks the text unless an utterance is in progress, in which
     * case the message is dropped.
     */
    private void speak(final String text)
    {
        if (!speaking) {
            if (textToSpeech != null) {
                if (Build.VERSION.SDK_INT >= 21) {
                    // API 21 and up use the newer overload with the service's hash code as
                    // utterance id; older versions pass the id in a parameter map, which the
                    // progress listener needs in order to report.
                    String utteranceId = ""+this.hashCode();
                    textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null , utteranceId);
                } else {
                    HashMap<String, String> hashMap = new HashMap<String, String>();
                    hashMap.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "MessageId");
                    textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, hashMap);
                }
            }
        }
    }

    /**
     * A partial wake lock keeps the CPU running with the screen off, and the high-performance
     * Wi-Fi lock keeps the radio awake while streaming.
     */
    void acquireWakeLocks()
    {
        if (wakeLock == null) {
            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "PlayerService");
        }

        // Acquiring only when not held means repeated play calls do not stack acquisitions, so a
        // single release in releaseWakeLocks frees the lock.
        if (!wakeLock.isHeld()) {
            wakeLock.acquire();
        } else {
            AppLogger.logInfo("[acquireWakeLockAndWifiLock] wake lock is already acquired.");
        }

        // The Wi-Fi service is taken from the application context; when it is null only the wake
        // lock is held.
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            if (wifiLock == null) {
                wifiLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF, "PlayerService");
            }

            if (!wifiLock.isHeld()) {
                wifiLock.acquire();
            } else {
                AppLogger.logInfo("[acquireWakeLockAndWifiLock] wifi lock is already acquired.");
            }
        } else {
            AppLogger.logInfo("[acquireWakeLockAndWifiLock]could not acquire wifi lock, WifiManager does not exist!");
        }
    }

    /**
     * Releases whatever is held and discards both lock objects; locks never created are skipped.
     */
    private void releaseWakeLocks()
    {
        if (wakeLock != null) {
            if (wakeLock.isHeld()) {
                wakeLock.release();
            }

            wakeLock = null;
        }

        if (wifiLock != null) {
            if (wifiLock.isHeld()) {
                wifiLock.release();
            }

            wifiLock = null;
        }
    }

    /**
     * Decides between speech and toast for user messages. API 23 and up scan all audio devices for
     * a wired headset or wired headphones, stopping at the first match; older versions ask
     * isWiredHeadsetOn. No audio manager gives false.
     */
    private boolean isWiredHeadsetConnected() {
        if (audioManager != null) {
            boolean connected = false;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                AudioDeviceInfo[] devices = audioManager.getDevices(AudioManager.GET_DEVICES_ALL);
                for (final AudioDeviceInfo device : devices) {
                    if ((device.getType() == AudioDeviceInfo.TYPE_WIRED_HEADSET) ||
                            (device.getType() == AudioDeviceInfo.TYPE_WIRED_HEADPHONES)) {
                        connected = true;
                        break;
                    }
                }
            } else {
                connected = audioManager.isWiredHeadsetOn();
            }

            return connected;
        } else {
            return false;
        }
    }

    @Override
    public void onInit(int status)
    {
        // On failure no listener is attached, so speaking stays false and speak keeps calling the
        // engine.
        if (status == TextToSpeech.SUCCESS) {
            textToSpeech.setOnUtteranceProgressListener(new UtteranceProgressListener() {
                @Override
                public void onDone(String utteranceId) {
                    AppLogger.logInfo("[onDone]utteranceId = " + utteranceId);
                    speaking = false;
                }

                @Override
                public void onError(String utteranceId) {
                    AppLogger.logError("[onError]utteranceId = " + utteranceId);
                    speaking = false;
                }

                @Override
                public void onStart(String utteranceId) {
                    AppLogger.logInfo("[onStart]utteranceId = " + utteranceId);
                    speaking = true;
                }
            });
        }
    }

    //METADATA
    @Override
    public void onShoutcastMetadata(ShoutcastData data, boolean haveName)
    {
    }

    /**
     * Writes into currentData, so it needs play to have run first. It then republishes session
     * metadata with the live title, posts event code 1020 with the station and refreshes the
     * notification.
     */
    @Override
    public void onStreamLiveData(StreamLiveData data)
    {
        currentData.setartist(data.getArtist());
        currentData.settrack(data.getTrack());
        currentData.settitle(data.getTitle());
        
        if (mediaSession != null) {
            MediaMetadataCompat.Builder builder = new MediaMetadataCompat.Builder();
            builder.putString(MediaMetadataCompat.METADATA_KEY_ARTIST, currentData.getname());
            builder.putString(MediaMetadataCompat.METADATA_KEY_ALBUM, getResources().getString(StringIds.app_name));
            builder.putString(MediaMetadataCompat.METADATA_KEY_TITLE, data.getTitle());
            mediaSession.setMetadata(builder.build());
        }

        Bundle bundle = new Bundle();
        bundle.putInt("KEYS_BUNDLE_STATE", 1020);
        // Subscribers receive the updated station object under the parcelable key.
        bundle.putParcelable("KEYS_BUNDLE_PARCELABLE", currentData);
        EventBus.getDefault().post(bundle);

        int nState = getPlayState();
        // The notification is rebuilt only while playing or paused, so live data
        // arriving in any other state does not put the service back into the foreground.
        if ((nState == RadioPlayer.STATE_PLAYING) || (nState == RadioPlayer.STATE_PAUSED)) {
            // Rebuilding is posted to the handler, off the caller's thread.
            handler.post(new Runnable() {
                @Override
                public void run()
                {
                    startForegroundNotification();
                }
            });
        }
    }

    //STATE
    @Override
    public void onStateChanged(int state, int nPlaybackState)
    {
        // The second argument is used as the audio session id in the audio effect broadcasts.
        AppLogger.logInfo("[onPlayerStateChanged] player_state = " + state);

        switch (state) {
            // None and preparing leave the session and the notification untouched.
            case RadioPlayer.STATE_NONE:
            case RadioPlayer.STATE_PREPARING:
                break;

            // playing
            case RadioPlayer.STATE_PLAYING: {
                // Playing reactivates the session, opens an audio effect control session so
                // equalizer apps can attach to this audio session, then shows the foreground
                // notification.
                setPlaybackState(PlaybackStateCompat.STATE_PLAYING);

                if (mediaSession != null) {
                    mediaSession.setActive(true);
                }

                Intent audioEffectIntent = new Intent(AudioEffect.ACTION_OPEN_AUDIO_EFFECT_CONTROL_SESSION);
                audioEffectIntent.putExtra(AudioEffect.EXTRA_AUDIO_SESSION, nPlaybackState);
                audioEffectIntent.putExtra(AudioEffect.EXTRA_PACKAGE_NAME, getPackageName());
                sendBroadcast(audioEffectIntent);

                startForegroundNotification();
            }
            break;

            // paused
            case RadioPlayer.STATE_PAUSED: {
                // Paused keeps the notification; the rebuild switches its button to play.
                setPlaybackState(PlaybackStateCompat.STATE_PAUSED);
                startForegroundNotification();
            }
            break;

            // Any other state deactivates the session and closes the effect session when the id is
            // positive; the notification is not changed here.
            default: {
                setPlaybackState(PlaybackStateCompat.STATE_NONE);

                if (mediaSession != null) {
                    mediaSession.setActive(false);
                }

                if (nPlaybackState > 0) {
                    Intent audioEffectIntent = new Intent(AudioEffect.ACTION_CLOSE_AUDIO_EFFECT_CONTROL_SESSION);
                    audioEffectIntent.putExtra(AudioEffect.EXTRA_AUDIO_SESSION, nPlaybackState);
                    audioEffectIntent.putExtra(AudioEffect.EXTRA_PACKAGE_NAME, getPackageName());
                    sendBroadcast(audioEffectIntent);
                }
            }
            break;
        }

        // Every state change, including none and preparing, is forwarded to subscribers with
        // currentData.
        Bundle bundle = new Bundle();
        bundle.putInt("KEYS_BUNDLE_STATE", state);
        bundle.putParcelable("KEYS_BUNDLE_PARCELABLE", currentData);
        EventBus.getDefault().post(bundle);
    }

    @Override
    public void onPlayerError(ExoPlaybackException error)
    {
        // Resets the session as the default branch of onStateChanged does, taking the effect
        // session id from player.getPlaybackState(), then posts state -1 without a station.
        setPlaybackState(PlaybackStateCompat.STATE_NONE);

        if (mediaSession != null) {
            mediaSession.setActive(false);
        }

        if (null != player) {
            int nPlaybackState = player.getPlaybackState();
            if (nPlaybackState > 0) {
                Intent audioEffectIntent = new Intent(AudioEffect.ACTION_CLOSE_AUDIO_EFFECT_CONTROL_SESSION);
                audioEffectIntent.putExtra(AudioEffect.EXTRA_AUDIO_SESSION, nPlaybackState);
                audioEffectIntent.putExtra(AudioEffect.EXTRA_PACKAGE_NAME, getPackageName());
                sendBroadcast(audioEffectIntent);
            }
        }

        Bundle bundle = new Bundle();
        bundle.putInt("KEYS_BUNDLE_STATE", -1);
        EventBus.getDefault().post(bundle);
    }

    @Override
    public void onAudioFocusChange(int focusChange)
    {
        AppLogger.logInfo("[onAudioFocusChange] " + focusChange);

        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                // Restores the player's full level, which a duck lowered.
                player.setVolume(savedVolume);
                break;
            // Permanent and transient loss both pause and clear resumeOnWifi; focus is kept, and
            // nothing restarts playback when transient focus returns, because GAIN only restores
            // the level.
            case AudioManager.AUDIOFOCUS_LOSS:
                if (getPlayState() == RadioPlayer.STATE_PLAYING) {
                    resumeOnWifi = false;
                    pausePlayback();
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                if (getPlayState() == RadioPlayer.STATE_PLAYING) {
                    resumeOnWifi = false;
                    pausePlayback();
                }
                break;
            // Ducking happens only while playing; the player stays at a tenth of full level until
            // AUDIOFOCUS_GAIN.
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK: {
                if (getPlayState() == RadioPlayer.STATE_PLAYING) {
                    int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                    int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                    // Stream volume as a 0..1 fraction, e.g. 6 of 15 gives 0.4, for the log; the
                    // player's own level, savedVolume, is restored on AUDIOFOCUS_GAIN.
                    float floatVolume = (float) currentVolume / (float) maxVolume;

                    AppLogger.logInfo("[AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK] VOLUME = " + floatVolume);

                    player.setVolume(0.1f);
                }
            }
            break;
        }
    }

    /**
     * Does nothing once the session is released; otherwise publishes the state with the same four
     * actions whatever the state, an unknown position and speed 0.
     */
    private void setPlaybackState(final int state)
    {
        if (mediaSession == null) {
            return;
        }

        PlaybackStateCompat.Builder stateBuilder = new PlaybackStateCompat.Builder();
        stateBuilder.setActions(
                PlaybackStateCompat.ACTION_PLAY |
                        PlaybackStateCompat.ACTION_STOP |
                        PlaybackStateCompat.ACTION_PAUSE |
                        PlaybackStateCompat.ACTION_PLAY_PAUSE);
        stateBuilder.setState(state, PlaybackStateCompat.PLAYBACK_POSITION_UNKNOWN, 0);
        mediaSession.setPlaybackState(stateBuilder.build());
    }

    /**
     * Kept in a field because Picasso holds targets only weakly, so a target that nothing else
     * references could be collected before the image arrives. The casts need the placeholder and
     * error resources to load as BitmapDrawable.
     */
    Target picassoTarget = new Target() {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            albumArt = bitmap;
        }

        @Override
        public void onBitmapFailed(Exception e, Drawable errorDrawable) {
            albumArt = ((BitmapDrawable)errorDrawable).getBitmap();
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
            albumArt = ((BitmapDrawable)placeHolderDrawable).getBitmap();
        }
    };

    private MediaSessionCompat.Callback mediaCallback = new MediaSessionCompat.Callback() {
        @Override
        public boolean onMediaButtonEvent(Intent mediaButtonEvent) {
            AppLogger.logInfo("[MediaSessionCompat][CALLBACK][onMediaButtonEvent]");

            KeyEvent keyEvent = mediaButtonEvent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
            // Only the headset hook key is handled here; other keys go to the default handling,
            // which maps play, pause and stop keys to the methods below.
            if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_HEADSETHOOK) {

                // Acting only on a key-up that is not a long press makes one press toggle once
                // although down and up both arrive; true is returned for both, so neither reaches
                // the default handling.
                if ((keyEvent.getAction() == KeyEvent.ACTION_UP) && !keyEvent.isLongPress()) {

                    // Preparing counts as playing, so a press while a stream is starting pauses
                    // it.
                    if ((getPlayState() == RadioPlayer.STATE_PLAYING) || (getPlayState() == RadioPlayer.STATE_PREPARING)) {
                        pausePlayback();
                    } else {
                        if (SettingsPrefs.isWifiOnly(PlayerService.this)) {
                            if (NetworkUtils.isWifiConnected(PlayerService.this)) {
                                resumePlayback();
                            } else {
                                if (isWiredHeadsetConnected())
                                    speak(getString(StringIds.msg_only_available_for_wifi_connections));
                                else
                                    Toast.makeText(PlayerService.this, StringIds.msg_only_available_for_wifi_connections, Toast.LENGTH_LONG).show();
                            }
                        } else {
                            resumePlayback();
                        }
                    }
                }

                return true;
            } else {
                return super.onMediaButtonEvent(mediaButtonEvent);
            }
        }

        @Override
        public void onPause() {
            AppLogger.logInfo("[MediaSessionCompat][CALLBACK][onPause]");
            super.onPause();

            pausePlayback();
        }

        @Override
        public void onPlay() {
            AppLogger.logInfo("[MediaSessionCompat][CALLBACK][onPlay]");
            super.onPlay();

            // Enforces the Wi-Fi-only setting before resuming; onStartCommand's fallback and the
            // headset hook branch repeat the same check.
            if (SettingsPrefs.isWifiOnly(PlayerService.this)) {
                if (NetworkUtils.isWifiConnected(PlayerService.this)) {
                    resumePlayback();
                } else {
                    if (isWiredHeadsetConnected())
                        speak(getString(StringIds.msg_only_available_for_wifi_connections));
                    else
                        Toast.makeText(PlayerService.this, StringIds.msg_only_available_for_wifi_connections, Toast.LENGTH_LONG).show();
                }
            } else {
                resumePlayback();
            }
        }

        @Override
        public void onStop() {
            AppLogger.logInfo("[MediaSessionCompat][CALLBACK][onStop]");
            super.onStop();

            stopPlayback();
            // stopPlayback already removes the notification; this second call leaves it removed.
            stopForeground(true);
        }
    };

    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();

                AppLogger.logInfo("[BROADCAST] ACTION = " + action);

                // Becoming noisy, such as headphones being unplugged, pauses without arming an
                // automatic resume.
                if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(action)) {
                    resumeOnWifi = false;
                    pausePlayback();
                } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                    // Connectivity changes matter only while the Wi-Fi-only setting is on.
                    if (SettingsPrefs.isWifiOnly(context)) {
                        if (NetworkUtils.isWifiConnected(context)) {
                            // With Wi-Fi back, playback resumes only if an earlier loss armed
                            // resumeOnWifi; the return is announced and the flag cleared.
                            if (resumeOnWifi) {
                                resumePlayback();
                                speak(getString(StringIds.msg_conneted_wifi));
                                resumeOnWifi = false;
                            }
                        } else {
                            // Preparing counts as active here, alongside playing, so a stream that is
                            // still starting is paused too.
                            if ((getPlayState() == RadioPlayer.STATE_PLAYING) || (getPlayState() == RadioPlayer.STATE_PREPARING)) {
                                // The resume is armed and the loss announced only when
                                // pausedByUser is clear; the pause runs either way.
                                if (!pausedByUser) {
                                    resumeOnWifi = true;
                                    speak(getString(StringIds.msg_disconneted_wifi));
                                }
                                pausePlayback();
                            }
                        }
                    }
                }
            }
        }
    };

    /**
     * Counts down the configured minutes. For example, a setting of 15 gives 900 seconds and a
     * 900000 ms timer ticking every 1000 ms, each tick posting event code 1040 with the seconds
     * left.
     */
    public void startSleepTimer()
    {
        if (sleepTimer != null) {
            try {
                sleepTimer.cancel();
            } catch (Exception e) {
                AppLogger.logError("[setCountDownTimer][Exception] " + e);
            } finally {
                sleepTimer = null;
            }
        }

        sleepSecondsLeft = SettingsPrefs.getTimerTime(this) * 60;

        long countDownTime = sleepSecondsLeft * 1000;
        sleepTimer = new CountDownTimer(countDownTime, 1000) {
            @Override
            public void onTick(long l) {
                sleepSecondsLeft--;

                Bundle bundle = new Bundle();
                bundle.putInt("KEYS_BUNDLE_STATE", 1040);
                bundle.putInt("KEYS_BUNDLE_TIME", sleepSecondsLeft);
                EventBus.getDefault().post(bundle);
            }

            @Override
            public void onFinish() {
                // With a wired headset the notice is spoken, the service is stopped 3 s later and
                // playback at 3.5 s; without one a toast is shown, stopSelf runs at once and
                // playback stops 500 ms later.
                if (isWiredHeadsetConnected()) {
                    speak(getString(StringIds.msg_working_on_timer));

                    handler.postDelayed(new Runnable() {
                        public void run() {
                            stopSelf();
                        }
                    }, 3000);

                    handler.postDelayed(new Runnable() {
                        public void run() {
                            // The stop and the 1041 "timer finished" event are posted after
                            // stopSelf, through the handler.
                            stopPlayback();

                            Bundle bundle = new Bundle();
                            bundle.putInt("KEYS_BUNDLE_STATE", 1041);
                            EventBus.getDefault().post(bundle);
                        }
                    }, 3500);
                } else {
                    Toast.makeText(PlayerService.this, StringIds.msg_working_on_timer, Toast.LENGTH_SHORT).show();
                    PlayerService.this.stopSelf();

                    handler.postDelayed(new Runnable() {
                        public void run() {
                            stopPlayback();

                            Bundle bundle = new Bundle();
                            bundle.putInt("KEYS_BUNDLE_STATE", 1041);
                            EventBus.getDefault().post(bundle);
                        }
                    }, 500);
                }
            }
        };
        sleepTimer.start();
    }

    /**
     * Stops the countdown so no more ticks or onFinish run; runnables that onFinish already posted
     * stay queued.
     */
    private void cancelSleepTimer()
    {
        if (sleepTimer != null) {
            try {
                sleepTimer.cancel();
            } catch (Exception e) {
                AppLogger.logError("[setCountDownTimer][Exception] " + e);
            } finally {
                sleepTimer = null;
            }
        }
    }

    /**
     * Lets clients in the same process call the service's public methods directly.
     */
    public class LocalBinder extends Binder {
        public PlayerService getService() {
            return PlayerService.this;
        }
    }

    private Notification buildNotification()
    {
        // Without a station there is nothing to show; startForegroundNotification then skips
        // startForeground.
        if (currentData == null)
            return null;

        Notification notification = null;
        try {
            String title = currentData.getname();
            String subtitle = currentData.gettitle();

            Context context = AppContext.getContext();
            int playResourceId = DrawableIds.ic_play;
            Intent notificationIntentPlay = new Intent(context, PlayerService.class);
            // Paused shows a play icon sending PLAY_PLAY; every other state, preparing included,
            // shows a pause icon sending PLAY_PAUSE. The action label is pause in both cases.
            if (getPlayState() == RadioPlayer.STATE_PAUSED) {
                notificationIntentPlay.setAction("com.module.radio.PLAY_PLAY");
            } else {
                notificationIntentPlay.setAction("com.module.radio.PLAY_PAUSE");
                playResourceId = DrawableIds.ic_pause;
            }

            Intent notificationIntentStop = new Intent(context, PlayerService.class);
            notificationIntentStop.setAction("com.module.radio.PLAY_STOP");

            Intent notificationIntentMain = new Intent(context, MainActivity.class);

            // Each pending intent has its own request code; FLAG_UPDATE_CURRENT reuses a matching
            // existing one and replaces its extras.
            PendingIntent notificationPendingIntentPlay = PendingIntent.getService(context, 2100, notificationIntentPlay, PendingIntent.FLAG_UPDATE_CURRENT);
            PendingIntent notificationPendingIntentStop = PendingIntent.getService(context, 2130, notificationIntentStop, PendingIntent.FLAG_UPDATE_CURRENT);
            PendingIntent notificationPendingIntentMain = PendingIntent.getActivity(context, 2140, notificationIntentMain, PendingIntent.FLAG_UPDATE_CURRENT);

            // Channel id notice must exist on Android 8 and later for the notification to post.
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, "notice");

            notificationBuilder.setOngoing(false);
            notificationBuilder.setContentTitle(title);
            notificationBuilder.setContentText(subtitle);
            notificationBuilder.setContentIntent(notificationPendingIntentMain);
            notificationBuilder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
            notificationBuilder.setLargeIcon(albumArt);
            notificationBuilder.setSmallIcon(DrawableIds.ic_headphones);
            notificationBuilder.addAction(playResourceId, "pause", notificationPendingIntentPlay);
            notificationBuilder.addAction(DrawableIds.ic_stop, "stop", notificationPendingIntentStop);
            notificationBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);
            notificationBuilder.setWhen(System.currentTimeMillis());

            // MediaStyle ties the notification to the session token and shows both actions,
            // indices 0 and 1, in the compact view; its cancel button sends the stop intent.
            androidx.media.app.NotificationCompat.MediaStyle style = new androidx.media.app.NotificationCompat.MediaStyle();
            style.setMediaSession(mediaSession.getSessionToken());
            style.setShowActionsInCompactView(new int[]{0, 1});
            style.setShowCancelButton(true);
            style.setCancelButtonIntent(notificationPendingIntentStop);

            notificationBuilder.setStyle(style);

            notification = notificationBuilder.build();
        } catch (Exception e) {
            // Any failure while building yields null, which startForegroundNotification treats as
            // nothing to show.
            notification = null;
            AppLogger.logError("[createNotification] " + e);
        }

        return notification;
    }

    /**
     * Starts a recording through recorder.record and keeps the returned path; a non-empty path
     * posts event code 1031, a null or empty one 1030.
     */
    public void updateRecordingState()
    {
        if (null != player && recorder != null) {
            recordingPath = recorder.record(this, player);

            boolean recording = recordingPath != null && recordingPath.length() > 0;

            Bundle bundle = new Bundle();
            bundle.putInt("KEYS_BUNDLE_STATE", recording ? 1031 : 1030);
            EventBus.getDefault().post(bundle);
        }
    }

    public void finishRecording()
    {
        if (null != player && recorder != null) {
            recorder.stopRecording(player);
            // Only a recording that produced a path is checked or deleted.
            if (recordingPath != null && recordingPath.length() > 0) {
                try {
                    // a file whose metadata cannot be read is treated as too short to keep
                    MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                    mediaMetadataRetriever.setDataSource(recordingPath);
                    mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    mediaMetadataRetriever.release();
                    Toast.makeText(this, StringIds.msg_recording_stopped, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    // The file is deleted, and the too-short message shown only when the delete
                    // succeeds; a failed delete shows nothing.
                    File f = new File(recordingPath);
                    if (f.exists()) {
                        boolean result = f.delete();
                        if (result) {
                            Toast.makeText(this, StringIds.msg_recorded_file_too_short_to_be_saved, Toast.LENGTH_SHORT).show();
                        }
                    }
                } finally {
                    // Cleared on every outcome, so a second call finds no path and only stops the
                    // recorder.
                    recordingPath = null;
                }
            }
        }
    }

}
