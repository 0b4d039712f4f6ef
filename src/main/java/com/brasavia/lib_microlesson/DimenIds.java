package com.brasavia.lib_microlesson;

/**
 * Dimensions read by the micro-lesson entry view.
 */
public final class DimenIds {
    private DimenIds() {
    }

    public static final int dp_6 = com.jlwx.student.R.dimen.dp_6;
}
