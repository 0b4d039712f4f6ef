package app.res.ids;

/**
 * Layout ids of the school-message activities and fragments.
 */
public final class LayoutIds {
    private LayoutIds() {
    }

    public static final int activity_chat = com.jlwx.student.R.layout.activity_chat;
    public static final int activity_main = com.jlwx.student.R.layout.activity_main;
    public static final int activity_notice = com.jlwx.student.R.layout.activity_notice;
    public static final int dialog_audio_cover = com.jlwx.student.R.layout.dialog_audio_cover;
    public static final int fragment_interactive = com.jlwx.student.R.layout.fragment_interactive;
    public static final int fragment_interactive_chat = com.jlwx.student.R.layout.fragment_interactive_chat;
    public static final int fragment_interactive_list = com.jlwx.student.R.layout.fragment_interactive_list;
}
