/*
 * Holds a flat table of named int identifiers, one public static final int field per layout name,
 * for other code to read wherever such an int id is expected. Most fields get their value in the
 * declaration itself, so they are compile-time constants that the compiler copies into any class
 * that reads them. The rest are blank finals filled in by the static initializer, so reads of them
 * reach this class at run time and first cause it to be initialized. Across both kinds, values
 * strictly increase in the order the names are listed, so no two fields share a value. Nothing
 * changes once initialization has finished.
 */
package app.layout;

/**
 * Declared final and paired with a private constructor, so the type can be neither subclassed nor
 * instantiated and serves purely as a namespace of constants. Every member is static, so callers
 * always write LayoutIds.name and never hold a reference to an instance.
 */
public final class LayoutIds {
    /**
     * Lowest value in the table; every later field holds a larger number. Neighbouring names
     * usually differ by exactly one, as here: _xpopup_adapter_text is 2131427328 and
     * _xpopup_adapter_text_match is 2131427329. A new entry has to take a value not already used,
     * or two names would resolve to the same id.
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
     * The abc_ run carries straight on from the _xpopup_ run with no gap:
     * _xpopup_position_popup_view ends at 2131427344 and abc_action_bar_title_item starts at
     * 2131427345. Grouping by prefix is only alphabetical; the code gives prefixes no meaning of
     * their own.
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
     * Not every number in the span is used. abc_tooltip above is 2131427372 and activity_auth is
     * 2131427374, so 2131427373 is absent from this class. Code that walks the range by adding one
     * to a value can therefore land on a number with no name here.
     */
    public static final int activity_auth = 2131427374;
    public static final int activity_browser = 2131427375;
    public static final int activity_camera_cropper = 2131427376;
    /**
     * First blank final: it has no initializer, and its value 2131427378 is set in the static
     * block below. Java's definite-assignment rules make the class fail to compile unless that
     * block assigns it exactly once. Because it is not a constant expression, it cannot be used as
     * a switch case label or an annotation element value, unlike the initialized fields around it.
     */
    public static final int activity_do_home_work;
    public static final int activity_do_tiku_home_work_ques;
    /**
     * Back to an initialized field. Its value 2131427381 sits just above the 2131427379 that the
     * static block gives activity_do_tiku_home_work_ques, so the two assignment styles share one
     * rising sequence rather than forming separate ranges.
     */
    public static final int activity_environment_config = 2131427381;
    public static final int activity_forget_password = 2131427383;
    /**
     * A run of six blank finals in a row. The static block fills them with 2131427385 through
     * 2131427390 in the same order, and activity_image_browse_new below continues at 2131427391.
     * Moving a field between the two styles keeps its value valid only if the number is carried
     * over unchanged.
     */
    public static final int activity_home_work_fill_eva;
    public static final int activity_home_work_honor;
    public static final int activity_home_work_report;
    public static final int activity_home_work_res_comment;
    public static final int activity_home_work_resource;
    public static final int activity_homework;
    public static final int activity_image_browse_new = 2131427391;
    public static final int activity_image_select = 2131427392;
    public static final int activity_login = 2131427393;
    public static final int activity_login_land = 2131427394;
    public static final int activity_micro_lesson = 2131427396;
    /**
     * Blank final placed between two initialized neighbours: activity_micro_lesson is 2131427396
     * and activity_mutual_correct_main is 2131427398, and the static block gives this field
     * 2131427397, the value between them.
     */
    public static final int activity_modify_password;
    public static final int activity_mutual_correct_main = 2131427398;
    public static final int activity_pizhuanswer;
    public static final int activity_preview = 2131427402;
    public static final int activity_scan = 2131427403;
    public static final int activity_speed_video_play = 2131427404;
    public static final int activity_stu_home_work_list;
    public static final int activity_take_photo = 2131427406;
    public static final int activity_take_photo_with_crop = 2131427407;
    public static final int activity_take_photo_x = 2131427408;
    public static final int activity_take_video = 2131427409;
    public static final int activity_take_video_review = 2131427410;
    public static final int activity_take_video_x = 2131427411;
    public static final int activity_tiku_home_work;
    public static final int activity_tiku_home_work_ques_report;
    public static final int activity_tiku_similar_ques;
    /**
     * Jumps from 2131427414, the last activity_ entry set in the static block, to 2131427418,
     * leaving 2131427415 through 2131427417 unused here.
     */
    public static final int adapter_folder = 2131427418;
    public static final int adapter_images_item = 2131427419;
    public static final int agentweb_error_page = 2131427420;
    public static final int agreement_dialog_layout = 2131427421;
    /**
     * Blank final with a value of 2131427422, fitting exactly between agreement_dialog_layout at
     * 2131427421 and brvah_quick_view_load_more at 2131427423.
     */
    public static final int alpha_popwindow;
    public static final int brvah_quick_view_load_more = 2131427423;
    public static final int camera_container_layout = 2131427424;
    public static final int common_progress_dialog_layout = 2131427425;
    public static final int crop_image_view = 2131427426;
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
    public static final int dialog_auth = 2131427445;
    /**
     * The dialog_ entries skip values: dialog_auth is 2131427445, this one 2131427448, then
     * 2131427450 and 2131427453. Within this block the step between neighbours is therefore not a
     * fixed one.
     */
    public static final int dialog_image_select = 2131427448;
    public static final int dialog_login_type_select = 2131427450;
    public static final int dialog_version_update = 2131427453;
    /**
     * Start of a long stretch of blank finals mixed in with initialized fields, running through
     * the fragment_ names. Their values, set in the static block, still fall in name order:
     * 2131427454 to 2131427458 here, then fragment_datedu_login resumes inline at 2131427460.
     */
    public static final int do_tiku_hw_bigques_stem;
    public static final int do_tiku_hw_bigques_stem_land;
    public static final int do_tiku_hw_smallques_stem;
    public static final int fragment_answer_details;
    public static final int fragment_auto_home_work_report;
    public static final int fragment_datedu_login = 2131427460;
    public static final int fragment_datedu_login_land = 2131427461;
    public static final int fragment_do_home_work;
    public static final int fragment_do_home_work_land;
    public static final int fragment_do_tiku_home_work;
    public static final int fragment_do_tiku_home_work_ques;
    public static final int fragment_edit_password = 2131427466;
    public static final int fragment_excellent_answer;
    public static final int fragment_find_password = 2131427469;
    public static final int fragment_high_score;
    public static final int fragment_home_work_correction_mark = 2131427472;
    public static final int fragment_home_work_correction_mark_land = 2131427473;
    public static final int fragment_home_work_list = 2131427474;
    public static final int fragment_home_work_report;
    public static final int fragment_home_work_res_comment;
    public static final int fragment_honor_annunciation;
    /**
     * Largest jump so far: fragment_honor_annunciation gets 2131427477 in the static block, and
     * this field is 2131427491, so the thirteen values between them have no name in this class.
     */
    public static final int fragment_micro_lesson_double = 2131427491;
    public static final int fragment_micro_lesson_list = 2131427492;
    public static final int fragment_micro_lesson_main = 2131427493;
    public static final int fragment_mkwebview = 2131427494;
    public static final int fragment_njedu_login = 2131427495;
    public static final int fragment_nwfs_login = 2131427499;
    public static final int fragment_pen_correct = 2131427500;
    public static final int fragment_pen_image = 2131427503;
    public static final int fragment_pen_offlinedata_upload = 2131427504;
    public static final int fragment_pen_search = 2131427505;
    public static final int fragment_pen_setting = 2131427506;
    public static final int fragment_pen_track = 2131427507;
    public static final int fragment_preview = 2131427508;
    public static final int fragment_selector = 2131427510;
    /**
     * Three blank finals in a row, given 2131427511, 2131427515 and 2131427516, so the gaps in the
     * sequence fall among static-block values as well as among inline ones.
     */
    public static final int fragment_stu_home_work_list;
    public static final int fragment_tiku_home_work_ques_report;
    public static final int fragment_tiku_home_work_report;
    public static final int fragment_upload_wrong;
    public static final int fragment_upload_wrong_land;
    public static final int fragment_xhwl_login = 2131427527;
    /**
     * The item_ names switch often between the two forms. For example, item_answer_card_choice and
     * item_answer_card_fill_eva get 2131427529 and 2131427530 in the static block, and
     * item_answer_card_image in between the name groups holds 2131427531 inline.
     */
    public static final int item_answer_card_choice;
    public static final int item_answer_card_fill_eva;
    public static final int item_answer_card_image = 2131427531;
    public static final int item_answer_card_judgment;
    public static final int item_answer_card_multi_choice;
    public static final int item_answer_details_body;
    public static final int item_answer_header;
    public static final int item_answer_view;
    public static final int item_answer_view_body = 2131427537;
    public static final int item_answer_view_parent = 2131427538;
    public static final int item_audio_recycler_homework_question;
    public static final int item_audio_view_recycler_homework_question;
    public static final int item_bottom_dialog = 2131427544;
    public static final int item_choice_recycler_homework_question;
    public static final int item_choice_view_recycler_homework_question;
    public static final int item_common_search_view = 2131427547;
    public static final int item_common_title_view = 2131427548;
    public static final int item_correct_list = 2131427549;
    public static final int item_custom_keyboard_key = 2131427550;
    public static final int item_custom_keyboard_view = 2131427551;
    public static final int item_down_select_popup = 2131427552;
    public static final int item_empty_view = 2131427553;
    public static final int item_excellent_answer_body;
    public static final int item_excellent_answer_header;
    public static final int item_fill_eva_recycler_home_work;
    public static final int item_fill_eva_view_home_work_question;
    public static final int item_header_recycler_homework_question;
    public static final int item_high_score_body;
    /**
     * Initialized at 2131427570 after item_high_score_body's static value 2131427567, so
     * 2131427568 and 2131427569 are unused; the next field jumps again to 2131427572.
     */
    public static final int item_home_work_correct_hor_tool_bar_view = 2131427570;
    public static final int item_home_work_key_normal = 2131427572;
    public static final int item_home_work_key_score = 2131427573;
    public static final int item_home_work_keyboard = 2131427574;
    public static final int item_home_work_keyboard_land = 2131427575;
    public static final int item_home_work_look_micro_course = 2131427576;
    public static final int item_home_work_mark_top_view = 2131427577;
    public static final int item_home_work_point;
    public static final int item_home_work_question_details_popup = 2131427579;
    public static final int item_home_work_report_details_remind;
    public static final int item_home_work_res_comment;
    public static final int item_home_work_resource;
    public static final int item_home_work_situation;
    public static final int item_home_work_situation_title = 2131427584;
    public static final int item_homworklist;
    public static final int item_image_recycler_homework_question;
    public static final int item_image_view_recycler_homework_question;
    public static final int item_judgment_recycler_homework_question;
    public static final int item_login_type_dialog = 2131427599;
    public static final int item_mirco_lesson = 2131427600;
    public static final int item_more_popup = 2131427601;
    /**
     * Blank final set to 2131427606; the initialized item_more_popup just above is 2131427601 and
     * item_pen_device just below is 2131427608, so the gaps sit on both sides of it.
     */
    public static final int item_null_recycler_homework_question;
    public static final int item_pen_device = 2131427608;
    public static final int item_pen_offlinedata = 2131427609;
    public static final int item_pic = 2131427610;
    public static final int item_popup = 2131427611;
    public static final int item_popup_icon = 2131427612;
    public static final int item_preview = 2131427614;
    public static final int item_ques_order = 2131427615;
    public static final int item_refresh_recyclerview = 2131427617;
    public static final int item_report_header;
    public static final int item_speed = 2131427624;
    public static final int item_title_header;
    public static final int item_upload_wrong_big;
    public static final int item_upload_wrong_mark;
    public static final int item_upload_wrong_small;
    public static final int item_word_tag_select;
    public static final int item_work_details_title = 2131427642;
    public static final int item_work_header = 2131427643;
    public static final int item_work_view;
    public static final int item_work_view_body;
    public static final int jz_dialog_brightness = 2131427647;
    public static final int jz_dialog_progress = 2131427648;
    public static final int jz_dialog_volume = 2131427649;
    public static final int jz_layout_clarity = 2131427650;
    public static final int jz_layout_clarity_item = 2131427651;
    public static final int jz_layout_std = 2131427652;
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
    /**
     * Blank final given 2131427669 in the static block; layout_empty_view_teacher above is
     * 2131427666 and layout_home_work_res_comment below is 2131427671.
     */
    public static final int layout_header_left_popup;
    public static final int layout_home_work_res_comment = 2131427671;
    public static final int layout_homework_load_more_view;
    public static final int layout_hor_audio_play_view = 2131427673;
    public static final int layout_hw_loading;
    public static final int layout_input_view = 2131427675;
    public static final int layout_load_error = 2131427676;
    public static final int layout_mkwebview_more = 2131427677;
    public static final int layout_no_data_tip;
    public static final int layout_pen_shutdown_time_dialog = 2131427682;
    public static final int layout_pop_right_text = 2131427683;
    public static final int layout_popup_menu = 2131427686;
    public static final int layout_popup_middle = 2131427687;
    public static final int layout_popup_middle_multi = 2131427688;
    public static final int layout_popup_right = 2131427689;
    public static final int layout_speed_player_view = 2131427690;
    public static final int layout_tag_view;
    public static final int layout_toast = 2131427692;
    public static final int layout_un_bind_pen = 2131427693;
    public static final int load_more_tip = 2131427694;
    /**
     * From here the names are almost all initialized inline and mostly rise by one.
     * material_chip_input_combo is 2131427695 and the material_ run ends at 2131427708, then md_
     * starts at 2131427709 and mtrl_ at 2131427734.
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
    public static final int md_dialog_basic = 2131427709;
    public static final int md_dialog_basic_check = 2131427710;
    public static final int md_dialog_colorchooser = 2131427711;
    public static final int md_dialog_custom = 2131427712;
    public static final int md_dialog_input = 2131427713;
    public static final int md_dialog_input_check = 2131427714;
    public static final int md_dialog_list = 2131427715;
    public static final int md_dialog_list_check = 2131427716;
    public static final int md_dialog_progress = 2131427717;
    public static final int md_dialog_progress_indeterminate = 2131427718;
    public static final int md_dialog_progress_indeterminate_horizontal = 2131427719;
    public static final int md_listitem = 2131427720;
    public static final int md_listitem_multichoice = 2131427721;
    public static final int md_listitem_singlechoice = 2131427722;
    public static final int md_preference_custom = 2131427723;
    public static final int md_simplelist_item = 2131427724;
    public static final int md_stub_actionbuttons = 2131427725;
    public static final int md_stub_colorchooser_custom = 2131427726;
    public static final int md_stub_colorchooser_grid = 2131427727;
    public static final int md_stub_inputpref = 2131427728;
    public static final int md_stub_progress = 2131427729;
    public static final int md_stub_progress_indeterminate = 2131427730;
    public static final int md_stub_progress_indeterminate_horizontal = 2131427731;
    public static final int md_stub_titleframe = 2131427732;
    public static final int md_stub_titleframe_lesspadding = 2131427733;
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
     * The notification_ entries run in unbroken order from 2131427762 to 2131427776, and
     * pager_navigator_layout continues at 2131427777. After that, 2131427779 is skipped before the
     * picker_ entries begin at 2131427780.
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
    public static final int picker_activity_crop = 2131427780;
    public static final int picker_activity_crop_cover = 2131427781;
    public static final int picker_activity_fragment_wrapper = 2131427782;
    public static final int picker_activity_multi_crop = 2131427783;
    public static final int picker_activity_multipick = 2131427784;
    public static final int picker_activity_preview = 2131427785;
    public static final int picker_default_bottombar = 2131427786;
    public static final int picker_default_titlebar = 2131427787;
    public static final int picker_folder_item = 2131427788;
    public static final int picker_image_grid_item = 2131427789;
    public static final int picker_item = 2131427790;
    public static final int picker_item_camera = 2131427791;
    public static final int picker_item_image_set = 2131427792;
    public static final int picker_item_root = 2131427793;
    public static final int picker_redbook_titlebar = 2131427794;
    public static final int picker_wx_crop_titlebar = 2131427795;
    public static final int picker_wx_preview_bottombar = 2131427796;
    /**
     * Return to blank finals: popup_word_tag_view and the resource_vp_item_ names get 2131427797
     * to 2131427801 in the static block. resource_vp_item_image between them keeps its inline
     * 2131427800 in the middle of that run.
     */
    public static final int popup_word_tag_view;
    public static final int resource_vp_item_audio;
    public static final int resource_vp_item_doc;
    public static final int resource_vp_item_image = 2131427800;
    public static final int resource_vp_item_video;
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
    public static final int tiku_homework_ques_item;
    public static final int tiku_homework_ques_section;
    /**
     * Gap from tiku_homework_ques_section at 2131427821 to view_header at 2131427827. The last two
     * blank finals, view_upload_wrong and vp_item_image, follow at 2131427829 and 2131427830.
     */
    public static final int view_header = 2131427827;
    public static final int view_honor_annunciation = 2131427828;
    public static final int view_upload_wrong;
    public static final int vp_item_image;
    public static final int web_error_page = 2131427833;
    /**
     * Highest value in the table, 2131427834, which puts the whole set of names inside a span of
     * 506 above the first field's 2131427328. Because the list is in name order, an added name
     * that sorts last would sit here with a larger value.
     */
    public static final int zxl_capture = 2131427834;

