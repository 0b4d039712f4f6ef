/*
 * Holds integer identifiers for layouts as public static final int fields in one class that cannot
 * be instantiated, so callers refer to a layout by field name. Most fields get their value in the
 * declaration. Three are blank finals that the static block at the end assigns, which makes them
 * runtime reads rather than compile-time constants. Across the whole class, including those three,
 * the values climb strictly in declaration order, so no two fields share a value.
 */
package com.brasavia.video;

/**
 * Because the class is final and has only a private constructor, it can be neither subclassed nor
 * instantiated, and every member is reached statically.
 */
public final class LayoutIds {
  /**
   * The _xpopup_ entries start here and run from 2131427328 up to 2131427344 in steps of one, so
   * the seventeen of them fill that span with no gap.
   */
  public static final int _xpopup_adapter_text = 2131427328;
  
  public static final int _xpopup_adapter_text_match = 2131427329;
  
  public static final int _xpopup_attach_impl_list = 2131427330;
  
  public static final int _xpopup_attach_popup_view = 2131427331;
  
  public static final int _xpopup_bottom_impl_list = 2131427332;
  
  public static final int _xpopup_bottom_popup_view = 2131427333;
  
  public static final int _xpopup_bubble_attach_popup_view = 2131427334;
  
  public static final int _xpopup_center_impl_confirm = 2131427335;
  
  public static final int _xpopup_center_impl_list = 2131427336;
  
  public static final int _xpopup_center_impl_loading = 2131427337;
  
  public static final int _xpopup_center_popup_view = 2131427338;
  
  public static final int _xpopup_divider = 2131427339;
  
  public static final int _xpopup_drawer_popup_view = 2131427340;
  
  public static final int _xpopup_fullscreen_popup_view = 2131427341;
  
  public static final int _xpopup_image_viewer_popup_view = 2131427342;
  
  public static final int _xpopup_partshadow_popup_view = 2131427343;
  
  public static final int _xpopup_position_popup_view = 2131427344;
  
  /**
   * The abc_ entries continue straight on from the last _xpopup_ value, from 2131427345 to
   * 2131427372 without a gap.
   */
  public static final int abc_action_bar_title_item = 2131427345;
  
  public static final int abc_action_bar_up_container = 2131427346;
  
  public static final int abc_action_menu_item_layout = 2131427347;
  
  public static final int abc_action_menu_layout = 2131427348;
  
  public static final int abc_action_mode_bar = 2131427349;
  
  public static final int abc_action_mode_close_item_material = 2131427350;
  
  public static final int abc_activity_chooser_view = 2131427351;
  
  public static final int abc_activity_chooser_view_list_item = 2131427352;
  
  public static final int abc_alert_dialog_button_bar_material = 2131427353;
  
  public static final int abc_alert_dialog_material = 2131427354;
  
  public static final int abc_alert_dialog_title_material = 2131427355;
  
  public static final int abc_cascading_menu_item_layout = 2131427356;
  
  public static final int abc_dialog_title_material = 2131427357;
  
  public static final int abc_expanded_menu_layout = 2131427358;
  
  public static final int abc_list_menu_item_checkbox = 2131427359;
  
  public static final int abc_list_menu_item_icon = 2131427360;
  
  public static final int abc_list_menu_item_layout = 2131427361;
  
  public static final int abc_list_menu_item_radio = 2131427362;
  
  public static final int abc_popup_menu_header_item_layout = 2131427363;
  
  public static final int abc_popup_menu_item_layout = 2131427364;
  
  public static final int abc_screen_content_include = 2131427365;
  
  public static final int abc_screen_simple = 2131427366;
  
  public static final int abc_screen_simple_overlay_action_mode = 2131427367;
  
  public static final int abc_screen_toolbar = 2131427368;
  
  public static final int abc_search_dropdown_item_icons_2line = 2131427369;
  
  public static final int abc_search_view = 2131427370;
  
  public static final int abc_select_dialog_material = 2131427371;
  
  public static final int abc_tooltip = 2131427372;
  
  /**
   * This blank final has no initializer and gets 2131427404 from the static block. Java requires
   * exactly one assignment before class initialisation ends. Because it is not a constant
   * expression, other classes read it at run time instead of having the number inlined, and it
   * cannot serve as a case label in a switch.
   */
  public static final int activity_speed_video_play;
  
  /**
   * Values jump here from 2131427372 to 2131427423, and the 2131427404 set in the static block
   * falls between them, so the ascending order also holds for the blank finals.
   */
  public static final int brvah_quick_view_load_more = 2131427423;
  
  public static final int custom_dialog = 2131427427;
  
  /**
   * The design_ entries run from 2131427428 to 2131427442 in steps of one.
   */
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
  
  /**
   * Like activity_speed_video_play, this blank final is set only in the static block, to
   * 2131427624, which sits between the last design_ entry and the first jz_ entry.
   */
  public static final int item_speed;
  
  /**
   * The jz_ entries take 2131427647 through 2131427652 consecutively.
   */
  public static final int jz_dialog_brightness = 2131427647;
  
  public static final int jz_dialog_progress = 2131427648;
  
  public static final int jz_dialog_volume = 2131427649;
  
  public static final int jz_layout_clarity = 2131427650;
  
  public static final int jz_layout_clarity_item = 2131427651;
  
  public static final int jz_layout_std = 2131427652;
  
  /**
   * 2131427658 is skipped between layout_common_dialog and layout_common_load_view, so these three
   * values are not consecutive.
   */
  public static final int layout_common_dialog = 2131427657;
  
  public static final int layout_common_load_view = 2131427659;
  
  public static final int layout_common_progress_view = 2131427660;
  
  /**
   * This is the third blank final; the static block gives it 2131427690, just below layout_toast
   * at 2131427692.
   */
  public static final int layout_speed_player_view;
  
  public static final int layout_toast = 2131427692;
  
  /**
   * The material_ entries run from 2131427695 to 2131427708 in steps of one.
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
   * The mtrl_ entries run from 2131427734 to 2131427761 without a gap.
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
   * The notification_ values are not contiguous: 2131427762 and 2131427763, then 2131427770 and
   * 2131427771, then 2131427775 and 2131427776.
   */
  public static final int notification_action = 2131427762;
  
  public static final int notification_action_tombstone = 2131427763;
  
  public static final int notification_template_custom_big = 2131427770;
  
  public static final int notification_template_icon_group = 2131427771;
  
  public static final int notification_template_part_chronometer = 2131427775;
  
  public static final int notification_template_part_time = 2131427776;
  
  /**
   * From here to the end the values run from 2131427802 through 2131427819 with no gap, across the
   * select_dialog, spinner, test_ and text_view entries.
   */
  public static final int select_dialog_item_material = 2131427802;
  
  public static final int select_dialog_multichoice_material = 2131427803;
  
  public static final int select_dialog_singlechoice_material = 2131427804;
  
  public static final int support_simple_spinner_dropdown_item = 2131427805;
  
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

  static {
    // The static block runs once, when the class is initialised, and gives the three blank finals
    // their values. Each of these assignments must stay the only one for its field, because a
    // second assignment to the same final field would not compile.
    activity_speed_video_play = 2131427404;
    item_speed = 2131427624;
    layout_speed_player_view = 2131427690;
  }

  /**
   * The private constructor stops code outside the class from creating instances.
   */
  private LayoutIds() {}
}
