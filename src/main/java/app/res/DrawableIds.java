/*
 * Holds named int resource ids for images as compile-time constants. The Javadoc calls them
 * 图片资源id, meaning image resource ids. Each value is a hex literal whose upper half is 0x7f0c, and
 * the values rise in the same order as the alphabetically sorted names. Because each field is a
 * static final int set from a literal, the Java compiler copies the number into every class that
 * reads it. Changing a value here therefore has no effect on callers until they are recompiled.
 * These fields can also serve as switch case labels.
 */
package app.res;

/**
 * 图片资源id.
 */
public final class DrawableIds
{
    /**
     * The lowest value in this class, 0x7f0c0000. Every other value is larger and shares the same
     * upper half. Since 0x7f0c0000 is below 0x7fffffff, all ids here are positive ints.
     */
    public static final int add_bg = 0x7f0c0000;

    /**
     * The numbering has gaps: add_bg is 0x7f0c0000 but bg_failed jumps to 0x7f0c0006. A value
     * can't be worked out from a name's position in this list, so read it from the field.
     */
    public static final int bg_failed = 0x7f0c0006;

    public static final int bg_loading = 0x7f0c0007;

    public static final int bg_photo = 0x7f0c0009;

    public static final int bg_photo_big = 0x7f0c000a;

    public static final int bofang_icon = 0x7f0c000e;

    public static final int camera_back = 0x7f0c0013;

    public static final int camera_delete = 0x7f0c0014;

    public static final int camera_light_off = 0x7f0c0015;

    public static final int camera_light_on = 0x7f0c0016;

    public static final int camera_top_pic = 0x7f0c0017;

    public static final int common_back = 0x7f0c0019;

    public static final int common_default = 0x7f0c001a;

    public static final int common_down_gray = 0x7f0c001b;

    public static final int common_fail = 0x7f0c001d;

    public static final int common_next_gray = 0x7f0c001e;

    public static final int fanzhuan_icon = 0x7f0c0027;

    public static final int ic_delete = 0x7f0c003c;

    public static final int ico_pigai_cuo24_nor = 0x7f0c0041;

    public static final int ico_pigai_dui24_nor = 0x7f0c0042;

    public static final int ico_search_green = 0x7f0c0043;

    public static final int icon_album = 0x7f0c004a;

    public static final int icon_camera = 0x7f0c0051;

    public static final int icon_capital = 0x7f0c0053;

    public static final int icon_capital_selected = 0x7f0c0054;

    public static final int icon_clear = 0x7f0c0058;

    public static final int icon_complete = 0x7f0c005b;

    public static final int icon_error = 0x7f0c0066;

    public static final int icon_flashlamp_n = 0x7f0c006b;

    public static final int icon_flashlamp_s = 0x7f0c006c;

    public static final int icon_huadong_student = 0x7f0c0079;

    public static final int icon_huadong_teacher = 0x7f0c007a;

    public static final int icon_loading = 0x7f0c007f;

    public static final int icon_loadingfailed = 0x7f0c0080;

    public static final int icon_nine = 0x7f0c008b;

    public static final int icon_no_data = 0x7f0c008c;

    /**
     * icon_no_data is 0x7f0c008c and icon_no_date is 0x7f0c008d. The two names differ by one
     * letter but hold separate ids, so picking the wrong name yields a different image.
     */
    public static final int icon_no_date = 0x7f0c008d;

    public static final int icon_no_web = 0x7f0c008e;

    public static final int icon_page_down = 0x7f0c0098;

    public static final int icon_play = 0x7f0c00a0;

    public static final int icon_remake = 0x7f0c00a6;

    public static final int icon_right = 0x7f0c00ab;

    public static final int icon_rotate = 0x7f0c00ac;

    public static final int icon_select = 0x7f0c00ad;

    public static final int icon_shut = 0x7f0c00b1;

    public static final int icon_stop = 0x7f0c00b3;

    public static final int icon_takephoto = 0x7f0c00c0;

    public static final int icon_top_back = 0x7f0c00c2;

    public static final int icon_update_close = 0x7f0c00c5;

    public static final int icon_upgrade_blue = 0x7f0c00c6;

    public static final int icon_upgrade_green = 0x7f0c00c7;

    public static final int img_failed = 0x7f0c00d8;

    public static final int img_loading = 0x7f0c00d9;

    public static final int luzhi_icon = 0x7f0c00ed;

    public static final int luzhizhong_icon = 0x7f0c00ee;

    public static final int message_icon_voice_selected = 0x7f0c00ff;

    public static final int message_icon_voice_stop = 0x7f0c0100;

    public static final int picker_arrow_down = 0x7f0c0117;

    public static final int picker_ic_camera = 0x7f0c0118;

    public static final int picker_icon_back_black = 0x7f0c0119;

    public static final int picker_icon_close_black = 0x7f0c011a;

    public static final int picker_icon_fill = 0x7f0c011b;

    public static final int picker_icon_fit = 0x7f0c011c;

    public static final int picker_icon_full = 0x7f0c011d;

    public static final int picker_icon_haswhite = 0x7f0c011e;

    public static final int picker_icon_item_photo = 0x7f0c011f;

    public static final int picker_icon_unselect = 0x7f0c0120;

    public static final int picker_icon_video = 0x7f0c0121;

    public static final int picker_item_video = 0x7f0c0122;

    public static final int picker_item_video_mask = 0x7f0c0123;

    public static final int picker_text_indicator = 0x7f0c0124;

    public static final int picker_wechat_select = 0x7f0c0125;

    public static final int picker_wechat_unselect = 0x7f0c0126;

    /**
     * The name is used as it stands, and it sorts after picker_wechat_unselect at 0x7f0c0126.
     */
    public static final int pricker_drop_down_checked = 0x7f0c012f;

    public static final int sgdk_icon = 0x7f0c0134;

    public static final int shanguangdeng_icon = 0x7f0c0135;

    public static final int takeph_back = 0x7f0c0136;

    public static final int takephoto = 0x7f0c0137;

    public static final int top_back = 0x7f0c013a;

    public static final int video_play_small = 0x7f0c013c;

    /**
     * The highest value in this class, 0x7f0c014b. No value here equals any in LayoutIds, whose
     * upper half is 0x7f0b instead.
     */
    public static final int zanting_icon = 0x7f0c014b;

    /**
     * Being private, this constructor stops any code outside the class from creating an instance.
     * Callers only read the static fields.
     */
    private DrawableIds() {
    }
}