    // These ids are assigned at class initialization, so they are not compile-time constants.
    static {
        // The static block runs once, when the class is initialized. A read of any blank final
        // from another class triggers that first, while a read of an initialized constant field
        // does not, because the constant was already copied into the reading class when it was
        // compiled. No assignment here reads another field, so the order of these statements does
        // not affect the results.
        activity_do_home_work = 2131427378;
        activity_do_tiku_home_work_ques = 2131427379;
        activity_home_work_fill_eva = 2131427385;
        activity_home_work_honor = 2131427386;
        activity_home_work_report = 2131427387;
        activity_home_work_res_comment = 2131427388;
        activity_home_work_resource = 2131427389;
        activity_homework = 2131427390;
        activity_modify_password = 2131427397;
        activity_pizhuanswer = 2131427401;
        activity_stu_home_work_list = 2131427405;
        activity_tiku_home_work = 2131427412;
        activity_tiku_home_work_ques_report = 2131427413;
        activity_tiku_similar_ques = 2131427414;
        // The only non-activity, non-fragment, non-item entry in the middle of the block. Its
        // place follows the alphabetical order of the field list, not any grouping by kind, so a
        // new blank final goes wherever its name sorts.
        alpha_popwindow = 2131427422;
        do_tiku_hw_bigques_stem = 2131427454;
        do_tiku_hw_bigques_stem_land = 2131427455;
        do_tiku_hw_smallques_stem = 2131427456;
        fragment_answer_details = 2131427457;
        fragment_auto_home_work_report = 2131427458;
        fragment_do_home_work = 2131427462;
        fragment_do_home_work_land = 2131427463;
        fragment_do_tiku_home_work = 2131427464;
        fragment_do_tiku_home_work_ques = 2131427465;
        fragment_excellent_answer = 2131427467;
        fragment_high_score = 2131427470;
        fragment_home_work_report = 2131427475;
        fragment_home_work_res_comment = 2131427476;
        fragment_honor_annunciation = 2131427477;
        fragment_stu_home_work_list = 2131427511;
        fragment_tiku_home_work_ques_report = 2131427515;
        fragment_tiku_home_work_report = 2131427516;
        fragment_upload_wrong = 2131427519;
        fragment_upload_wrong_land = 2131427520;
        item_answer_card_choice = 2131427529;
        item_answer_card_fill_eva = 2131427530;
        item_answer_card_judgment = 2131427532;
        item_answer_card_multi_choice = 2131427533;
        item_answer_details_body = 2131427534;
        item_answer_header = 2131427535;
        item_answer_view = 2131427536;
        item_audio_recycler_homework_question = 2131427541;
        item_audio_view_recycler_homework_question = 2131427542;
        item_choice_recycler_homework_question = 2131427545;
        item_choice_view_recycler_homework_question = 2131427546;
        item_excellent_answer_body = 2131427555;
        item_excellent_answer_header = 2131427556;
        item_fill_eva_recycler_home_work = 2131427558;
        item_fill_eva_view_home_work_question = 2131427559;
        item_header_recycler_homework_question = 2131427566;
        item_high_score_body = 2131427567;
        item_home_work_point = 2131427578;
        item_home_work_report_details_remind = 2131427580;
        item_home_work_res_comment = 2131427581;
        item_home_work_resource = 2131427582;
        item_home_work_situation = 2131427583;
        item_homworklist = 2131427585;
        item_image_recycler_homework_question = 2131427586;
        item_image_view_recycler_homework_question = 2131427587;
        item_judgment_recycler_homework_question = 2131427598;
        item_null_recycler_homework_question = 2131427606;
        item_report_header = 2131427618;
        item_title_header = 2131427631;
        item_upload_wrong_big = 2131427633;
        item_upload_wrong_mark = 2131427634;
        item_upload_wrong_small = 2131427635;
        item_word_tag_select = 2131427641;
        item_work_view = 2131427644;
        item_work_view_body = 2131427645;
        layout_header_left_popup = 2131427669;
        layout_homework_load_more_view = 2131427672;
        layout_hw_loading = 2131427674;
        layout_no_data_tip = 2131427678;
        layout_tag_view = 2131427691;
        popup_word_tag_view = 2131427797;
        resource_vp_item_audio = 2131427798;
        resource_vp_item_doc = 2131427799;
        resource_vp_item_video = 2131427801;
        tiku_homework_ques_item = 2131427820;
        tiku_homework_ques_section = 2131427821;
        view_upload_wrong = 2131427829;
        // The last assignment. Once the block ends, every blank final in the class has its value,
        // and none can be changed again because each is final.
        vp_item_image = 2131427830;
    }

    /**
     * Private and empty, and never called inside the class, so no instance of LayoutIds can exist.
     * The constants are reached only through the class name.
     */
    private LayoutIds() {
    }
}
