package app.layout;

/**
 * Colours read by the homework list rows.
 */
public final class ColorRes2 {
    private ColorRes2() {
    }

    public static final int text_white = com.jlwx.student.R.color.text_white;
}
