package generated.resources.schoolmessage;

/**
 * String ids of the school-message module.
 */
public final class Strings {
    private Strings() {
    }

    public static final int interactive_main_title = com.jlwx.student.R.string.interactive_main_title;
}
