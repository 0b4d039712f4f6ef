/*
 * Holds one colour resource id, copied from the R entry myMainColor.
 */
package g.b.d;

public final class a {
    private a() {}

    public static final int myMainColor = com.jlwx.student.R.color.myMainColor;
}
