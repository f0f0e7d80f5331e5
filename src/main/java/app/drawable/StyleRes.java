package app.drawable;

import app.R;

/**
 * Style ids, as aapt numbers the app's styles.
 */
public final class StyleRes {
    /**
     * Mirrors R.style.AppTheme_Dialog and has to follow that style's name.
     */
    public static final int AppTheme_Dialog = R.style.AppTheme_Dialog;
}
