package app.base.res;

/**
 * Colour ids read through this name.
 */
public final class ColorRes {
    private ColorRes() {
    }

    public static final int text_black_3 = com.jlwx.student.R.color.text_black_3;
}
