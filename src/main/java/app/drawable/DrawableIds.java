/*
 * Maps each drawable name to a fixed int identifier, held as public static final fields of a
 * single final class that has no methods. Most fields are constant variables, each initialized on
 * its own line, so javac copies their values into any class that reads them. Thirteen are blank
 * finals that receive their values only in the static block at the end, so readers fetch those
 * values at run time, after the class is initialized. Across both groups the values rise by one
 * per field in name order, apart from one skip, so the two kinds interleave in one numbered
 * sequence.
 */
package app.drawable;

/**
 * Being final, the class cannot be subclassed, so no subclass can shadow an id, and because every
 * member is static, callers read values as DrawableIds.name without an instance.
 */
public final class DrawableIds {
    /**
     * This is the lowest value in the table, and each following line adds one:
     * abc_btn_check_material, three lines down, is 2131165190 + 3 = 2131165193. Because these are
     * constant variables, any class compiled against them keeps the old number after a value here
     * changes, until that class is itself recompiled.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131165190;
    public static final int abc_action_bar_item_background_material = 2131165191;
    public static final int abc_btn_borderless_material = 2131165192;
    public static final int abc_btn_check_material = 2131165193;
    public static final int abc_btn_check_material_anim = 2131165194;
    public static final int abc_btn_check_to_on_mtrl_000 = 2131165195;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131165196;
    public static final int abc_btn_colored_material = 2131165197;
    public static final int abc_btn_default_mtrl_shape = 2131165198;
    public static final int abc_btn_radio_material = 2131165199;
    public static final int abc_btn_radio_material_anim = 2131165200;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131165201;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131165202;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131165203;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131165204;
    public static final int abc_cab_background_internal_bg = 2131165205;
    public static final int abc_cab_background_top_material = 2131165206;
    public static final int abc_cab_background_top_mtrl_alpha = 2131165207;
    public static final int abc_control_background_material = 2131165208;
    public static final int abc_dialog_material_background = 2131165209;
    public static final int abc_edit_text_material = 2131165210;
    public static final int abc_ic_ab_back_material = 2131165211;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131165212;
    public static final int abc_ic_clear_material = 2131165213;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131165214;
    public static final int abc_ic_go_search_api_material = 2131165215;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131165216;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131165217;
    public static final int abc_ic_menu_overflow_material = 2131165218;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131165219;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131165220;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131165221;
    public static final int abc_ic_search_api_material = 2131165222;
    public static final int abc_ic_star_black_16dp = 2131165223;
    public static final int abc_ic_star_black_36dp = 2131165224;
    public static final int abc_ic_star_black_48dp = 2131165225;
    public static final int abc_ic_star_half_black_16dp = 2131165226;
    public static final int abc_ic_star_half_black_36dp = 2131165227;
    public static final int abc_ic_star_half_black_48dp = 2131165228;
    public static final int abc_ic_voice_search_api_material = 2131165229;
    public static final int abc_item_background_holo_dark = 2131165230;
    public static final int abc_item_background_holo_light = 2131165231;
    public static final int abc_list_divider_material = 2131165232;
    public static final int abc_list_divider_mtrl_alpha = 2131165233;
    public static final int abc_list_focused_holo = 2131165234;
    public static final int abc_list_longpressed_holo = 2131165235;
    public static final int abc_list_pressed_holo_dark = 2131165236;
    public static final int abc_list_pressed_holo_light = 2131165237;
    /**
     * Holo dark and light variants sit on adjacent values, dark first, here 2131165238 and
     * 2131165239, and the same order holds for the disabled and plain selector pairs below.
     */
    public static final int abc_list_selector_background_transition_holo_dark = 2131165238;
    public static final int abc_list_selector_background_transition_holo_light = 2131165239;
    public static final int abc_list_selector_disabled_holo_dark = 2131165240;
    public static final int abc_list_selector_disabled_holo_light = 2131165241;
    public static final int abc_list_selector_holo_dark = 2131165242;
    public static final int abc_list_selector_holo_light = 2131165243;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131165244;
    public static final int abc_popup_background_mtrl_mult = 2131165245;
    public static final int abc_ratingbar_indicator_material = 2131165246;
    public static final int abc_ratingbar_material = 2131165247;
    public static final int abc_ratingbar_small_material = 2131165248;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131165249;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131165250;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131165251;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131165252;
    public static final int abc_scrubber_track_mtrl_alpha = 2131165253;
    public static final int abc_seekbar_thumb_material = 2131165254;
    public static final int abc_seekbar_tick_mark_material = 2131165255;
    public static final int abc_seekbar_track_material = 2131165256;
    public static final int abc_spinner_mtrl_am_alpha = 2131165257;
    public static final int abc_spinner_textfield_background_material = 2131165258;
    public static final int abc_switch_thumb_material = 2131165259;
    public static final int abc_switch_track_mtrl_alpha = 2131165260;
    public static final int abc_tab_indicator_material = 2131165261;
    public static final int abc_tab_indicator_mtrl_alpha = 2131165262;
    public static final int abc_text_cursor_material = 2131165263;
    public static final int abc_text_select_handle_left_mtrl_dark = 2131165264;
    public static final int abc_text_select_handle_left_mtrl_light = 2131165265;
    public static final int abc_text_select_handle_middle_mtrl_dark = 2131165266;
    public static final int abc_text_select_handle_middle_mtrl_light = 2131165267;
    public static final int abc_text_select_handle_right_mtrl_dark = 2131165268;
    public static final int abc_text_select_handle_right_mtrl_light = 2131165269;
    public static final int abc_textfield_activated_mtrl_alpha = 2131165270;
    public static final int abc_textfield_default_mtrl_alpha = 2131165271;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131165272;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131165273;
    public static final int abc_textfield_search_material = 2131165274;
    public static final int abc_vector_test = 2131165275;
    /**
     * The avd_ pair keeps hide before show in name order, giving 2131165276 and 2131165277.
     */
    public static final int avd_hide_password = 2131165276;
    public static final int avd_show_password = 2131165277;
    public static final int background_button_selector = 2131165278;
    public static final int background_dialog_rectround = 2131165279;
    public static final int background_dot_rectround = 2131165280;
    /**
     * This field is declared without a value, so Java requires it to be definitely assigned
     * exactly once in a static initializer, which the block below does with 2131165281. It is not
     * a constant variable, so unlike its neighbours it cannot be used as a case label in a switch,
     * and removing its assignment below is a compile error.
     */
    public static final int background_pause_selector;
    /**
     * This field is assigned 2131165282 below, which keeps the sequence unbroken between
     * 2131165280 on background_dot_rectround and 2131165283 on background_setting_rectround.
     */
    public static final int background_play_selector;
    public static final int background_setting_rectround = 2131165283;
    public static final int background_stop_selector = 2131165284;
    public static final int background_text_rectround = 2131165285;
    public static final int btn_checkbox_checked_mtrl = 2131165286;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131165287;
    public static final int btn_checkbox_unchecked_mtrl = 2131165288;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131165289;
    public static final int btn_radio_off_mtrl = 2131165290;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131165291;
    public static final int btn_radio_on_mtrl = 2131165292;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131165293;
    /**
     * The common_ entries follow a fixed layout: each variant has a base name, then _focused,
     * _normal and _normal_background on four consecutive values. A _disabled entry sits between
     * the dark and light runs. Icon entries span 2131165295 to 2131165303 and text entries span
     * 2131165304 to 2131165312.
     */
    public static final int common_full_open_on_phone = 2131165294;
    public static final int common_google_signin_btn_icon_dark = 2131165295;
    public static final int common_google_signin_btn_icon_dark_focused = 2131165296;
    public static final int common_google_signin_btn_icon_dark_normal = 2131165297;
    public static final int common_google_signin_btn_icon_dark_normal_background = 2131165298;
    public static final int common_google_signin_btn_icon_disabled = 2131165299;
    public static final int common_google_signin_btn_icon_light = 2131165300;
    public static final int common_google_signin_btn_icon_light_focused = 2131165301;
    public static final int common_google_signin_btn_icon_light_normal = 2131165302;
    public static final int common_google_signin_btn_icon_light_normal_background = 2131165303;
    public static final int common_google_signin_btn_text_dark = 2131165304;
    public static final int common_google_signin_btn_text_dark_focused = 2131165305;
    public static final int common_google_signin_btn_text_dark_normal = 2131165306;
    public static final int common_google_signin_btn_text_dark_normal_background = 2131165307;
    public static final int common_google_signin_btn_text_disabled = 2131165308;
    public static final int common_google_signin_btn_text_light = 2131165309;
    public static final int common_google_signin_btn_text_light_focused = 2131165310;
    public static final int common_google_signin_btn_text_light_normal = 2131165311;
    public static final int common_google_signin_btn_text_light_normal_background = 2131165312;
    public static final int design_bottom_navigation_item_background = 2131165313;
    public static final int design_fab_background = 2131165314;
    public static final int design_ic_visibility = 2131165315;
    public static final int design_ic_visibility_off = 2131165316;
    public static final int design_password_eye = 2131165317;
    public static final int design_snackbar_background = 2131165318;
    /**
     * Three exo_ series share action words such as play, pause and rewind, but each entry has its
     * own value, so an id never equals the same action in another series: exo_controls_play is
     * 2131165324, exo_icon_play is 2131165335 and exo_notification_play is 2131165342.
     */
    public static final int exo_controls_fastforward = 2131165319;
    public static final int exo_controls_fullscreen_enter = 2131165320;
    public static final int exo_controls_fullscreen_exit = 2131165321;
    public static final int exo_controls_next = 2131165322;
    public static final int exo_controls_pause = 2131165323;
    public static final int exo_controls_play = 2131165324;
    public static final int exo_controls_previous = 2131165325;
    public static final int exo_controls_repeat_all = 2131165326;
    public static final int exo_controls_repeat_off = 2131165327;
    public static final int exo_controls_repeat_one = 2131165328;
    public static final int exo_controls_rewind = 2131165329;
    public static final int exo_controls_shuffle = 2131165330;
    public static final int exo_edit_mode_logo = 2131165331;
    public static final int exo_icon_fastforward = 2131165332;
    public static final int exo_icon_next = 2131165333;
    public static final int exo_icon_pause = 2131165334;
    public static final int exo_icon_play = 2131165335;
    public static final int exo_icon_previous = 2131165336;
    public static final int exo_icon_rewind = 2131165337;
    public static final int exo_icon_stop = 2131165338;
    public static final int exo_notification_fastforward = 2131165339;
    public static final int exo_notification_next = 2131165340;
    public static final int exo_notification_pause = 2131165341;
    public static final int exo_notification_play = 2131165342;
    public static final int exo_notification_previous = 2131165343;
    public static final int exo_notification_rewind = 2131165344;
    public static final int exo_notification_small_icon = 2131165345;
    public static final int exo_notification_stop = 2131165346;
    public static final int googleg_disabled_color_18 = 2131165347;
    public static final int googleg_standard_color_18 = 2131165348;
    public static final int ic_calendar_black_24dp = 2131165349;
    public static final int ic_cancel = 2131165350;
    public static final int ic_clear_black_24dp = 2131165351;
    public static final int ic_delete = 2131165352;
    public static final int ic_edit_black_24dp = 2131165353;
    /**
     * This starts a run of five blank finals, ic_error through ic_headphones, which the static
     * block sets to 2131165354 through 2131165358. They fill the span between ic_edit_black_24dp
     * at 2131165353 and ic_keyboard_arrow_left_black_24dp at 2131165359.
     */
    public static final int ic_error;
    public static final int ic_favorite_off;
    public static final int ic_favorite_on;
    public static final int ic_favorite_remove;
    public static final int ic_headphones;
    public static final int ic_keyboard_arrow_left_black_24dp = 2131165359;
    public static final int ic_keyboard_arrow_right_black_24dp = 2131165360;
    /**
     * The sequence jumps here from 2131165360 to 2131165362, and no field in the class holds
     * 2131165361, so code must not derive an id by adding an offset to a neighbour's value.
     */
    public static final int ic_menu_arrow_down_black_24dp = 2131165362;
    public static final int ic_menu_arrow_up_black_24dp = 2131165363;
    public static final int ic_mtrl_checked_circle = 2131165364;
    public static final int ic_mtrl_chip_checked_black = 2131165365;
    public static final int ic_mtrl_chip_checked_circle = 2131165366;
    public static final int ic_mtrl_chip_close_circle = 2131165367;
    /**
     * ic_pause, ic_play and ic_stop are blank finals, while their _normal and _pressed siblings
     * are constants. Each trio therefore has one value read at run time followed by two inlined
     * ones, for example 2131165368, 2131165369 and 2131165370 for pause.
     */
    public static final int ic_pause;
    public static final int ic_pause_normal = 2131165369;
    public static final int ic_pause_pressed = 2131165370;
    /**
     * This blank final gets 2131165371, the value between ic_pause_pressed at 2131165370 and
     * ic_play at 2131165372.
     */
    public static final int ic_placeholder;
    public static final int ic_play;
    public static final int ic_play_normal = 2131165373;
    public static final int ic_play_pressed = 2131165374;
    public static final int ic_recorded = 2131165375;
    /**
     * ic_recorded is a constant at 2131165375 and ic_recording is a blank final at 2131165376, so
     * these two similar names differ in whether callers inline the value or read it at run time.
     */
    public static final int ic_recording;
    public static final int ic_search = 2131165377;
    public static final int ic_searchview = 2131165378;
    public static final int ic_settings = 2131165379;
    public static final int ic_stop;
    public static final int ic_stop_normal = 2131165381;
    public static final int ic_stop_pressed = 2131165382;
    /**
     * This is the last blank final in declaration order; it gets 2131165383, just before ic_timer
     * at 2131165384.
     */
    public static final int ic_stop_recording;
    public static final int ic_timer = 2131165384;
    /**
     * The mtrl_ entries run from 2131165385 to 2131165393 in name order, so
     * mtrl_popupmenu_background_dark follows the plain background at the next value.
     */
    public static final int mtrl_dialog_background = 2131165385;
    public static final int mtrl_dropdown_arrow = 2131165386;
    public static final int mtrl_ic_arrow_drop_down = 2131165387;
    public static final int mtrl_ic_arrow_drop_up = 2131165388;
    public static final int mtrl_ic_cancel = 2131165389;
    public static final int mtrl_ic_error = 2131165390;
    public static final int mtrl_popupmenu_background = 2131165391;
    public static final int mtrl_popupmenu_background_dark = 2131165392;
    public static final int mtrl_tabs_default_indicator = 2131165393;
    public static final int navigation_empty_icon = 2131165394;
    /**
     * The notification_ entries use the values 2131165395 to 2131165405, and the base name of each
     * bg pair precedes its _normal and _pressed forms.
     */
    public static final int notification_action_background = 2131165395;
    public static final int notification_bg = 2131165396;
    public static final int notification_bg_low = 2131165397;
    public static final int notification_bg_low_normal = 2131165398;
    public static final int notification_bg_low_pressed = 2131165399;
    public static final int notification_bg_normal = 2131165400;
    public static final int notification_bg_normal_pressed = 2131165401;
    public static final int notification_icon_background = 2131165402;
    public static final int notification_template_icon_bg = 2131165403;
    public static final int notification_template_icon_low_bg = 2131165404;
    public static final int notification_tile_bg = 2131165405;
    public static final int notify_panel_notification_icon_bg = 2131165406;
    public static final int test_custom_background = 2131165407;
    public static final int tooltip_frame_dark = 2131165408;
    /**
     * This is the last and highest value, 2131165409, which sits 2147483647 − 2131165409 =
     * 16318238 below Integer.MAX_VALUE, so every value in the table is a positive int.
     */
    public static final int tooltip_frame_light = 2131165409;

    static {
        // This block runs once, when the class is initialized, for example on the first read of
        // any of these thirteen fields. Reads of the constant fields above are inlined at compile
        // time and do not by themselves trigger it. Each line must assign a blank final declared
        // above exactly once, or javac rejects the class.
        background_pause_selector = 2131165281;
        background_play_selector = 2131165282;
        // No assignment here reads another field, so their order does not change any value. They
        // follow declaration order, which makes each one easy to match against its declaration.
        ic_error = 2131165354;
        ic_favorite_off = 2131165355;
        ic_favorite_on = 2131165356;
        ic_favorite_remove = 2131165357;
        ic_headphones = 2131165358;
        // The pause value is set before ic_placeholder and ic_play, matching their increasing
        // values 2131165368, 2131165371 and 2131165372.
        ic_pause = 2131165368;
        ic_placeholder = 2131165371;
        ic_play = 2131165372;
        ic_recording = 2131165376;
        ic_stop = 2131165380;
        // This is the final assignment, and after it all thirteen blank finals hold values inside
        // the same sequence as the constant fields.
        ic_stop_recording = 2131165383;
    }
}
