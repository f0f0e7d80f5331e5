package app.drawable;

/**
 * Holds menu ids as fields that are not constants, so callers read the current value at run time.
 */
public final class MenuIds {
    public static final int menu_main_option;
    public static final int menu_recorded_option;
    public static final int menu_actionmode_option;

    // Assigned here rather than inline so these are not compile-time constants.
    static {
        menu_main_option = 2131492865;
        menu_recorded_option = 2131492866;
        // Declared last but holds the lowest value, 2131492864.
        menu_actionmode_option = 2131492864;
    }
}
