/*
 * Copies nine R.id values under their R names. Every field here also appears with the same name
 * and value in gen.res.message.ViewIds, since both classes copy the same R entries.
 */
package generated.res.schoolmessage;

/**
 * View ids of the chat rows.
 */
public final class Ids {
    private Ids() {
    }

    public static final int cp_loading = com.jlwx.student.R.id.cp_loading;
    public static final int img_content = com.jlwx.student.R.id.img_content;
    public static final int img_error = com.jlwx.student.R.id.img_error;
    public static final int img_tea_avatar = com.jlwx.student.R.id.img_tea_avatar;
    public static final int img_video = com.jlwx.student.R.id.img_video;
    public static final int tv_audio = com.jlwx.student.R.id.tv_audio;
    public static final int tv_msg_text = com.jlwx.student.R.id.tv_msg_text;
    public static final int tv_prohibit_content = com.jlwx.student.R.id.tv_prohibit_content;
    public static final int tv_time = com.jlwx.student.R.id.tv_time;
}
