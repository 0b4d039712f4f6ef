package app.homework.base;

public final class DimenRes {
    private DimenRes() {}

    public static final int dp_12 = com.jlwx.student.R.dimen.dp_12;
    public static final int dp_15 = com.jlwx.student.R.dimen.dp_15;
    public static final int dp_5 = com.jlwx.student.R.dimen.dp_5;
}
