/*
 * Each constant copies the R.id entry of the same name, so this package can look up views in the
 * notice and chat rows without importing R. The values are plain resource ids, to be passed to
 * findViewById or used in view binding; they are not views. Every field of
 * generated.res.schoolmessage.Ids also appears here with the same name and value.
 */
package gen.res.message;

/**
 * View ids of the school-message notice and chat rows.
 */
public final class ViewIds {
    private ViewIds() {
    }

    public static final int cl_content = com.jlwx.student.R.id.cl_content;
    public static final int cp_loading = com.jlwx.student.R.id.cp_loading;
    public static final int etv_content = com.jlwx.student.R.id.etv_content;
    /**
     * The capital G follows the R entry's own spelling exactly; a lower-case name would not
     * resolve.
     */
    public static final int Guideline = com.jlwx.student.R.id.Guideline;
    public static final int img_content = com.jlwx.student.R.id.img_content;
    public static final int img_error = com.jlwx.student.R.id.img_error;
    public static final int img_student_icon = com.jlwx.student.R.id.img_student_icon;
    public static final int img_tea_avatar = com.jlwx.student.R.id.img_tea_avatar;
    public static final int img_video = com.jlwx.student.R.id.img_video;
    public static final int iv_image = com.jlwx.student.R.id.iv_image;
    public static final int iv_teacher_header = com.jlwx.student.R.id.iv_teacher_header;
    public static final int mAudioPlayView = com.jlwx.student.R.id.mAudioPlayView;
    public static final int rv_image = com.jlwx.student.R.id.rv_image;
    public static final int tv_audio = com.jlwx.student.R.id.tv_audio;
    public static final int tv_browser = com.jlwx.student.R.id.tv_browser;
    public static final int tv_message_time = com.jlwx.student.R.id.tv_message_time;
    public static final int tv_message_title = com.jlwx.student.R.id.tv_message_title;
    public static final int tv_message_type = com.jlwx.student.R.id.tv_message_type;
    public static final int tv_msg_text = com.jlwx.student.R.id.tv_msg_text;
    public static final int tv_prohibit_content = com.jlwx.student.R.id.tv_prohibit_content;
    public static final int tv_student_last_time = com.jlwx.student.R.id.tv_student_last_time;
    public static final int tv_student_msg = com.jlwx.student.R.id.tv_student_msg;
    public static final int tv_student_name = com.jlwx.student.R.id.tv_student_name;
    public static final int tv_time = com.jlwx.student.R.id.tv_time;
    /**
     * This is the id of the R entry literally named view, an int like the others here.
     */
    public static final int view = com.jlwx.student.R.id.view;
    public static final int view_is_read_mark = com.jlwx.student.R.id.view_is_read_mark;
}
