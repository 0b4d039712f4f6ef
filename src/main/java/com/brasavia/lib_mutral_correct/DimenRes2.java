/*
 * Repeats one dimension id from com.jlwx.student.R for use in this package.
 */
package com.brasavia.lib_mutral_correct;

public final class DimenRes2 {
    private DimenRes2() {}
    public static final int dp_311 = com.jlwx.student.R.dimen.dp_311;
}
