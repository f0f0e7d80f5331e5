/*
 * Holds a fixed table of named int ids in two forms. Most fields are constant variables set
 * inline, and the compiler copies their values into any class that reads them. The rest are blank
 * finals set once in the static initializer at the end of the class, so readers fetch them from
 * this class at run time, and the first such read runs that initializer. The two kinds are mixed
 * in one roughly alphabetical list, and a field's value does not show which kind it is. Nothing
 * here changes a value after initialisation or checks that values differ.
 */
package app.drawable;

/**
 * Declared final so it cannot be subclassed; it has only static fields, so callers read
 * ViewIds.name and need no instance.
 */
public final class ViewIds {
    /**
     * Inline fields such as this one are constant variables. A class that reads
     * ViewIds.ChasingDots gets 2131230724 compiled into its own code, so changing the value here
     * does not reach that class until it is recompiled too. That read also does not trigger
     * initialisation of ViewIds.
     */
    public static final int ChasingDots = 2131230724;
    public static final int Circle = 2131230725;
    public static final int CubeGrid = 2131230726;
    public static final int DoubleBounce = 2131230727;
    public static final int FadingCircle = 2131230729;
    public static final int FoldingCube = 2131230730;
    public static final int MultiplePulse = 2131230732;
    public static final int MultiplePulseRing = 2131230733;
    public static final int Pulse = 2131230734;
    public static final int PulseRing = 2131230735;
    public static final int RotatingCircle = 2131230736;
    public static final int RotatingPlane = 2131230737;
    public static final int ThreeBounce = 2131230742;
    public static final int WanderingCubes = 2131230743;
    public static final int Wave = 2131230744;
    public static final int accessibility_action_clickable_span = 2131230745;
    public static final int accessibility_custom_action_0 = 2131230746;
    public static final int accessibility_custom_action_1 = 2131230747;
    public static final int accessibility_custom_action_10 = 2131230748;
    public static final int accessibility_custom_action_11 = 2131230749;
    public static final int accessibility_custom_action_12 = 2131230750;
    public static final int accessibility_custom_action_13 = 2131230751;
    public static final int accessibility_custom_action_14 = 2131230752;
    public static final int accessibility_custom_action_15 = 2131230753;
    public static final int accessibility_custom_action_16 = 2131230754;
    public static final int accessibility_custom_action_17 = 2131230755;
    public static final int accessibility_custom_action_18 = 2131230756;
    public static final int accessibility_custom_action_19 = 2131230757;
    public static final int accessibility_custom_action_2 = 2131230758;
    public static final int accessibility_custom_action_20 = 2131230759;
    public static final int accessibility_custom_action_21 = 2131230760;
    public static final int accessibility_custom_action_22 = 2131230761;
    public static final int accessibility_custom_action_23 = 2131230762;
    public static final int accessibility_custom_action_24 = 2131230763;
    public static final int accessibility_custom_action_25 = 2131230764;
    public static final int accessibility_custom_action_26 = 2131230765;
    public static final int accessibility_custom_action_27 = 2131230766;
    public static final int accessibility_custom_action_28 = 2131230767;
    public static final int accessibility_custom_action_29 = 2131230768;
    public static final int accessibility_custom_action_3 = 2131230769;
    public static final int accessibility_custom_action_30 = 2131230770;
    public static final int accessibility_custom_action_31 = 2131230771;
    public static final int accessibility_custom_action_4 = 2131230772;
    public static final int accessibility_custom_action_5 = 2131230773;
    public static final int accessibility_custom_action_6 = 2131230774;
    public static final int accessibility_custom_action_7 = 2131230775;
    public static final int accessibility_custom_action_8 = 2131230776;
    public static final int accessibility_custom_action_9 = 2131230777;
    public static final int action0 = 2131230778;
    public static final int action_bar = 2131230779;
    public static final int action_bar_activity_content = 2131230780;
    public static final int action_bar_container = 2131230781;
    public static final int action_bar_root = 2131230782;
    public static final int action_bar_spinner = 2131230783;
    public static final int action_bar_subtitle = 2131230784;
    public static final int action_bar_title = 2131230785;
    public static final int action_container = 2131230786;
    public static final int action_context_bar = 2131230787;
    public static final int action_divider = 2131230788;
    public static final int action_image = 2131230789;
    public static final int action_menu_divider = 2131230790;
    public static final int action_menu_presenter = 2131230791;
    public static final int action_mode_bar = 2131230792;
    public static final int action_mode_bar_stub = 2131230793;
    /**
     * Blank final with no initializer here. Java's definite-assignment rules require the static
     * block below to assign it exactly once, so removing that assignment or adding a second one is
     * a compile error. Its value 2131230794 fills the gap between action_mode_bar_stub
     * (2131230793) and action_text (2131230795).
     */
    public static final int action_mode_close_button;
    public static final int action_text = 2131230795;
    public static final int actions = 2131230796;
    public static final int activity_chooser_view_content = 2131230797;
    /**
     * ad_banner is a blank final set to 2131230798 in the static block, while its neighbour
     * ad_wrapper is inline at 2131230799. Only ad_wrapper is a constant expression, so a switch on
     * an id can use case ViewIds.ad_wrapper, but case ViewIds.ad_banner does not compile.
     */
    public static final int ad_banner;
    public static final int ad_wrapper = 2131230799;
    public static final int add = 2131230800;
    public static final int adjust_height = 2131230801;
    public static final int adjust_width = 2131230802;
    public static final int alertTitle = 2131230803;
    public static final int always = 2131230805;
    public static final int async = 2131230806;
    public static final int auto = 2131230807;
    public static final int blocking = 2131230809;
    public static final int bottom = 2131230810;
    /**
     * BOTTOM_END and BOTTOM_START sit here by name, yet their values 2131230721 and 2131230722 are
     * the lowest of all fields in this class. Source order has no effect on values, so moving
     * lines is harmless but changing a number is not.
     */
    public static final int BOTTOM_END = 2131230721;
    public static final int BOTTOM_START = 2131230722;
    public static final int browser_actions_header_text = 2131230811;
    public static final int browser_actions_menu_item_icon = 2131230812;
    public static final int browser_actions_menu_item_text = 2131230813;
    public static final int browser_actions_menu_items = 2131230814;
    public static final int browser_actions_menu_view = 2131230815;
    public static final int buttonPanel = 2131230816;
    /**
     * button_delete (2131230817) and cb_selected (2131230820) are set in the static block. Code
     * that compares an id with them reads the stored field at run time rather than a copied
     * literal.
     */
    public static final int button_delete;
    public static final int cancel_action = 2131230818;
    public static final int cancel_button = 2131230819;
    public static final int cb_selected;
    public static final int center = 2131230821;
    public static final int checkbox = 2131230824;
    public static final int checkbox1 = 2131230825;
    public static final int checked = 2131230826;
    public static final int chip = 2131230827;
    public static final int chip_group = 2131230828;
    public static final int chronometer = 2131230829;
    public static final int clear_text = 2131230830;
    public static final int confirm_button = 2131230834;
    public static final int container = 2131230835;
    public static final int content = 2131230836;
    public static final int contentPanel = 2131230837;
    public static final int coordinator = 2131230838;
    public static final int custom = 2131230839;
    public static final int customPanel = 2131230840;
    public static final int cut = 2131230841;
    public static final int dark = 2131230842;
    public static final int date_picker_actions = 2131230843;
    public static final int decor_content_parent = 2131230844;
    public static final int default_activity_button = 2131230845;
    public static final int design_bottom_sheet = 2131230846;
    public static final int design_menu_item_action_area = 2131230847;
    public static final int design_menu_item_action_area_stub = 2131230848;
    public static final int design_menu_item_text = 2131230849;
    public static final int design_navigation_view = 2131230850;
    public static final int dialog_button = 2131230851;
    public static final int dropdown_menu = 2131230853;
    public static final int edit_query = 2131230854;
    /**
     * edittext and edittext1 get 2131230855 and 2131230856 in the static block. The first read of
     * either, or of any other blank final here, runs the whole static initializer once, after
     * which every blank final holds its value.
     */
    public static final int edittext;
    public static final int edittext1;
    public static final int end = 2131230857;
    public static final int end_padder = 2131230858;
    public static final int exo_ad_overlay = 2131230862;
    public static final int exo_artwork = 2131230863;
    public static final int exo_buffering = 2131230864;
    public static final int exo_content_frame = 2131230865;
    public static final int exo_controller = 2131230866;
    public static final int exo_controller_placeholder = 2131230867;
    public static final int exo_duration = 2131230868;
    public static final int exo_error_message = 2131230869;
    public static final int exo_ffwd = 2131230870;
    public static final int exo_next = 2131230871;
    public static final int exo_overlay = 2131230872;
    public static final int exo_pause = 2131230873;
    public static final int exo_play = 2131230874;
    public static final int exo_position = 2131230875;
    public static final int exo_prev = 2131230876;
    public static final int exo_progress = 2131230877;
    public static final int exo_repeat_toggle = 2131230878;
    public static final int exo_rew = 2131230879;
    public static final int exo_shuffle = 2131230880;
    public static final int exo_shutter = 2131230881;
    public static final int exo_subtitles = 2131230882;
    public static final int exo_track_selection_view = 2131230883;
    public static final int expand_activities_button = 2131230884;
    public static final int expanded_menu = 2131230885;
    /**
     * fab_recording gets 2131230886 in the static block. Like every blank final, it would read as
     * 0 only if accessed while ViewIds is still being initialised, and the initializer itself
     * reads no fields.
     */
    public static final int fab_recording;
    public static final int fade = 2131230887;
    public static final int fill = 2131230888;
    public static final int filled = 2131230891;
    public static final int filter_chip = 2131230892;
    public static final int fit = 2131230893;
    public static final int fixed = 2131230895;
    public static final int fixed_height = 2131230896;
    public static final int fixed_width = 2131230897;
    public static final int forever = 2131230898;
    public static final int ghost_view = 2131230899;
    public static final int ghost_view_holder = 2131230900;
    public static final int group_divider = 2131230901;
    public static final int home = 2131230903;
    public static final int ibt_stop;
    public static final int ibt_toggle;
    public static final int icon = 2131230907;
    public static final int icon_group = 2131230908;
    public static final int icon_only = 2131230909;
    public static final int image = 2131230911;
    public static final int imageview1;
    public static final int info = 2131230913;
    public static final int italic = 2131230914;
    public static final int item_touch_helper_previous_elevation = 2131230915;
    public static final int iv_favicon;
    public static final int iv_favorite;
    public static final int iv_playing;
    public static final int labeled = 2131230919;
    public static final int largeLabel = 2131230920;
    public static final int left = 2131230921;
    public static final int light = 2131230922;
    public static final int line1 = 2131230923;
    public static final int line3 = 2131230924;
    public static final int listMode = 2131230925;
    public static final int list_item = 2131230926;
    public static final int ll_buttons;
    public static final int ll_controls = 2131230928;
    public static final int ll_info = 2131230929;
    public static final int ll_policy;
    public static final int ll_theme;
    public static final int ll_timer = 2131230932;
    public static final int ll_wifi = 2131230933;
    public static final int masked = 2131230934;
    public static final int media_actions = 2131230935;
    /**
     * The five menu_* fields are all set in the static block, taking 2131230936 through 2131230940
     * in declaration order, and message resumes the inline style at 2131230941. Code that switches
     * on an item id cannot use these as case labels and must compare with if/else instead.
     */
    public static final int menu_cancel;
    public static final int menu_delete;
    public static final int menu_recorded;
    public static final int menu_search;
    public static final int menu_settings;
    public static final int message = 2131230941;
    public static final int mini = 2131230943;
    public static final int month_grid = 2131230944;
    public static final int month_navigation_bar = 2131230945;
    public static final int month_navigation_fragment_toggle = 2131230946;
    public static final int month_navigation_next = 2131230947;
    public static final int month_navigation_previous = 2131230948;
    public static final int month_title = 2131230949;
    public static final int mtrl_calendar_day_selector_frame = 2131230950;
    public static final int mtrl_calendar_days_of_week = 2131230951;
    public static final int mtrl_calendar_frame = 2131230952;
    public static final int mtrl_calendar_main_pane = 2131230953;
    public static final int mtrl_calendar_months = 2131230954;
    public static final int mtrl_calendar_selection_frame = 2131230955;
    public static final int mtrl_calendar_text_input_frame = 2131230956;
    public static final int mtrl_calendar_year_selector_frame = 2131230957;
    public static final int mtrl_card_checked_layer_id = 2131230958;
    public static final int mtrl_child_content_container = 2131230959;
    public static final int mtrl_internal_children_alpha_tag = 2131230960;
    public static final int mtrl_picker_fullscreen = 2131230961;
    public static final int mtrl_picker_header = 2131230962;
    public static final int mtrl_picker_header_selection_text = 2131230963;
    public static final int mtrl_picker_header_title_and_selection = 2131230964;
    public static final int mtrl_picker_header_toggle = 2131230965;
    public static final int mtrl_picker_text_input_date = 2131230966;
    public static final int mtrl_picker_text_input_range_end = 2131230967;
    public static final int mtrl_picker_text_input_range_start = 2131230968;
    public static final int mtrl_picker_title_text = 2131230969;
    public static final int multiply = 2131230970;
    public static final int navigation_header_container = 2131230971;
    public static final int never = 2131230972;
    public static final int none = 2131230974;
    public static final int normal = 2131230975;
    public static final int notification_background = 2131230976;
    public static final int notification_main_column = 2131230977;
    public static final int notification_main_column_container = 2131230978;
    public static final int off = 2131230979;
    public static final int on = 2131230980;
    public static final int outline = 2131230982;
    public static final int parallax = 2131230983;
    public static final int parentPanel = 2131230984;
    public static final int parent_matrix = 2131230985;
    public static final int password_toggle = 2131230986;
    public static final int pin = 2131230988;
    public static final int progress_circular = 2131230989;
    public static final int progress_horizontal = 2131230990;
    public static final int radio = 2131230991;
    /**
     * recycler_view gets 2131230992 from the static block, between the inline radio (2131230991)
     * and right (2131230993), so both kinds of field share one numeric sequence.
     */
    public static final int recycler_view;
    public static final int right = 2131230993;
    public static final int right_icon = 2131230994;
    public static final int right_side = 2131230995;
    public static final int rl_item;
    public static final int rl_player;
    public static final int rl_timer;
    public static final int rounded = 2131230999;
    public static final int save_non_transition_alpha = 2131231000;
    public static final int save_overlay_view = 2131231001;
    public static final int sc_timer;
    public static final int sc_wifi;
    public static final int scale = 2131231004;
    public static final int screen = 2131231005;
    public static final int scrollIndicatorDown = 2131231007;
    public static final int scrollIndicatorUp = 2131231008;
    public static final int scrollView = 2131231009;
    public static final int scrollable = 2131231010;
    public static final int search_badge = 2131231011;
    public static final int search_bar = 2131231012;
    public static final int search_button = 2131231013;
    public static final int search_close_btn = 2131231014;
    public static final int search_edit_frame = 2131231015;
    public static final int search_go_btn = 2131231016;
    public static final int search_mag_icon = 2131231017;
    public static final int search_plate = 2131231018;
    public static final int search_src_text = 2131231019;
    public static final int search_voice_btn = 2131231020;
    public static final int select_dialog_listview = 2131231021;
    public static final int selected = 2131231022;
    /**
     * settings_tv_theme is another blank final, set to 2131231023, between selected (2131231022)
     * and shortcut (2131231024).
     */
    public static final int settings_tv_theme;
    public static final int shortcut = 2131231024;
    public static final int slide = 2131231029;
    public static final int smallLabel = 2131231030;
    public static final int snackbar_action = 2131231031;
    public static final int snackbar_text = 2131231032;
    public static final int spacer = 2131231035;
    public static final int spherical_view = 2131231036;
    /**
     * spin_kit gets 2131231037 in the static block; its inline neighbours are spherical_view at
     * 2131231036 and split_action_bar at 2131231038.
     */
    public static final int spin_kit;
    public static final int split_action_bar = 2131231038;
    public static final int src_atop = 2131231039;
    public static final int src_in = 2131231040;
    public static final int src_over = 2131231041;
    public static final int standard = 2131231042;
    public static final int start = 2131231043;
    public static final int status_bar_latest_event_content = 2131231044;
    public static final int stretch = 2131231045;
    public static final int submenuarrow = 2131231046;
    public static final int submit_area = 2131231047;
    public static final int surface_view = 2131231048;
    public static final int tabMode = 2131231049;
    public static final int tag_accessibility_actions = 2131231050;
    public static final int tag_accessibility_clickable_spans = 2131231051;
    public static final int tag_accessibility_heading = 2131231052;
    public static final int tag_accessibility_pane_title = 2131231053;
    public static final int tag_screen_reader_focusable = 2131231054;
    public static final int tag_transition_group = 2131231055;
    public static final int tag_unhandled_key_event_manager = 2131231056;
    public static final int tag_unhandled_key_listeners = 2131231057;
    public static final int test_checkbox_android_button_tint = 2131231058;
    public static final int test_checkbox_app_button_tint = 2131231059;
    public static final int text = 2131231060;
    public static final int text2 = 2131231061;
    public static final int textSpacerNoButtons = 2131231063;
    public static final int textSpacerNoTitle = 2131231064;
    public static final int text_input_end_icon = 2131231066;
    public static final int text_input_start_icon = 2131231067;
    /**
     * TOP_END and TOP_START (2131230740 and 2131230741) are placed by name among the text fields,
     * but by value they sit just below ThreeBounce (2131230742).
     */
    public static final int TOP_END = 2131230740;
    public static final int textinput_counter = 2131231068;
    public static final int textinput_error = 2131231069;
    public static final int textinput_helper_text = 2131231070;
    public static final int TOP_START = 2131230741;
    public static final int texture_view = 2131231071;
    public static final int time = 2131231072;
    /**
     * timepicker gets 2131231073 in the static block, between the inline time (2131231072) and
     * title (2131231074).
     */
    public static final int timepicker;
    public static final int title = 2131231074;
    public static final int titleDividerNoCustom = 2131231075;
    public static final int title_template = 2131231076;
    /**
     * tl_tabs and toolbar take 2131231077 and 2131231078 from the static block, and top resumes
     * the inline style at 2131231079.
     */
    public static final int tl_tabs;
    public static final int toolbar;
    public static final int top = 2131231079;
    public static final int topPanel = 2131231080;
    public static final int touch_outside = 2131231081;
    public static final int transition_current_scene = 2131231082;
    public static final int transition_layout_save = 2131231083;
    public static final int transition_position = 2131231084;
    public static final int transition_scene_layoutid_cache = 2131231085;
    public static final int transition_transform = 2131231086;
    /**
     * tv_description through tv_version are nine blank finals valued 2131231087 to 2131231095 in
     * declaration order. The next field, unchecked, continues inline at 2131231096.
     */
    public static final int tv_description;
    public static final int tv_duration;
    public static final int tv_empty;
    public static final int tv_icon;
    public static final int tv_name;
    public static final int tv_size;
    public static final int tv_tags;
    public static final int tv_timer;
    public static final int tv_version;
    public static final int unchecked = 2131231096;
    public static final int uniform = 2131231097;
    public static final int unlabeled = 2131231098;
    public static final int up = 2131231099;
    public static final int view_offset_helper = 2131231101;
    public static final int visible = 2131231102;
    /**
     * vp_container (2131231103) is the last blank final in the list. A new field of this kind
     * needs a declaration without an initializer here plus exactly one assignment in the static
     * block.
     */
    public static final int vp_container;
    public static final int when_playing = 2131231104;
    public static final int wide = 2131231105;
    public static final int wrap_content = 2131231107;
    /**
     * zoom, at 2131231108, holds the highest value in this class.
     */
    public static final int zoom = 2131231108;

