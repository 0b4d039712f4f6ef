/*
 * Holds named int constants so that other code can refer to each drawable identifier by name
 * instead of by a literal. Names are declared in ASCII order, and the values rise strictly in that
 * same order, so no two constants share a value. All values lie between 2131492864 and 2131493178.
 */
package app.resource;

/**
 * Every field is a compile-time constant, so Java copies its value into each class that reads it.
 * Editing a value here does not reach those callers until they are recompiled.
 */
public final class DrawableIds {
    /**
     * Values are not contiguous: bg_failed is 2131492870, six above this one. No identifier can be
     * computed by adding an offset to another.
     */
    public static final int add_bg = 2131492864;
    public static final int bg_failed = 2131492870;
    public static final int bg_loading = 2131492871;
    public static final int common_back = 2131492889;
    public static final int common_default = 2131492890;
    public static final int common_down_gray = 2131492891;
    public static final int common_fail = 2131492893;
    public static final int common_next_gray = 2131492894;
    public static final int ico_pigai_cuo24_nor = 2131492929;
    public static final int ico_pigai_dui24_nor = 2131492930;
    public static final int ico_search_green = 2131492931;
    public static final int icon_camera = 2131492945;
    public static final int icon_capital = 2131492947;
    public static final int icon_capital_selected = 2131492948;
    public static final int icon_clear = 2131492952;
    public static final int icon_error = 2131492966;
    public static final int icon_huadong_student = 2131492985;
    public static final int icon_huadong_teacher = 2131492986;
    public static final int icon_loading = 2131492991;
    public static final int icon_loadingfailed = 2131492992;
    public static final int icon_no_data = 2131493004;
    public static final int icon_no_date = 2131493005;
    public static final int icon_no_web = 2131493006;
    public static final int icon_page_down = 2131493016;
    public static final int icon_play = 2131493024;
    public static final int icon_right = 2131493035;
    public static final int icon_stop = 2131493043;
    public static final int icon_top_back = 2131493058;
    public static final int icon_update_close = 2131493061;
    public static final int icon_upgrade_blue = 2131493062;
    public static final int icon_upgrade_green = 2131493063;
    public static final int img_failed = 2131493080;
    public static final int img_loading = 2131493081;
    public static final int message_icon_voice_selected = 2131493119;
    public static final int message_icon_voice_stop = 2131493120;
    public static final int takeph_back = 2131493174;
    public static final int top_back = 2131493178;

    /**
     * The private constructor, together with the final class, keeps this a holder of constants
     * that is never instantiated or subclassed.
     */
    private DrawableIds() {}
}
