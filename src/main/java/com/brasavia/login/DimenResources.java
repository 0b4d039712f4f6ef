/*
 * Re-exports three dimension resource ids from the app R class as constants for login code to
 * read.
 */
package com.brasavia.login;

/**
 * Dimensions read by the login module.
 */
public final class DimenResources {
    private DimenResources() {
    }

    public static final int dp_5 = com.jlwx.student.R.dimen.dp_5;
    public static final int sp_12 = com.jlwx.student.R.dimen.sp_12;
    public static final int sp_16 = com.jlwx.student.R.dimen.sp_16;
}
