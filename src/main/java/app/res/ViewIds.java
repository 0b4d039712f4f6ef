package app.res;

public final class ViewIds {
    private ViewIds() {}

    public static final int album_btn = com.jlwx.student.R.id.album_btn;
    public static final int btn_record = com.jlwx.student.R.id.btn_record;
    public static final int cameraView = com.jlwx.student.R.id.cameraView;
    public static final int camera_btn = com.jlwx.student.R.id.camera_btn;
    public static final int camera_cancel = com.jlwx.student.R.id.camera_cancel;
    public static final int camera_close = com.jlwx.student.R.id.camera_close;
    public static final int camera_container = com.jlwx.student.R.id.camera_container;
    public static final int camera_guidance = com.jlwx.student.R.id.camera_guidance;
    public static final int camera_light = com.jlwx.student.R.id.camera_light;
    public static final int cl_black_tip = com.jlwx.student.R.id.cl_black_tip;
    public static final int fl_take_photo = com.jlwx.student.R.id.fl_take_photo;
    public static final int focusImageView = com.jlwx.student.R.id.focusImageView;
    public static final int iv_album = com.jlwx.student.R.id.iv_album;
    public static final int iv_clear = com.jlwx.student.R.id.iv_clear;
    public static final int iv_close = com.jlwx.student.R.id.iv_close;
    public static final int iv_content = com.jlwx.student.R.id.iv_content;
    public static final int iv_flash = com.jlwx.student.R.id.iv_flash;
    public static final int iv_item_delete = com.jlwx.student.R.id.iv_item_delete;
    public static final int iv_resume_or_pause = com.jlwx.student.R.id.iv_resume_or_pause;
    public static final int iv_start_or_stop = com.jlwx.student.R.id.iv_start_or_stop;
    public static final int iv_toggle_camera = com.jlwx.student.R.id.iv_toggle_camera;
    public static final int ll_clear = com.jlwx.student.R.id.ll_clear;
    public static final int preview_view = com.jlwx.student.R.id.preview_view;
    public static final int recycler = com.jlwx.student.R.id.recycler;
    public static final int rl_bottom = com.jlwx.student.R.id.rl_bottom;
    public static final int stv_submit = com.jlwx.student.R.id.stv_submit;
    public static final int stv_video_time = com.jlwx.student.R.id.stv_video_time;
    public static final int tips_txt = com.jlwx.student.R.id.tips_txt;
    public static final int toolLayout = com.jlwx.student.R.id.toolLayout;
    public static final int tv_cancel = com.jlwx.student.R.id.tv_cancel;
    public static final int tv_complete = com.jlwx.student.R.id.tv_complete;
    public static final int tv_explain = com.jlwx.student.R.id.tv_explain;
    public static final int tv_re_take = com.jlwx.student.R.id.tv_re_take;
    public static final int tv_scale = com.jlwx.student.R.id.tv_scale;
    public static final int tv_time_down = com.jlwx.student.R.id.tv_time_down;
    public static final int tv_tip = com.jlwx.student.R.id.tv_tip;
    public static final int tv_video_tip = com.jlwx.student.R.id.tv_video_tip;
}
