/*
 * Constant aliases for dimension resource IDs from the com.jlwx.student R class, so this package
 * can use short names; it cannot be instantiated.
 */
package com.brasavia.lib_wrongbook;

public final class DimenRes2 {
    private DimenRes2() {}
    public static final int dp_11 = com.jlwx.student.R.dimen.dp_11;
    public static final int dp_2 = com.jlwx.student.R.dimen.dp_2;
    public static final int dp_5 = com.jlwx.student.R.dimen.dp_5;
    public static final int sp_16 = com.jlwx.student.R.dimen.sp_16;
}
