package app.layout;

public final class DimenRes2 {
    private DimenRes2() {}

    public static final int dp_100 = com.jlwx.student.R.dimen.dp_100;
    public static final int dp_130 = com.jlwx.student.R.dimen.dp_130;
    public static final int dp_14 = com.jlwx.student.R.dimen.dp_14;
    public static final int dp_20 = com.jlwx.student.R.dimen.dp_20;
    public static final int dp_5 = com.jlwx.student.R.dimen.dp_5;
    public static final int sp_14 = com.jlwx.student.R.dimen.sp_14;
    public static final int sp_16 = com.jlwx.student.R.dimen.sp_16;
    public static final int dp_10 = com.jlwx.student.R.dimen.dp_10;
    public static final int dp_11 = com.jlwx.student.R.dimen.dp_11;
    public static final int dp_15 = com.jlwx.student.R.dimen.dp_15;
    public static final int dp_34 = com.jlwx.student.R.dimen.dp_34;
    public static final int sp_12 = com.jlwx.student.R.dimen.sp_12;
    public static final int sp_13 = com.jlwx.student.R.dimen.sp_13;
}
