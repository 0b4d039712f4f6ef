/*
 * Constant aliases for one mipmap and two drawable resource IDs from the com.jlwx.student R class;
 * the private constructor prevents instances.
 */
package com.brasavia.lib_wrongbook;

public final class DrawableRes {
    private DrawableRes() {}
    public static final int icon_camera = com.jlwx.student.R.mipmap.icon_camera;
    public static final int item_stu_answer_shape_error = com.jlwx.student.R.drawable.item_stu_answer_shape_error;
    public static final int item_stu_answer_shape_right = com.jlwx.student.R.drawable.item_stu_answer_shape_right;
}
