package app.resource.ids;

public final class DimenIds {
    private DimenIds() {}
    public static final int dp_2 = com.jlwx.student.R.dimen.dp_2;
    public static final int dp_4 = com.jlwx.student.R.dimen.dp_4;
}
