/*
 * Holds integer Android resource ids for layouts as static final fields of a final class with a
 * private constructor, read directly as Layout.name. Most fields are constants set at the
 * declaration, and the compiler copies them into any class that reads them. The thirty-three blank
 * fields get their values in the static initializer at the end, so reads of them go through this
 * class at run time and trigger its one-time initialization. Values increase strictly down the
 * file, in alphabetical order of the names, with gaps between some neighbours.
 */
package com.brasavia.word;

/**
 * Final with only static members, so it can neither be subclassed nor given new behaviour; it only
 * hands out numbers.
 */
public final class Layout {

  // aapt resource value: 0x7f0c0000
  public static final int _xpopup_adapter_text = 2131427328;

  // aapt resource value: 0x7f0c0001
  public static final int _xpopup_adapter_text_match = 2131427329;

  // aapt resource value: 0x7f0c0002
  public static final int _xpopup_attach_impl_list = 2131427330;

  // aapt resource value: 0x7f0c0003
  public static final int _xpopup_attach_popup_view = 2131427331;

  // aapt resource value: 0x7f0c0004
  public static final int _xpopup_bottom_impl_list = 2131427332;

  // aapt resource value: 0x7f0c0005
  public static final int _xpopup_bottom_popup_view = 2131427333;

  // aapt resource value: 0x7f0c0006
  public static final int _xpopup_bubble_attach_popup_view = 2131427334;

  // aapt resource value: 0x7f0c0007
  public static final int _xpopup_center_impl_confirm = 2131427335;

  // aapt resource value: 0x7f0c0008
  public static final int _xpopup_center_impl_list = 2131427336;

  // aapt resource value: 0x7f0c0009
  public static final int _xpopup_center_impl_loading = 2131427337;

  // aapt resource value: 0x7f0c000a
  public static final int _xpopup_center_popup_view = 2131427338;

  // aapt resource value: 0x7f0c000b
  public static final int _xpopup_divider = 2131427339;

  // aapt resource value: 0x7f0c000c
  public static final int _xpopup_drawer_popup_view = 2131427340;

  // aapt resource value: 0x7f0c000d
  public static final int _xpopup_fullscreen_popup_view = 2131427341;

  // aapt resource value: 0x7f0c000e
  public static final int _xpopup_image_viewer_popup_view = 2131427342;

  // aapt resource value: 0x7f0c000f
  public static final int _xpopup_partshadow_popup_view = 2131427343;

  // aapt resource value: 0x7f0c0010
  public static final int _xpopup_position_popup_view = 2131427344;

  // aapt resource value: 0x7f0c0011
  public static final int abc_action_bar_title_item = 2131427345;

  // aapt resource value: 0x7f0c0012
  public static final int abc_action_bar_up_container = 2131427346;

  // aapt resource value: 0x7f0c0013
  public static final int abc_action_menu_item_layout = 2131427347;

  // aapt resource value: 0x7f0c0014
  public static final int abc_action_menu_layout = 2131427348;

  // aapt resource value: 0x7f0c0015
  public static final int abc_action_mode_bar = 2131427349;

  // aapt resource value: 0x7f0c0016
  public static final int abc_action_mode_close_item_material = 2131427350;

  // aapt resource value: 0x7f0c0017
  public static final int abc_activity_chooser_view = 2131427351;

  // aapt resource value: 0x7f0c0018
  public static final int abc_activity_chooser_view_list_item = 2131427352;

  // aapt resource value: 0x7f0c0019
  public static final int abc_alert_dialog_button_bar_material = 2131427353;

  // aapt resource value: 0x7f0c001a
  public static final int abc_alert_dialog_material = 2131427354;

  // aapt resource value: 0x7f0c001b
  public static final int abc_alert_dialog_title_material = 2131427355;

  // aapt resource value: 0x7f0c001c
  public static final int abc_cascading_menu_item_layout = 2131427356;

  // aapt resource value: 0x7f0c001d
  public static final int abc_dialog_title_material = 2131427357;

