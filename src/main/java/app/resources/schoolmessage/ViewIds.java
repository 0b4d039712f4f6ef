package app.resources.schoolmessage;

/**
 * View ids of the school-message views and popups.
 */
public final class ViewIds {
    private ViewIds() {
    }

    public static final int audio_play_time = com.jlwx.student.R.id.audio_play_time;
    public static final int audio_seek_bg = com.jlwx.student.R.id.audio_seek_bg;
    public static final int audio_seekbar = com.jlwx.student.R.id.audio_seekbar;
    public static final int etv_content = com.jlwx.student.R.id.etv_content;
    public static final int iv_empty = com.jlwx.student.R.id.iv_empty;
    public static final int iv_teacher_header = com.jlwx.student.R.id.iv_teacher_header;
    public static final int load_more_load_end_view = com.jlwx.student.R.id.load_more_load_end_view;
    public static final int load_more_load_fail_view = com.jlwx.student.R.id.load_more_load_fail_view;
    public static final int load_more_loading_view = com.jlwx.student.R.id.load_more_loading_view;
    public static final int loading_progress = com.jlwx.student.R.id.loading_progress;
    public static final int loading_text = com.jlwx.student.R.id.loading_text;
    public static final int mAudioPlayView = com.jlwx.student.R.id.mAudioPlayView;
    public static final int mAudioRecordView = com.jlwx.student.R.id.mAudioRecordView;
    public static final int play_btn = com.jlwx.student.R.id.play_btn;
    public static final int popup_lv = com.jlwx.student.R.id.popup_lv;
    public static final int popup_tv = com.jlwx.student.R.id.popup_tv;
    public static final int progress_bar = com.jlwx.student.R.id.progress_bar;
    public static final int rv_image = com.jlwx.student.R.id.rv_image;
    public static final int stv_expand = com.jlwx.student.R.id.stv_expand;
    public static final int tv_browser = com.jlwx.student.R.id.tv_browser;
    public static final int tv_content = com.jlwx.student.R.id.tv_content;
    public static final int tv_empty_tip = com.jlwx.student.R.id.tv_empty_tip;
    public static final int tv_message_time = com.jlwx.student.R.id.tv_message_time;
    public static final int tv_message_title = com.jlwx.student.R.id.tv_message_title;
    public static final int tv_message_type = com.jlwx.student.R.id.tv_message_type;
    public static final int tv_prompt = com.jlwx.student.R.id.tv_prompt;
}
