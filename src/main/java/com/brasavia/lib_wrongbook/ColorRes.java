/*
 * Gives this package short constant names for colour resource IDs from the com.jlwx.student R
 * class; it cannot be instantiated.
 */
package com.brasavia.lib_wrongbook;

public final class ColorRes {
    private ColorRes() {}
    public static final int color_green = com.jlwx.student.R.color.color_green;
    public static final int color_red = com.jlwx.student.R.color.color_red;
    public static final int text_black = com.jlwx.student.R.color.text_black;
    public static final int text_blue = com.jlwx.student.R.color.text_blue;
}
