/*
 * Copies drawable ids from R under their own names, so this package can use them without importing
 * R. The play icons come in two sets of three numbered frames, one plain and one white. Nothing
 * here makes the ids of a set consecutive, so code that steps through frames has to name each one.
 */
package generated.res.schoolmessage;

/**
 * Drawable ids of the chat rows.
 */
public final class Drawables {
    private Drawables() {
    }

    public static final int home_avatar_login = com.jlwx.student.R.drawable.home_avatar_login;
    public static final int img_failed = com.jlwx.student.R.drawable.img_failed;
    public static final int img_loading = com.jlwx.student.R.drawable.img_loading;
    public static final int message_icon_play_1 = com.jlwx.student.R.drawable.message_icon_play_1;
    public static final int message_icon_play_2 = com.jlwx.student.R.drawable.message_icon_play_2;
    public static final int message_icon_play_3 = com.jlwx.student.R.drawable.message_icon_play_3;
    public static final int message_icon_play_white_1 = com.jlwx.student.R.drawable.message_icon_play_white_1;
    public static final int message_icon_play_white_2 = com.jlwx.student.R.drawable.message_icon_play_white_2;
    public static final int message_icon_play_white_3 = com.jlwx.student.R.drawable.message_icon_play_white_3;
}
