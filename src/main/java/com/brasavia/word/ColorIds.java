/*
 * Re-exports five colour resource ids from com.jlwx.student.R under the same names. They are ids,
 * so the colours must be resolved through a Context or Resources.
 */
package com.brasavia.word;

/**
 * Colours of the word dictation screens.
 */
public final class ColorIds {
    private ColorIds() {
    }

    public static final int background_word = com.jlwx.student.R.color.background_word;
    public static final int header_color = com.jlwx.student.R.color.header_color;
    public static final int text_black_3 = com.jlwx.student.R.color.text_black_3;
    public static final int text_black_9 = com.jlwx.student.R.color.text_black_9;
    public static final int text_green = com.jlwx.student.R.color.text_green;
}
