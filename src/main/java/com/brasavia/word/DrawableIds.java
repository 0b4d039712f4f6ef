/*
 * Gathers the int ids of the word dictation screens' images as constants of one holder class that
 * cannot be instantiated. Each field copies its value from the same-named entry of another
 * package's drawable or mipmap table when the class is initialised. Callers then read the id from
 * here and never name that table. The class holds only ids and loads no images.
 */
package com.brasavia.word;

/**
 * Images and backgrounds of the word dictation screens (drawables; home_avatar and icon_right are mipmaps).
 */
public final class DrawableIds {
    /**
     * Private, so the class is reached only through its static fields and never instantiated.
     */
    private DrawableIds() {
    }

    public static final int back_green_bg = com.jlwx.student.R.drawable.back_green_bg;
    public static final int background_green_bg = com.jlwx.student.R.drawable.background_green_bg;
    public static final int background_list = com.jlwx.student.R.drawable.background_list;
    public static final int background_list_divider = com.jlwx.student.R.drawable.background_list_divider;
    public static final int big_bof_1 = com.jlwx.student.R.drawable.big_bof_1;
    public static final int big_bof_2 = com.jlwx.student.R.drawable.big_bof_2;
    public static final int big_bof_3 = com.jlwx.student.R.drawable.big_bof_3;
    public static final int choose = com.jlwx.student.R.drawable.choose;
    public static final int choose_ed = com.jlwx.student.R.drawable.choose_ed;
    public static final int collection = com.jlwx.student.R.drawable.collection;
    public static final int collection_ed = com.jlwx.student.R.drawable.collection_ed;
    public static final int green = com.jlwx.student.R.drawable.green;
    public static final int green_bg = com.jlwx.student.R.drawable.green_bg;
    /**
     * If this image moves between resource folders, the table named on the right must change with
     * it, and the same holds for icon_right.
     */
    public static final int home_avatar = com.jlwx.student.R.mipmap.home_avatar;
    public static final int icon_choose = com.jlwx.student.R.drawable.icon_choose;
    public static final int icon_mistake = com.jlwx.student.R.drawable.icon_mistake;
    public static final int icon_mistake_pre = com.jlwx.student.R.drawable.icon_mistake_pre;
    public static final int icon_noone = com.jlwx.student.R.drawable.icon_noone;
    public static final int icon_ques_choosed = com.jlwx.student.R.drawable.icon_ques_choosed;
    public static final int icon_right = com.jlwx.student.R.mipmap.icon_right;
    public static final int icon_right_pre = com.jlwx.student.R.drawable.icon_right_pre;
    public static final int off = com.jlwx.student.R.drawable.off;
    public static final int on = com.jlwx.student.R.drawable.on;
    public static final int red = com.jlwx.student.R.drawable.red;
    public static final int red_bg = com.jlwx.student.R.drawable.red_bg;
    public static final int yellow = com.jlwx.student.R.drawable.yellow;
}
