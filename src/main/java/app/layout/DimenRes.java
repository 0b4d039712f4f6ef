package app.layout;

/**
 * Dimensions of the homework report title and ranking views.
 */
public final class DimenRes {
    private DimenRes() {
    }

    public static final int dp_10 = com.jlwx.student.R.dimen.dp_10;
    public static final int sp_16 = com.jlwx.student.R.dimen.sp_16;
    public static final int sp_28 = com.jlwx.student.R.dimen.sp_28;
}
