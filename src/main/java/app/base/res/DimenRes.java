package app.base.res;

/**
 * Dimension ids read through this name.
 */
public final class DimenRes {
    private DimenRes() {
    }

    public static final int dp_15 = com.jlwx.student.R.dimen.dp_15;
    public static final int dp_20 = com.jlwx.student.R.dimen.dp_20;
}
