package com.brasavia.login;

/**
 * Colours read by the login module.
 */
public final class ColorResources {
    private ColorResources() {
    }

    public static final int text_black_3 = com.jlwx.student.R.color.text_black_3;
    public static final int text_black_9 = com.jlwx.student.R.color.text_black_9;
}