    // Assigned here rather than inline so these are not compile-time constants.
    static {
        // Runs once, when ViewIds is first initialised, for example on the first read of any blank
        // final. The assignments can be in any order because none reads another field, but each
        // blank final declared above must be assigned here exactly once.
        action_mode_close_button = 2131230794;
        ad_banner = 2131230798;
        button_delete = 2131230817;
        cb_selected = 2131230820;
        edittext = 2131230855;
        edittext1 = 2131230856;
        fab_recording = 2131230886;
        ibt_stop = 2131230905;
        ibt_toggle = 2131230906;
        imageview1 = 2131230912;
        iv_favicon = 2131230916;
        iv_favorite = 2131230917;
        iv_playing = 2131230918;
        ll_buttons = 2131230927;
        ll_policy = 2131230930;
        ll_theme = 2131230931;
        menu_cancel = 2131230936;
        menu_delete = 2131230937;
        menu_recorded = 2131230938;
        menu_search = 2131230939;
        menu_settings = 2131230940;
        // Each value in this block sits in the same ascending run as the inline fields;
        // recycler_view's 2131230992, for example, falls between the inline radio and right.
        recycler_view = 2131230992;
        rl_item = 2131230996;
        rl_player = 2131230997;
        rl_timer = 2131230998;
        sc_timer = 2131231002;
        sc_wifi = 2131231003;
        settings_tv_theme = 2131231023;
        spin_kit = 2131231037;
        timepicker = 2131231073;
        tl_tabs = 2131231077;
        toolbar = 2131231078;
        tv_description = 2131231087;
        tv_duration = 2131231088;
        tv_empty = 2131231089;
        tv_icon = 2131231090;
        tv_name = 2131231091;
        tv_size = 2131231092;
        tv_tags = 2131231093;
        tv_timer = 2131231094;
        tv_version = 2131231095;
        // This is the last assignment. Once the block finishes, no blank final can be reassigned,
        // so every later read returns these values.
        vp_container = 2131231103;
    }
}
