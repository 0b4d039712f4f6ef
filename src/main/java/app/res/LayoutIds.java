/*
 * Holds named int resource ids for layouts as compile-time constants. The Javadoc calls them
 * 布局资源id, meaning layout resource ids. Each value is a hex literal whose upper half is 0x7f0b,
 * which keeps it apart from the 0x7f0c values in DrawableIds. The values rise strictly in the same
 * order as the sorted names, so no two constants here share a value. As static final ints set from
 * literals, the numbers are copied into any class that uses them at compile time. Editing a value
 * therefore needs those classes rebuilt before the change is seen.
 */
package app.res;

/**
 * 布局资源id.
 */
public final class LayoutIds
{
    /**
     * A name that starts with an underscore followed by more characters is a legal Java
     * identifier. Because '_' sorts before lowercase letters, the _xpopup entries come first and
     * take the lowest values, 0x7f0b0000 through 0x7f0b0010, with no gaps between them.
     */
    public static final int _xpopup_adapter_text = 0x7f0b0000;

    public static final int _xpopup_adapter_text_match = 0x7f0b0001;

    public static final int _xpopup_attach_impl_list = 0x7f0b0002;

    public static final int _xpopup_attach_popup_view = 0x7f0b0003;

    public static final int _xpopup_bottom_impl_list = 0x7f0b0004;

    public static final int _xpopup_bottom_popup_view = 0x7f0b0005;

    public static final int _xpopup_bubble_attach_popup_view = 0x7f0b0006;

    public static final int _xpopup_center_impl_confirm = 0x7f0b0007;

    public static final int _xpopup_center_impl_list = 0x7f0b0008;

    public static final int _xpopup_center_impl_loading = 0x7f0b0009;

    public static final int _xpopup_center_popup_view = 0x7f0b000a;

    public static final int _xpopup_divider = 0x7f0b000b;

    public static final int _xpopup_drawer_popup_view = 0x7f0b000c;

    public static final int _xpopup_fullscreen_popup_view = 0x7f0b000d;

    public static final int _xpopup_image_viewer_popup_view = 0x7f0b000e;

    public static final int _xpopup_partshadow_popup_view = 0x7f0b000f;

    public static final int _xpopup_position_popup_view = 0x7f0b0010;

    /**
     * The abc_ run continues straight on from the last _xpopup value. It covers 0x7f0b0011 up to
     * abc_tooltip at 0x7f0b002c, again with no gaps.
     */
    public static final int abc_action_bar_title_item = 0x7f0b0011;

    public static final int abc_action_bar_up_container = 0x7f0b0012;

    public static final int abc_action_menu_item_layout = 0x7f0b0013;

    public static final int abc_action_menu_layout = 0x7f0b0014;

    public static final int abc_action_mode_bar = 0x7f0b0015;

    public static final int abc_action_mode_close_item_material = 0x7f0b0016;

    public static final int abc_activity_chooser_view = 0x7f0b0017;

    public static final int abc_activity_chooser_view_list_item = 0x7f0b0018;

    public static final int abc_alert_dialog_button_bar_material = 0x7f0b0019;

    public static final int abc_alert_dialog_material = 0x7f0b001a;

    public static final int abc_alert_dialog_title_material = 0x7f0b001b;

    public static final int abc_cascading_menu_item_layout = 0x7f0b001c;

    public static final int abc_dialog_title_material = 0x7f0b001d;

    public static final int abc_expanded_menu_layout = 0x7f0b001e;

    public static final int abc_list_menu_item_checkbox = 0x7f0b001f;

    public static final int abc_list_menu_item_icon = 0x7f0b0020;

    public static final int abc_list_menu_item_layout = 0x7f0b0021;

    public static final int abc_list_menu_item_radio = 0x7f0b0022;

    public static final int abc_popup_menu_header_item_layout = 0x7f0b0023;

    public static final int abc_popup_menu_item_layout = 0x7f0b0024;

    public static final int abc_screen_content_include = 0x7f0b0025;

    public static final int abc_screen_simple = 0x7f0b0026;

    public static final int abc_screen_simple_overlay_action_mode = 0x7f0b0027;

    public static final int abc_screen_toolbar = 0x7f0b0028;

    public static final int abc_search_dropdown_item_icons_2line = 0x7f0b0029;

    public static final int abc_search_view = 0x7f0b002a;

    public static final int abc_select_dialog_material = 0x7f0b002b;

    public static final int abc_tooltip = 0x7f0b002c;

