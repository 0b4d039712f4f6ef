package app.homework.res;

/**
 * Strings read by the excellent-answer list; each is the generated R value.
 */
public final class StringRes2 {
    private StringRes2() {
    }

    public static final int no_excellent_answer = com.jlwx.student.R.string.no_excellent_answer;
}
