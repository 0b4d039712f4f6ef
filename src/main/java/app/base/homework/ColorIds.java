package app.base.homework;

/**
 * Colours of the homework list screen.
 */
public final class ColorIds {
    private ColorIds() {
    }

    public static final int color_background_white = com.jlwx.student.R.color.color_background_white;
}
