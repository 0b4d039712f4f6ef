package app.base.homework;

/**
 * Strings of the homework list screen.
 */
public final class StringIds {
    private StringIds() {
    }

    public static final int screen_landscape = com.jlwx.student.R.string.screen_landscape;
    public static final int screen_portrait = com.jlwx.student.R.string.screen_portrait;
}
