package app.layout;

/**
 * State-label backgrounds of the homework list rows (shape drawables).
 */
public final class BackgroundIds {
    private BackgroundIds() {
    }

    public static final int status_blue_shape = com.jlwx.student.R.drawable.status_blue_shape;
    public static final int status_grey_shape = com.jlwx.student.R.drawable.status_grey_shape;
    public static final int status_orange_shape = com.jlwx.student.R.drawable.status_orange_shape;
    public static final int status_red_shape = com.jlwx.student.R.drawable.status_red_shape;
}
