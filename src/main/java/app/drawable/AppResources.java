/*
 * Gives each string resource id that the screens and dialogs use a constant of its own, holding
 * the same value as the R.string field of the same name, so any of them can go wherever a string
 * resource id is expected, such as getString, TextView.setText, ActionBar.setTitle or the dialog
 * factories' title, message and button arguments.
 */
package app.drawable;

import app.R;

/**
 * String ids used by the screens and dialogs, as aapt numbers the app's strings.
 */
public final class AppResources {
    /**
     * MainActivity's search dialog and RecordedActivity's delete confirmation both take these two
     * as their positive and negative button labels.
     */
    public static final int dlgbtn_cancel = R.string.dlgbtn_cancel;
    public static final int dlgbtn_ok = R.string.dlgbtn_ok;
    public static final int format_timer_desc = R.string.format_timer_desc;
    public static final int label_favorites = R.string.label_favorites;
    public static final int label_pause = R.string.label_pause;
    public static final int label_play = R.string.label_play;
    public static final int label_search_hint = R.string.label_search_hint;
    public static final int label_stations = R.string.label_stations;
    public static final int label_theme = R.string.label_theme;
    public static final int label_theme_light = R.string.label_theme_light;
    public static final int label_theme_night = R.string.label_theme_night;
    public static final int label_theme_system_default = R.string.label_theme_system_default;
    public static final int label_timer_desc = R.string.label_timer_desc;
    public static final int menu_label_recorded = R.string.menu_label_recorded;
    public static final int menu_label_settings = R.string.menu_label_settings;
    public static final int msg_delete_recordings = R.string.msg_delete_recordings;
    public static final int msg_invalid_timer_time = R.string.msg_invalid_timer_time;
    public static final int msg_not_connected_by_wifi = R.string.msg_not_connected_by_wifi;
    public static final int msg_not_connected_internet = R.string.msg_not_connected_internet;
    public static final int title_info = R.string.title_info;
    public static final int title_search = R.string.title_search;
}
