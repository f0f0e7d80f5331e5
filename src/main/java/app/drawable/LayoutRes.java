/*
 * Gives each layout resource id a constant with the same value as the R.layout field of the same
 * name, for setContentView and for inflating dialogs and list rows.
 */
package app.drawable;

import app.R;

/**
 * Layout ids, as aapt numbers the app's layouts.
 */
public final class LayoutRes {
    /**
     * MainActivity passes activity_main to setContentView, and RecordedActivity does the same with
     * activity_recorded.
     */
    public static final int activity_main = R.layout.activity_main;
    public static final int activity_recorded = R.layout.activity_recorded;
    public static final int activity_setting = R.layout.activity_setting;
    public static final int dlg_input = R.layout.dlg_input;
    public static final int dlg_item = R.layout.dlg_item;
    public static final int dlg_item_single_choice = R.layout.dlg_item_single_choice;
    public static final int dlg_timepicker = R.layout.dlg_timepicker;
    public static final int layout_fragment_stations = R.layout.layout_fragment_stations;
    public static final int recyclerview_item_favorites = R.layout.recyclerview_item_favorites;
    public static final int recyclerview_item_recorded = R.layout.recyclerview_item_recorded;
    public static final int recyclerview_item_stations = R.layout.recyclerview_item_stations;
}