    /**
     * After abc_tooltip at 0x7f0b002c the next value here is 0x7f0b0030, so the three values in
     * between belong to no constant in this class. Ids must be taken from the fields, not counted
     * from neighbours.
     */
    public static final int activity_camera_cropper = 0x7f0b0030;

    public static final int activity_environment_config = 0x7f0b0035;

    public static final int activity_image_select = 0x7f0b0040;

    public static final int activity_preview = 0x7f0b004a;

    public static final int activity_scan = 0x7f0b004b;

    public static final int activity_take_photo = 0x7f0b004e;

    public static final int activity_take_photo_with_crop = 0x7f0b004f;

    public static final int activity_take_photo_x = 0x7f0b0050;

    public static final int activity_take_video = 0x7f0b0051;

    public static final int activity_take_video_review = 0x7f0b0052;

    public static final int activity_take_video_x = 0x7f0b0053;

    /**
     * adapter_folder is 0x7f0b005a while activity_take_video_x is 0x7f0b0053. This is another
     * jump, showing that alphabetical neighbours are not always one apart.
     */
    public static final int adapter_folder = 0x7f0b005a;

    public static final int adapter_images_item = 0x7f0b005b;

    public static final int brvah_quick_view_load_more = 0x7f0b005f;

    public static final int camera_container_layout = 0x7f0b0060;

    public static final int common_progress_dialog_layout = 0x7f0b0061;

    public static final int crop_image_view = 0x7f0b0062;

    public static final int custom_dialog = 0x7f0b0063;

    public static final int design_bottom_navigation_item = 0x7f0b0064;

    public static final int design_bottom_sheet_dialog = 0x7f0b0065;

    public static final int design_layout_snackbar = 0x7f0b0066;

    public static final int design_layout_snackbar_include = 0x7f0b0067;

    public static final int design_layout_tab_icon = 0x7f0b0068;

    public static final int design_layout_tab_text = 0x7f0b0069;

    public static final int design_menu_item_action_area = 0x7f0b006a;

    public static final int design_navigation_item = 0x7f0b006b;

    public static final int design_navigation_item_header = 0x7f0b006c;

    public static final int design_navigation_item_separator = 0x7f0b006d;

    public static final int design_navigation_item_subheader = 0x7f0b006e;

    public static final int design_navigation_menu = 0x7f0b006f;

    public static final int design_navigation_menu_item = 0x7f0b0070;

    public static final int design_text_input_end_icon = 0x7f0b0071;

    public static final int design_text_input_start_icon = 0x7f0b0072;

    public static final int dialog_audio_cover = 0x7f0b0073;

    public static final int dialog_audio_record_view = 0x7f0b0074;

    public static final int dialog_image_select = 0x7f0b0078;

    public static final int dialog_version_update = 0x7f0b007d;

    /**
     * fragment_preview is 0x7f0b00b4, far above dialog_version_update at 0x7f0b007d. The stretch
     * between them has no constants here.
     */
    public static final int fragment_preview = 0x7f0b00b4;

    public static final int fragment_selector = 0x7f0b00b6;

    public static final int item_bottom_dialog = 0x7f0b00d8;

    public static final int item_common_search_view = 0x7f0b00db;

    public static final int item_custom_keyboard_key = 0x7f0b00de;

    public static final int item_custom_keyboard_view = 0x7f0b00df;

    public static final int item_down_select_popup = 0x7f0b00e0;

    /**
     * item_pic jumps from item_down_select_popup at 0x7f0b00e0 to 0x7f0b011a. Code that assumes
     * item_ layouts sit close together in number would be wrong.
     */
    public static final int item_pic = 0x7f0b011a;

    public static final int item_popup = 0x7f0b011b;

    public static final int item_preview = 0x7f0b011e;

    public static final int item_refresh_recyclerview = 0x7f0b0121;

    public static final int layout_circle_audio_play_view_with_duration = 0x7f0b0146;

    /**
     * The name is used as it stands. Its value is one above the with_duration variant, so the two
     * are distinct layouts.
     */
    public static final int layout_circle_audio_play_view_with_out_duraticon = 0x7f0b0147;

    public static final int layout_common_audio_record_view = 0x7f0b0148;

    public static final int layout_common_dialog = 0x7f0b0149;

    public static final int layout_common_header_view = 0x7f0b014a;

    public static final int layout_common_load_view = 0x7f0b014b;

    public static final int layout_common_progress_view = 0x7f0b014c;

    public static final int layout_context_popup = 0x7f0b014d;

    public static final int layout_down_select_popup = 0x7f0b014e;