  // aapt resource value: 0x7f0c001e
  public static final int abc_expanded_menu_layout = 2131427358;

  // aapt resource value: 0x7f0c001f
  public static final int abc_list_menu_item_checkbox = 2131427359;

  // aapt resource value: 0x7f0c0020
  public static final int abc_list_menu_item_icon = 2131427360;

  // aapt resource value: 0x7f0c0021
  public static final int abc_list_menu_item_layout = 2131427361;

  // aapt resource value: 0x7f0c0022
  public static final int abc_list_menu_item_radio = 2131427362;

  // aapt resource value: 0x7f0c0023
  public static final int abc_popup_menu_header_item_layout = 2131427363;

  // aapt resource value: 0x7f0c0024
  public static final int abc_popup_menu_item_layout = 2131427364;

  // aapt resource value: 0x7f0c0025
  public static final int abc_screen_content_include = 2131427365;

  // aapt resource value: 0x7f0c0026
  public static final int abc_screen_simple = 2131427366;

  // aapt resource value: 0x7f0c0027
  public static final int abc_screen_simple_overlay_action_mode = 2131427367;

  // aapt resource value: 0x7f0c0028
  public static final int abc_screen_toolbar = 2131427368;

  // aapt resource value: 0x7f0c0029
  public static final int abc_search_dropdown_item_icons_2line = 2131427369;

  // aapt resource value: 0x7f0c002a
  public static final int abc_search_view = 2131427370;

  // aapt resource value: 0x7f0c002b
  public static final int abc_select_dialog_material = 2131427371;

  // aapt resource value: 0x7f0c002c
  public static final int abc_tooltip = 2131427372;

  /**
   * The commented block above runs from 0x7f0c0000, which is 2131427328, up to 0x7f0c002c, which
   * is 2131427328 + 44 = 2131427372. This field continues the ascending order at 2131427381, nine
   * above abc_tooltip.
   */
  public static final int activity_environment_config = 2131427381;

  public static final int activity_scan = 2131427403;

  /**
   * Blank final assigned 2131427416 in the static initializer, which places it between
   * activity_scan at 2131427403 and brvah_quick_view_load_more at 2131427423. A reader therefore
   * sees the value through this class at run time rather than as a copied constant.
   */
  public static final int activity_word_dictation;

  /**
   * Constant field: a class that reads it keeps 2131427423 in its own compiled code, so changing
   * this number takes effect in that class only once it is recompiled.
   */
  public static final int brvah_quick_view_load_more = 2131427423;

  public static final int common_progress_dialog_layout = 2131427425;

  public static final int custom_dialog = 2131427427;

  public static final int design_bottom_navigation_item = 2131427428;

  public static final int design_bottom_sheet_dialog = 2131427429;

  public static final int design_layout_snackbar = 2131427430;

  public static final int design_layout_snackbar_include = 2131427431;

  public static final int design_layout_tab_icon = 2131427432;

  public static final int design_layout_tab_text = 2131427433;

  public static final int design_menu_item_action_area = 2131427434;

  public static final int design_navigation_item = 2131427435;

  public static final int design_navigation_item_header = 2131427436;

  public static final int design_navigation_item_separator = 2131427437;

  public static final int design_navigation_item_subheader = 2131427438;

  public static final int design_navigation_menu = 2131427439;

  public static final int design_navigation_menu_item = 2131427440;

  public static final int design_text_input_end_icon = 2131427441;

  public static final int design_text_input_start_icon = 2131427442;

  public static final int dialog_audio_cover = 2131427443;

  public static final int dialog_audio_record_view = 2131427444;

  /**
   * dialog_begin_ques and dialog_delete_word get 2131427446 and 2131427447 in the static block.
   * They sit between dialog_audio_record_view at 2131427444 and dialog_image_select at 2131427448,
   * so the two kinds of field interleave in one ascending sequence.
   */
  public static final int dialog_begin_ques;

  public static final int dialog_delete_word;

  public static final int dialog_image_select = 2131427448;

