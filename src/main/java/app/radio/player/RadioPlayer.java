/*
 * Plays an internet radio stream through ExoPlayer and exposes it for recording. play() builds a
 * per-call OkHttp client with the configured timeouts, creates the player on first use and
 * prepares either an HLS or a progressive source, depending on the URL suffix. The overridden
 * stream callbacks count incoming bytes and forward them to an attached recording sink, and they
 * pass metadata on to the PlayerListener. ExoPlayer state changes are mapped onto this class's own
 * STATE_ constants and forwarded as well. Pausing, stopping or a playback error also ends any
 * recording.
 */
package app.radio.player;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import app.callbacks.AudioDataListener;
import app.callbacks.PlayerListener;
import app.config.SettingsPrefs;
import app.recording.Recordable;
import app.util.AppLogger;
import app.util.HttpProvider;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.module.radio.data.ShoutcastData;
import com.module.radio.data.StreamLiveData;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.EventBus;

public class RadioPlayer extends Recordable implements FriendlyOkHttpDataSource.RequestPropertyProvider {

    /**
     * These state codes are kept apart from ExoPlayer's Player.STATE_ values; onPlayerStateChanged
     * translates between the two.
     */
    public static final int STATE_NONE = 1000;
    public static final int STATE_PREPARING = 1001;
    public static final int STATE_PLAYING = 1002;
    public static final int STATE_PAUSED = 1003;
    public static final int STATE_FINISHED = 1004;

    private SimpleExoPlayer player;
    private Context context;

    private OkHttpClient okHttpClient;
    /**
     * A single meter lasts for the player's lifetime and is passed to each data source factory as
     * its transfer listener.
     */
    private DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();

    private String url;
    private String title;
    /**
     * Set on each play() from whether the URL ends in .m3u8. It decides both the media source type
     * and the recording file extension.
     */
    private boolean isHls;

    private PlayerEventListener playerEventListener = new PlayerEventListener();
    private PlayerListener listener;

    /**
     * sessionBytes restarts at zero when play() gets a different URL; totalBytes is never reset in
     * this class.
     */
    private long sessionBytes = 0;
    private long totalBytes = 0;

    /**
     * Starts at STATE_NONE, so stopPlayback does nothing until ExoPlayer has reported a non-idle
     * state.
     */
    private int playerState = STATE_NONE;

    /**
     * Non-null exactly while a recording is running; isRecording and stopRecording both rely on
     * it.
     */
    private AudioDataListener dataListener;

    public RadioPlayer(Context context) {
        super();
        this.context = context;
        // Derived from the shared client so its settings carry over, with retry on connection
        // failure added. play() derives a further per-call client from this one.
        OkHttpClient.Builder okHttpBuilder = HttpProvider.getClient().newBuilder();
        okHttpBuilder.retryOnConnectionFailure(true);
        okHttpClient = okHttpBuilder.build();
    }

    @Override
    public void onDataSourceConnectionLost() {
    }

    @Override
    public void onDataSourceConnectionRecovered() {
    }

    @Override
    public void onDataSourceConnectionLostIrrecoverably() {
        AppLogger.logInfo("[onDataSourceConnectionLostIrrecoverably]");
    }

    @Override
    public boolean isRecordable() {
        return player != null;
    }

