/*
 * Callbacks through which the radio player reports its state changes, playback errors and stream
 * metadata.
 */
package app.callbacks;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.module.radio.data.ShoutcastData;
import com.module.radio.data.StreamLiveData;

public interface PlayerListener {
    void onStateChanged(int state, int playPause);
    void onPlayerError(ExoPlaybackException e);
    void onShoutcastMetadata(ShoutcastData metaData, boolean showNotification);
    void onStreamLiveData(StreamLiveData liveData);
}