  public static final int dialog_initial_guide;

  public static final int dialog_version_update = 2131427453;

  /**
   * Every fragment_ field is blank and set in the static initializer. Their values range from
   * 2131427459 for fragment_book_select to 2131427526 for fragment_wrong_word_book, with a jump of
   * 53 between fragment_book_select and fragment_study_list.
   */
  public static final int fragment_book_select;

  public static final int fragment_study_list;

  public static final int fragment_study_ques_add;

  public static final int fragment_unit_selection;

  public static final int fragment_word_error_report;

  public static final int fragment_word_learing;

  public static final int fragment_word_main;

  public static final int fragment_word_report;

  public static final int fragment_word_setting;

  public static final int fragment_wrong_word_book;

  /**
   * Blank final set to 2131427543, one below item_bottom_dialog at 2131427544, which is a
   * constant.
   */
  public static final int item_book_select;

  public static final int item_bottom_dialog = 2131427544;

  public static final int item_common_search_view = 2131427547;

  /**
   * Set to 2131427550 in the static block, one below the constant item_custom_keyboard_view at
   * 2131427551. Neighbouring ids can therefore differ in how callers pick them up.
   */
  public static final int item_custom_keyboard_key;

  public static final int item_custom_keyboard_view = 2131427551;

  public static final int item_down_select_popup = 2131427552;

  public static final int item_english_keyboard_view;

  public static final int item_popup = 2131427611;

  public static final int item_popup_icon = 2131427612;

  /**
   * item_popup, item_popup_icon and item_popup_word hold the consecutive values 2131427611,
   * 2131427612 and 2131427613. Only item_popup_word is assigned in the static initializer.
   */
  public static final int item_popup_word;

  public static final int item_refresh_recyclerview = 2131427617;

  /**
   * Starts a run of blank fields, from item_spelling_view at 2131427625 to item_wrong_word_book at
   * 2131427646. Because they are not constant expressions, none of them can appear as a case label
   * in a switch on a layout id.
   */
  public static final int item_spelling_view;

  public static final int item_study_list;

  public static final int item_study_ques;

  public static final int item_unit_selection;

  public static final int item_word_custom_choice_child;

  public static final int item_word_error;

  public static final int item_word_report;

  public static final int item_word_search_view;

  public static final int item_word_tab_layout;

  public static final int item_word_tag_select;

  public static final int item_wrong_word_book;

  /**
   * The layout_ constants resume at 2131427654, eight above item_wrong_word_book at 2131427646.
   */
  public static final int layout_circle_audio_play_view_with_duration = 2131427654;

  public static final int layout_circle_audio_play_view_with_out_duraticon = 2131427655;

  public static final int layout_common_audio_record_view = 2131427656;

  public static final int layout_common_dialog = 2131427657;

  public static final int layout_common_header_view = 2131427658;

  public static final int layout_common_load_view = 2131427659;

  public static final int layout_common_progress_view = 2131427660;

  public static final int layout_context_popup = 2131427661;

  public static final int layout_down_select_popup = 2131427662;

  public static final int layout_empty_view_new = 2131427664;

  public static final int layout_empty_view_student = 2131427665;

  public static final int layout_empty_view_teacher = 2131427666;

  public static final int layout_hor_audio_play_view = 2131427673;

  public static final int layout_no_data_tip = 2131427678;

  public static final int layout_pop_right_text = 2131427683;

  /**
   * layout_popup and layout_popup_item take 2131427684 and 2131427685 from the static block. They
   * fill the gap between layout_pop_right_text at 2131427683 and layout_popup_menu at 2131427686.
   */
  public static final int layout_popup;

  public static final int layout_popup_item;

  public static final int layout_popup_menu = 2131427686;

  public static final int layout_popup_middle = 2131427687;

  public static final int layout_popup_middle_multi = 2131427688;

  public static final int layout_popup_right = 2131427689;

  /**
   * Assigned 2131427691 in the static initializer, directly below layout_toast at 2131427692.
   */
  public static final int layout_tag_view;

