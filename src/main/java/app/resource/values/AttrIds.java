package app.resource.values;

/**
 * The status-bar font switch is a bool resource, read with getBoolean2.
 */
public final class AttrIds {
    private AttrIds() {}

    public static final int myStatusBarDarkFont = com.jlwx.student.R.bool.myStatusBarDarkFont;
}