    /**
     * layout_empty_view_new, _student and _teacher take three consecutive values, 0x7f0b0150 to
     * 0x7f0b0152. layout_down_select_popup before them is 0x7f0b014e, so 0x7f0b014f is skipped.
     */
    public static final int layout_empty_view_new = 0x7f0b0150;

    public static final int layout_empty_view_student = 0x7f0b0151;

    public static final int layout_empty_view_teacher = 0x7f0b0152;

    public static final int layout_hor_audio_play_view = 0x7f0b0159;

    public static final int layout_no_data_tip = 0x7f0b015e;

    public static final int layout_popup_menu = 0x7f0b0166;

    public static final int layout_popup_middle = 0x7f0b0167;

    public static final int layout_popup_middle_multi = 0x7f0b0168;

    public static final int layout_popup_right = 0x7f0b0169;

    public static final int layout_toast = 0x7f0b016c;

    public static final int material_chip_input_combo = 0x7f0b016f;

    public static final int material_clock_display = 0x7f0b0170;

    public static final int material_clock_display_divider = 0x7f0b0171;

    public static final int material_clock_period_toggle = 0x7f0b0172;

    public static final int material_clock_period_toggle_land = 0x7f0b0173;

    public static final int material_clockface_textview = 0x7f0b0174;

    public static final int material_clockface_view = 0x7f0b0175;

    public static final int material_radial_view_group = 0x7f0b0176;

    public static final int material_textinput_timepicker = 0x7f0b0177;

    public static final int material_time_chip = 0x7f0b0178;

    public static final int material_time_input = 0x7f0b0179;

    public static final int material_timepicker = 0x7f0b017a;

    public static final int material_timepicker_dialog = 0x7f0b017b;

    public static final int material_timepicker_textinput_display = 0x7f0b017c;

    /**
     * The mtrl_ entries start at 0x7f0b0196, a jump from material_timepicker_textinput_display at
     * 0x7f0b017c. From here they run without gaps to 0x7f0b01b1.
     */
    public static final int mtrl_alert_dialog = 0x7f0b0196;

    public static final int mtrl_alert_dialog_actions = 0x7f0b0197;

    public static final int mtrl_alert_dialog_title = 0x7f0b0198;

    public static final int mtrl_alert_select_dialog_item = 0x7f0b0199;

    public static final int mtrl_alert_select_dialog_multichoice = 0x7f0b019a;

    public static final int mtrl_alert_select_dialog_singlechoice = 0x7f0b019b;

    public static final int mtrl_calendar_day = 0x7f0b019c;

    public static final int mtrl_calendar_day_of_week = 0x7f0b019d;

    public static final int mtrl_calendar_days_of_week = 0x7f0b019e;

    public static final int mtrl_calendar_horizontal = 0x7f0b019f;

    public static final int mtrl_calendar_month = 0x7f0b01a0;

    public static final int mtrl_calendar_month_labeled = 0x7f0b01a1;

    public static final int mtrl_calendar_month_navigation = 0x7f0b01a2;

    public static final int mtrl_calendar_months = 0x7f0b01a3;

    public static final int mtrl_calendar_vertical = 0x7f0b01a4;

    public static final int mtrl_calendar_year = 0x7f0b01a5;

    public static final int mtrl_layout_snackbar = 0x7f0b01a6;

    public static final int mtrl_layout_snackbar_include = 0x7f0b01a7;

    public static final int mtrl_picker_actions = 0x7f0b01a8;

    public static final int mtrl_picker_dialog = 0x7f0b01a9;

    public static final int mtrl_picker_fullscreen = 0x7f0b01aa;

    public static final int mtrl_picker_header_dialog = 0x7f0b01ab;

    public static final int mtrl_picker_header_fullscreen = 0x7f0b01ac;

    public static final int mtrl_picker_header_selection_text = 0x7f0b01ad;

    public static final int mtrl_picker_header_title_text = 0x7f0b01ae;

    public static final int mtrl_picker_header_toggle = 0x7f0b01af;

    public static final int mtrl_picker_text_input_date = 0x7f0b01b0;

    public static final int mtrl_picker_text_input_date_range = 0x7f0b01b1;

    /**
     * The notification_ entries continue straight on from the mtrl_ ones, covering 0x7f0b01b2
     * through 0x7f0b01c0 one after another.
     */
    public static final int notification_action = 0x7f0b01b2;

    public static final int notification_action_tombstone = 0x7f0b01b3;

    public static final int notification_media_action = 0x7f0b01b4;