  public static final int layout_toast = 2131427692;

  /**
   * From here to the end, the fields are constants apart from popup_word_tag_view.
   */
  public static final int material_chip_input_combo = 2131427695;

  public static final int material_clock_display = 2131427696;

  public static final int material_clock_display_divider = 2131427697;

  public static final int material_clock_period_toggle = 2131427698;

  public static final int material_clock_period_toggle_land = 2131427699;

  public static final int material_clockface_textview = 2131427700;

  public static final int material_clockface_view = 2131427701;

  public static final int material_radial_view_group = 2131427702;

  public static final int material_textinput_timepicker = 2131427703;

  public static final int material_time_chip = 2131427704;

  public static final int material_time_input = 2131427705;

  public static final int material_timepicker = 2131427706;

  public static final int material_timepicker_dialog = 2131427707;

  public static final int material_timepicker_textinput_display = 2131427708;

  /**
   * mtrl_alert_dialog at 2131427734 is 26 above material_timepicker_textinput_display at
   * 2131427708. The mtrl_ ids then rise by one per field through mtrl_picker_text_input_date_range
   * at 2131427761.
   */
  public static final int mtrl_alert_dialog = 2131427734;

  public static final int mtrl_alert_dialog_actions = 2131427735;

  public static final int mtrl_alert_dialog_title = 2131427736;

  public static final int mtrl_alert_select_dialog_item = 2131427737;

  public static final int mtrl_alert_select_dialog_multichoice = 2131427738;

  public static final int mtrl_alert_select_dialog_singlechoice = 2131427739;

  public static final int mtrl_calendar_day = 2131427740;

  public static final int mtrl_calendar_day_of_week = 2131427741;

  public static final int mtrl_calendar_days_of_week = 2131427742;

  public static final int mtrl_calendar_horizontal = 2131427743;

  public static final int mtrl_calendar_month = 2131427744;

  public static final int mtrl_calendar_month_labeled = 2131427745;

  public static final int mtrl_calendar_month_navigation = 2131427746;

  public static final int mtrl_calendar_months = 2131427747;

  public static final int mtrl_calendar_vertical = 2131427748;

  public static final int mtrl_calendar_year = 2131427749;

  public static final int mtrl_layout_snackbar = 2131427750;

  public static final int mtrl_layout_snackbar_include = 2131427751;

  public static final int mtrl_picker_actions = 2131427752;

  public static final int mtrl_picker_dialog = 2131427753;

  public static final int mtrl_picker_fullscreen = 2131427754;

  public static final int mtrl_picker_header_dialog = 2131427755;

  public static final int mtrl_picker_header_fullscreen = 2131427756;

  public static final int mtrl_picker_header_selection_text = 2131427757;

  public static final int mtrl_picker_header_title_text = 2131427758;

  public static final int mtrl_picker_header_toggle = 2131427759;

  public static final int mtrl_picker_text_input_date = 2131427760;

  public static final int mtrl_picker_text_input_date_range = 2131427761;

  /**
   * The notification_ ids continue the run without a gap, starting at 2131427762, one above
   * mtrl_picker_text_input_date_range.
   */
  public static final int notification_action = 2131427762;

  public static final int notification_action_tombstone = 2131427763;

  public static final int notification_media_action = 2131427764;

  public static final int notification_media_cancel_action = 2131427765;

  public static final int notification_template_big_media = 2131427766;

  public static final int notification_template_big_media_custom = 2131427767;

  public static final int notification_template_big_media_narrow = 2131427768;

  public static final int notification_template_big_media_narrow_custom = 2131427769;

  public static final int notification_template_custom_big = 2131427770;

  public static final int notification_template_icon_group = 2131427771;

  public static final int notification_template_lines_media = 2131427772;

  public static final int notification_template_media = 2131427773;

  public static final int notification_template_media_custom = 2131427774;

  public static final int notification_template_part_chronometer = 2131427775;

  public static final int notification_template_part_time = 2131427776;

