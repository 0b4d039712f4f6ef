/*
 * Re-exports colour resource ids from com.jlwx.student.R as constants in this package.
 */
package com.drabelia.paperpen;

/** Colours of the pen screens. */
public final class ColorRes2 {
    /**
     * The private constructor leaves the class as a holder of constants only.
     */
    private ColorRes2() {
    }

    public static final int myGreenAccent = com.jlwx.student.R.color.myGreenAccent;
    public static final int orange = com.jlwx.student.R.color.orange;
    public static final int text_black_3 = com.jlwx.student.R.color.text_black_3;
    public static final int text_red = com.jlwx.student.R.color.text_red;
}