    @Override
    public String getExtension() {
        // HLS segments are saved as .ts; every other stream is given an .mp3 extension.
        return isHls ? "ts" : "mp3";
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public void stopRecording() {
        // A second call does nothing, because the sink is cleared after the first call notifies it
        // and posts the event.
        if (dataListener != null) {
            dataListener.onStreamClosed();
            dataListener = null;
            Bundle bundle = new Bundle();
            bundle.putInt("KEYS_BUNDLE_STATE", 1032);
            // Posts the Bundle on the default EventBus so that subscribers learn the recording has
            // ended.
            EventBus.getDefault().post(bundle);
        }
    }

    public final int getPlaybackState() {
        // Returns -1 when there is no player yet or it has been released; otherwise it returns
        // ExoPlayer's raw playback state.
        return player != null ? player.getPlaybackState() : -1;
    }

    public int getState() {
        return playerState;
    }

    public boolean isRecording() {
        return dataListener != null;
    }

    public final void pausePlayback() {
        AppLogger.logInfo("[RadioPlayer][pause]");
        if (player != null) {
            // Pausing keeps the prepared source, unlike stopPlayback, but it still ends any
            // recording.
            player.setPlayWhenReady(false);
        }
        stopRecording();
    }

    public final void release() {
        if (player != null) {
            player.release();
            player.removeListener(playerEventListener);
            // Dropping the reference makes the next play() build a new player instance.
            player = null;
        }
    }

    public final void stopPlayback() {
        AppLogger.logInfo("[RadioPlayer][stop] STATE = " + playerState);
        // When the mapped state is idle, stopping is skipped entirely, so no recording-ended event
        // is posted either.
        if (playerState == STATE_NONE) {
            return;
        }
        if (player != null) {
            player.stop();
        }
        stopRecording();
    }

    public final void play(String url, String title) {
        // Timeouts are read in seconds on each call, so changed settings take effect on the next
        // play().
        int connectTimeout = SettingsPrefs.getStreamConnectTimeout(context);
        int readTimeout = SettingsPrefs.getStreamReadTimeout(context);
        OkHttpClient.Builder okHttpBuilder = okHttpClient.newBuilder();
        okHttpBuilder.connectTimeout(connectTimeout, TimeUnit.SECONDS);
        okHttpBuilder.readTimeout(readTimeout, TimeUnit.SECONDS);
        // This local client shadows the field, which stays unchanged, so each call starts again
        // from the base client.
        OkHttpClient okHttpClient = okHttpBuilder.build();

        String prevUrl = this.url;
        this.url = url;
        this.title = title;

        if (player != null) {
            // Stops the current stream before a new one is prepared on the same player instance.
            player.stop();
        }

        // Replaying the same URL keeps the session byte count, while a new station resets it. On
        // the first call prevUrl is null, so the count is reset. url must be non-null here.
        if (!url.equals(prevUrl)) {
            sessionBytes = 0;
        }

        // The player is created lazily on the first play or after release, so its listeners are
        // attached once per instance.
        if (player == null) {
            AdaptiveTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory();
            DefaultTrackSelector trackSelector = new DefaultTrackSelector(context, videoTrackSelectionFactory);
            player = new SimpleExoPlayer.Builder(context).setTrackSelector(trackSelector).build();
            player.addListener(playerEventListener);
            player.addAudioListener(new AudioListener());
        }

        // Example: a URL ending in playlist.m3u8 takes the HLS branch, while playlist.m3u8?token=1
        // does not end with the suffix and is played as a progressive stream.
        isHls = this.url.endsWith(".m3u8");

        int retryTimeout = SettingsPrefs.getRetryTimeout(context);
        int retryDelay = SettingsPrefs.getRetryDelay(context);
        // This object goes in as the request-property provider, and the two retry settings fill
        // the factory's timeout parameters.
        OkHttpDataSourceFactory dataSourceFactory = new OkHttpDataSourceFactory(okHttpClient, bandwidthMeter, this,
                retryTimeout, retryDelay);
        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();

        if (!isHls) {
            // Progressive streams use the default extractors, which detect the container format
            // from the stream data.
            ProgressiveMediaSource.Factory mediaSourceFactory = new ProgressiveMediaSource.Factory(dataSourceFactory);
            mediaSourceFactory.setExtractorsFactory(extractorsFactory);
            ProgressiveMediaSource mediaSource = mediaSourceFactory.createMediaSource(Uri.parse(url));
            player.prepare(mediaSource);
        } else {
            // HLS
            HlsMediaSource mediaSource = new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(url));
            player.prepare(mediaSource);
        }

        // Playback starts once enough data is buffered; state changes then arrive through
        // PlayerEventListener.
        player.setPlayWhenReady(true);
    }

