/*
 * Re-exports twelve dimension resource ids from com.jlwx.student.R under their own names. Each
 * field holds an id, not a size.
 */
package com.brasavia.word;

/**
 * Dimensions of the word dictation screens.
 */
public final class DimenIds {
    private DimenIds() {
    }

    /**
     * The number in a name is not checked against the resource's value. Resolve an id through
     * Resources, for example getDimensionPixelSize(dp_10), to get pixels.
     */
    public static final int dp_10 = com.jlwx.student.R.dimen.dp_10;
    public static final int dp_19 = com.jlwx.student.R.dimen.dp_19;
    public static final int dp_20 = com.jlwx.student.R.dimen.dp_20;
    public static final int dp_3 = com.jlwx.student.R.dimen.dp_3;
    public static final int dp_32 = com.jlwx.student.R.dimen.dp_32;
    public static final int dp_5 = com.jlwx.student.R.dimen.dp_5;
    public static final int sp_13 = com.jlwx.student.R.dimen.sp_13;
    public static final int sp_14 = com.jlwx.student.R.dimen.sp_14;
    public static final int sp_16 = com.jlwx.student.R.dimen.sp_16;
    public static final int sp_18 = com.jlwx.student.R.dimen.sp_18;
    public static final int sp_19 = com.jlwx.student.R.dimen.sp_19;
    public static final int sp_22 = com.jlwx.student.R.dimen.sp_22;
}
