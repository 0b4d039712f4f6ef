/*
 * Each constant copies the R.layout id of the same name, so this package can refer to the notice
 * and chat row layouts without importing R. The constructor is private and every field is static.
 */
package gen.res.message;

/**
 * Layout ids of the school-message notice and chat rows.
 */
public final class Layouts {
    private Layouts() {
    }

    /**
     * This holds the same int as the field of this name in generated.res.schoolmessage.Layouts,
     * since both copy one R entry; the same is true of the prohibit row and the four right-side
     * rows.
     */
    public static final int item_interactive_left_video = com.jlwx.student.R.layout.item_interactive_left_video;
    public static final int item_interactive_prohibit = com.jlwx.student.R.layout.item_interactive_prohibit;
    public static final int item_interactive_right_audio = com.jlwx.student.R.layout.item_interactive_right_audio;
    public static final int item_interactive_right_image = com.jlwx.student.R.layout.item_interactive_right_image;
    public static final int item_interactive_right_text = com.jlwx.student.R.layout.item_interactive_right_text;
    public static final int item_interactive_right_video = com.jlwx.student.R.layout.item_interactive_right_video;
    public static final int item_interactive_student = com.jlwx.student.R.layout.item_interactive_student;
    public static final int item_notice_image = com.jlwx.student.R.layout.item_notice_image;
    public static final int item_notification_child = com.jlwx.student.R.layout.item_notification_child;
}
