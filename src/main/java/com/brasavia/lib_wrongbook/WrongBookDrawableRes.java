/*
 * Aliases for two drawable resource IDs from the com.jlwx.student R class under short names in
 * this package.
 */
package com.brasavia.lib_wrongbook;

public final class WrongBookDrawableRes {
    private WrongBookDrawableRes() {}
    public static final int img_failed = com.jlwx.student.R.drawable.img_failed;
    public static final int img_loading = com.jlwx.student.R.drawable.img_loading;
}