    public static final int notification_media_cancel_action = 0x7f0b01b5;

    public static final int notification_template_big_media = 0x7f0b01b6;

    public static final int notification_template_big_media_custom = 0x7f0b01b7;

    public static final int notification_template_big_media_narrow = 0x7f0b01b8;

    public static final int notification_template_big_media_narrow_custom = 0x7f0b01b9;

    public static final int notification_template_custom_big = 0x7f0b01ba;

    public static final int notification_template_icon_group = 0x7f0b01bb;

    public static final int notification_template_lines_media = 0x7f0b01bc;

    public static final int notification_template_media = 0x7f0b01bd;

    public static final int notification_template_media_custom = 0x7f0b01be;

    public static final int notification_template_part_chronometer = 0x7f0b01bf;

    public static final int notification_template_part_time = 0x7f0b01c0;

    public static final int pager_navigator_layout = 0x7f0b01c1;

    public static final int pager_navigator_layout_no_scroll = 0x7f0b01c2;

    /**
     * picker_activity_crop is 0x7f0b01c4 while pager_navigator_layout_no_scroll is 0x7f0b01c2. One
     * value in between is skipped, and the picker_ run then continues without gaps to 0x7f0b01d4.
     */
    public static final int picker_activity_crop = 0x7f0b01c4;

    public static final int picker_activity_crop_cover = 0x7f0b01c5;

    public static final int picker_activity_fragment_wrapper = 0x7f0b01c6;

    public static final int picker_activity_multi_crop = 0x7f0b01c7;

    public static final int picker_activity_multipick = 0x7f0b01c8;

    public static final int picker_activity_preview = 0x7f0b01c9;

    public static final int picker_default_bottombar = 0x7f0b01ca;

    public static final int picker_default_titlebar = 0x7f0b01cb;

    public static final int picker_folder_item = 0x7f0b01cc;

    public static final int picker_image_grid_item = 0x7f0b01cd;

    public static final int picker_item = 0x7f0b01ce;

    public static final int picker_item_camera = 0x7f0b01cf;

    public static final int picker_item_image_set = 0x7f0b01d0;

    public static final int picker_item_root = 0x7f0b01d1;

    public static final int picker_redbook_titlebar = 0x7f0b01d2;

    public static final int picker_wx_crop_titlebar = 0x7f0b01d3;

    public static final int picker_wx_preview_bottombar = 0x7f0b01d4;

    /**
     * select_dialog_item_material jumps to 0x7f0b01da from picker_wx_preview_bottombar at
     * 0x7f0b01d4.
     */
    public static final int select_dialog_item_material = 0x7f0b01da;

    public static final int select_dialog_multichoice_material = 0x7f0b01db;

    public static final int select_dialog_singlechoice_material = 0x7f0b01dc;

    public static final int support_simple_spinner_dropdown_item = 0x7f0b01dd;

    /**
     * The test_ and text_view_ entries fill 0x7f0b01de through 0x7f0b01eb without gaps.
     */
    public static final int test_action_chip = 0x7f0b01de;

    public static final int test_chip_zero_corner_radius = 0x7f0b01df;

    public static final int test_design_checkbox = 0x7f0b01e0;

    public static final int test_design_radiobutton = 0x7f0b01e1;

    public static final int test_reflow_chipgroup = 0x7f0b01e2;

    public static final int test_toolbar = 0x7f0b01e3;

    public static final int test_toolbar_custom_background = 0x7f0b01e4;

    public static final int test_toolbar_elevation = 0x7f0b01e5;

    public static final int test_toolbar_surface = 0x7f0b01e6;

    public static final int text_view_with_line_height_from_appearance = 0x7f0b01e7;

    public static final int text_view_with_line_height_from_layout = 0x7f0b01e8;

    public static final int text_view_with_line_height_from_style = 0x7f0b01e9;

    public static final int text_view_with_theme_line_height = 0x7f0b01ea;

    public static final int text_view_without_line_height = 0x7f0b01eb;

    /**
     * view_header jumps to 0x7f0b01f3 from text_view_without_line_height at 0x7f0b01eb.
     */
    public static final int view_header = 0x7f0b01f3;

    /**
     * The highest value in this class, 0x7f0b01fa. It stays below 0x7fffffff, so every id here is
     * a positive int.
     */
    public static final int zxl_capture = 0x7f0b01fa;

    /**
     * Being private, this constructor stops any code outside the class from creating an instance.
     * Callers only read the static fields.
     */
    private LayoutIds() {
    }
}
