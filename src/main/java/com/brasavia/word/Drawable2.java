/*
 * Holds integer Android resource ids as static final fields of a final class that cannot be
 * instantiated, so callers read them as Drawable2.name. Fields given a value at their declaration
 * are compile-time constants and are copied into the classes that read them. The eight blank
 * fields are filled by the static initializer, so they are read from this class at run time, and
 * the first such read triggers its initialization. Values rise in declaration order, which follows
 * the names alphabetically.
 */
package com.brasavia.word;

public final class Drawable2 {

  public static final int add_bg = 2131492864;

  public static final int bg_failed = 2131492870;

  public static final int bg_loading = 2131492871;

  public static final int camera_delete = 2131492884;

  public static final int commom_close = 2131492888;

  public static final int common_back = 2131492889;

  public static final int common_default = 2131492890;

  public static final int common_down_gray = 2131492891;

  public static final int common_fail = 2131492893;

  public static final int common_next_gray = 2131492894;

  /**
   * Blank final: the compiler requires exactly one assignment to it in the static initializer
   * below, so a new field declared without a value needs a matching line there. Because it is not
   * a constant expression, it cannot be used as a switch case label or an annotation value.
   */
  public static final int desk_triangle;

  public static final int home_avatar;

  public static final int ico_pigai_cuo24_nor = 2131492929;

  public static final int ico_pigai_dui24_nor = 2131492930;

  public static final int ico_search_green = 2131492931;

  public static final int icon_camera = 2131492945;

  /**
   * icon_capital gets 2131492947 in the static block and icon_capital_selected gets 2131492948,
   * one apart. This keeps the ascending run between icon_camera at 2131492945 and icon_change at
   * 2131492951.
   */
  public static final int icon_capital;

  public static final int icon_capital_selected;

  public static final int icon_change = 2131492951;

  public static final int icon_clear = 2131492952;

  public static final int icon_commonly = 2131492954;

  public static final int icon_dakai = 2131492959;

  public static final int icon_error = 2131492966;

  public static final int icon_gray_lock;

  public static final int icon_guanbi = 2131492977;

  public static final int icon_huadong_student = 2131492985;

  public static final int icon_huadong_teacher = 2131492986;

  public static final int icon_loading = 2131492991;

  public static final int icon_loadingfailed = 2131492992;

  public static final int icon_no_data;

  public static final int icon_no_date = 2131493005;

  public static final int icon_no_web = 2131493006;

  public static final int icon_page_down = 2131493016;

  public static final int icon_play = 2131493024;

  public static final int icon_right = 2131493035;

  public static final int icon_selected = 2131493038;

  public static final int icon_smail = 2131493042;

  public static final int icon_stop = 2131493043;

  public static final int icon_top_back = 2131493058;

  public static final int icon_update_close = 2131493061;

  public static final int icon_upgrade_blue = 2131493062;

  public static final int icon_upgrade_green = 2131493063;

  public static final int icon_weak = 2131493064;

  public static final int icon_white = 2131493065;

  public static final int icon_white_locck = 2131493066;

  public static final int icon_white_smail;

  public static final int img_failed = 2131493080;

  public static final int img_loading = 2131493081;

  public static final int message_icon_voice_selected = 2131493119;

  public static final int message_icon_voice_stop = 2131493120;

  public static final int play_1 = 2131493164;

  public static final int play_2 = 2131493165;

  public static final int play_3 = 2131493166;

  public static final int takeph_back = 2131493174;

  public static final int testbook_cover;

  public static final int top_back = 2131493178;

  public static final int word_mord = 2131493181;

  public static final int word_more = 2131493182;

  // Assigned here so these ids are not inlined as compile-time constants.
  static {
    // These assignments run once, when the class is initialized. A value changed here reaches
    // readers without recompiling them, whereas a change to a constant field above reaches a
    // reader only once that reader is recompiled.
    desk_triangle = 2131492898;
    home_avatar = 2131492907;
    icon_capital = 2131492947;
    icon_capital_selected = 2131492948;
    icon_gray_lock = 2131492976;
    icon_no_data = 2131493004;
    icon_white_smail = 2131493069;
    testbook_cover = 2131493176;
  }

  /**
   * Private, so no instance is ever created and the class is used only through its static fields.
   */
  private Drawable2() {}
}
