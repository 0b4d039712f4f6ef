/*
 * Each field holds the R.dimen id of the same name. The value is a resource id rather than a size;
 * resolve it through Resources to get pixels.
 */
package generated.res.schoolmessage;

/**
 * Dimension ids of the chat rows.
 */
public final class Dimens {
    private Dimens() {
    }

    public static final int dp_5 = com.jlwx.student.R.dimen.dp_5;
    public static final int dp_74 = com.jlwx.student.R.dimen.dp_74;
    public static final int dp_80 = com.jlwx.student.R.dimen.dp_80;
    public static final int dp_88 = com.jlwx.student.R.dimen.dp_88;
}
