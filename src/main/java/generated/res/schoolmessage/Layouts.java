/*
 * Nine R.layout ids, each under its R name: left and right rows for audio, image, text and video,
 * plus the prohibit row. The six also listed in gen.res.message.Layouts hold the same values
 * there. These are the left video row, the prohibit row and the four right-side rows.
 */
package generated.res.schoolmessage;

/**
 * Layout ids of the chat rows.
 */
public final class Layouts {
    private Layouts() {
    }

    public static final int item_interactive_left_audio = com.jlwx.student.R.layout.item_interactive_left_audio;
    public static final int item_interactive_left_image = com.jlwx.student.R.layout.item_interactive_left_image;
    public static final int item_interactive_left_text = com.jlwx.student.R.layout.item_interactive_left_text;
    public static final int item_interactive_left_video = com.jlwx.student.R.layout.item_interactive_left_video;
    public static final int item_interactive_prohibit = com.jlwx.student.R.layout.item_interactive_prohibit;
    public static final int item_interactive_right_audio = com.jlwx.student.R.layout.item_interactive_right_audio;
    public static final int item_interactive_right_image = com.jlwx.student.R.layout.item_interactive_right_image;
    public static final int item_interactive_right_text = com.jlwx.student.R.layout.item_interactive_right_text;
    public static final int item_interactive_right_video = com.jlwx.student.R.layout.item_interactive_right_video;
}