    public final void setVolume(float volume) {
        if (player != null) {
            player.setVolume(volume);
        }
    }

    public final void setPlayerListener(PlayerListener listener) {
        this.listener = listener;
    }

    @Override
    public void onShoutcastMetadataReceived(ShoutcastData metaData) {
        if (listener != null) {
            listener.onShoutcastMetadata(metaData, false);
        }
    }

    @Override
    public void onStreamLiveDataReceived(StreamLiveData data) {
        if (listener != null) {
            listener.onStreamLiveData(data);
        }
    }

    @Override
    public void onStreamDataReceived(byte[] data, int offset, int length) {
        // Every byte is counted even when nothing is recording; bytes reach the sink only while
        // one is attached.
        totalBytes += length;
        sessionBytes += length;

        if (dataListener != null) {
            dataListener.onDataReceived(data, offset, length);
        }
    }

    @Override
    public void attachSink(AudioDataListener listener) {
        // Replaces any earlier sink; only stopRecording tells a sink that its stream has closed.
        this.dataListener = listener;
    }

    /**
     * Only the state-change and error callbacks do any work; all the others are empty.
     */
    private class PlayerEventListener implements Player.EventListener {

        @Override
        public void onSeekProcessed() {
        }

        @Override
        public void onLoadingChanged(boolean value) {
        }

        @Override
        public void onRepeatModeChanged(int value) {
        }

        @Override
        public void onPositionDiscontinuity(int value) {
        }

        @Override
        public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
        }

        @Override
        public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        }

        @Override
        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        }

        @Override
        public void onShuffleModeEnabledChanged(boolean value) {
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            AppLogger.logInfo("[RadioPlayer][onPlayerStateChanged] playbackState = " + playbackState);
            switch (playbackState) {
                case Player.STATE_BUFFERING:
                    playerState = STATE_PREPARING;
                    break;
                case Player.STATE_ENDED:
                    playerState = STATE_FINISHED;
                    break;
                case Player.STATE_IDLE:
                    playerState = STATE_NONE;
                    break;
                case Player.STATE_READY:
                    // READY splits on playWhenReady: a stream that is buffered but held back
                    // reports STATE_PAUSED.
                    playerState = playWhenReady ? STATE_PLAYING : STATE_PAUSED;
                    break;
                default:
                    playerState = STATE_NONE;
                    break;
            }
            if (listener != null) {
                // Passes both the mapped state and ExoPlayer's raw state as read back from the
                // player.
                listener.onStateChanged(playerState, getPlaybackState());
            }
        }

        @Override
        public void onPlayerError(ExoPlaybackException e) {
            // Stops first, which also ends any recording, before the listener hears of the error.
            stopPlayback();
            if (listener != null) {
                listener.onPlayerError(e);
            }
        }
    }

    /**
     * Registered on the player as its audio listener; every callback here is empty.
     */
    private class AudioListener implements AudioRendererEventListener, com.google.android.exoplayer2.audio.AudioListener {

        @Override
        public void onAudioUnderrun(int bufferSize, long bufferSizeMs, long elapsedSinceLastFeedMs) {

        }

        @Override
        public void onAudioInputFormatChanged(Format format) {

        }

        @Override
        public void onAudioEnabled(DecoderCounters counters) {

        }

        @Override
        public void onAudioDecoderInitialized(String decoderName, long initializedTimestampMs,
                                              long initializationDurationMs) {

        }

        @Override
        public void onAudioSessionIdChanged(int audioSessionId) {

        }

        @Override
        public void onAudioDisabled(DecoderCounters counters) {

        }

        @Override
        public void onSkipSilenceEnabledChanged(boolean skipSilenceEnabled) {

        }
    }
}
