package app.drawable;

import app.R;

/**
 * Colour ids, as aapt numbers the app's colours.
 */
public final class ColorRes {
    /**
     * Mirrors R.color.bg_selected and has to follow that colour's resource name.
     */
    public static final int bg_selected = R.color.bg_selected;
}
