/*
 * Each constant has the same value as the R.string field of the same name, so it can be passed to
 * getString or anywhere else a string resource id is expected; the class holds nothing else.
 */
package app.radio.core;

import app.R;

/**
 * String ids used by the player service, as aapt numbers the app's strings.
 */
public final class StringIds {
    public static final int app_name = R.string.app_name;
    public static final int label_mediasession_title = R.string.label_mediasession_title;
    public static final int msg_conneted_wifi = R.string.msg_conneted_wifi;
    public static final int msg_disconneted_wifi = R.string.msg_disconneted_wifi;
    public static final int msg_only_available_for_wifi_connections = R.string.msg_only_available_for_wifi_connections;
    public static final int msg_recorded_file_too_short_to_be_saved = R.string.msg_recorded_file_too_short_to_be_saved;
    public static final int msg_recording_stopped = R.string.msg_recording_stopped;
    public static final int msg_working_on_timer = R.string.msg_working_on_timer;
}
