package app.resources.schoolmessage;

/**
 * Layout ids of the school-message views and popups.
 */
public final class LayoutIds {
    private LayoutIds() {
    }

    public static final int item_notiice_from_launch = com.jlwx.student.R.layout.item_notiice_from_launch;
    public static final int item_popup = com.jlwx.student.R.layout.item_popup;
    public static final int layout_context_popup = com.jlwx.student.R.layout.layout_context_popup;
    public static final int layout_empty_view = com.jlwx.student.R.layout.layout_empty_view;
    public static final int layout_expandable_textview = com.jlwx.student.R.layout.layout_expandable_textview;
    public static final int layout_notice_audio_single_view = com.jlwx.student.R.layout.layout_notice_audio_single_view;
    public static final int layout_notice_load_more_view_stu = com.jlwx.student.R.layout.layout_notice_load_more_view_stu;
    public static final int layout_notice_load_more_view_tch = com.jlwx.student.R.layout.layout_notice_load_more_view_tch;
    public static final int panel_audio_layout = com.jlwx.student.R.layout.panel_audio_layout;
}
