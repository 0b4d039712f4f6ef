package app.resource.values;

public final class ColorIds {
    private ColorIds() {}

    public static final int myStatusBarColor = com.jlwx.student.R.color.myStatusBarColor;
}