  public static final int pager_navigator_layout = 2131427777;

  public static final int pager_navigator_layout_no_scroll = 2131427778;

  /**
   * The last blank field, assigned 2131427797 in the static initializer, between
   * pager_navigator_layout_no_scroll at 2131427778 and select_dialog_item_material at 2131427802.
   */
  public static final int popup_word_tag_view;

  public static final int select_dialog_item_material = 2131427802;

  public static final int select_dialog_multichoice_material = 2131427803;

  public static final int select_dialog_singlechoice_material = 2131427804;

  public static final int support_simple_spinner_dropdown_item = 2131427805;

  /**
   * The test_ and text_view_ ids form a single run, from 2131427806 up to 2131427819.
   */
  public static final int test_action_chip = 2131427806;

  public static final int test_chip_zero_corner_radius = 2131427807;

  public static final int test_design_checkbox = 2131427808;

  public static final int test_design_radiobutton = 2131427809;

  public static final int test_reflow_chipgroup = 2131427810;

  public static final int test_toolbar = 2131427811;

  public static final int test_toolbar_custom_background = 2131427812;

  public static final int test_toolbar_elevation = 2131427813;

  public static final int test_toolbar_surface = 2131427814;

  public static final int text_view_with_line_height_from_appearance = 2131427815;

  public static final int text_view_with_line_height_from_layout = 2131427816;

  public static final int text_view_with_line_height_from_style = 2131427817;

  public static final int text_view_with_theme_line_height = 2131427818;

  public static final int text_view_without_line_height = 2131427819;

  public static final int view_header = 2131427827;

  /**
   * Highest id in the class, 2131427834. Any field inserted after it in alphabetical order would
   * need a larger value to keep the ordering the rest of the file follows.
   */
  public static final int zxl_capture = 2131427834;

  // Assigned here so these ids are not inlined as compile-time constants.
  static {
    // Assignments run once, in declaration order, when the class is first initialized. The
    // compiler requires that each blank final above gets exactly one of them here.
    activity_word_dictation = 2131427416;
    dialog_begin_ques = 2131427446;
    dialog_delete_word = 2131427447;
    dialog_initial_guide = 2131427449;
    fragment_book_select = 2131427459;
    fragment_study_list = 2131427512;
    fragment_study_ques_add = 2131427513;
    fragment_unit_selection = 2131427518;
    fragment_word_error_report = 2131427521;
    fragment_word_learing = 2131427522;
    fragment_word_main = 2131427523;
    fragment_word_report = 2131427524;
    fragment_word_setting = 2131427525;
    fragment_wrong_word_book = 2131427526;
    item_book_select = 2131427543;
    // item_custom_keyboard_key is set to 2131427550 between item_book_select at 2131427543 and
    // item_english_keyboard_view at 2131427554. Its value does not come from the order of lines in
    // this block but from the literal given here.
    item_custom_keyboard_key = 2131427550;
    item_english_keyboard_view = 2131427554;
    item_popup_word = 2131427613;
    item_spelling_view = 2131427625;
    item_study_list = 2131427628;
    item_study_ques = 2131427629;
    item_unit_selection = 2131427632;
    item_word_custom_choice_child = 2131427636;
    item_word_error = 2131427637;
    item_word_report = 2131427638;
    item_word_search_view = 2131427639;
    item_word_tab_layout = 2131427640;
    item_word_tag_select = 2131427641;
    item_wrong_word_book = 2131427646;
    // layout_popup gets 2131427684 and layout_popup_item gets 2131427685, consecutive values that
    // match their positions between the constants layout_pop_right_text and layout_popup_menu.
    layout_popup = 2131427684;
    layout_popup_item = 2131427685;
    layout_tag_view = 2131427691;
    // The last assignment, for popup_word_tag_view. Removing any of these lines would leave a
    // blank final unassigned and stop the class from compiling.
    popup_word_tag_view = 2131427797;
  }

  /**
   * Private, so no instance is ever created and the ids are reachable only as static fields.
   */
  private Layout() {}
}
