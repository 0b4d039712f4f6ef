/*
 * Copies eight R.id values under their R names. iv_back and tv_title also appear in
 * com.renmenex.mango.ViewIds with equal values, because both copy the same R entries. Each field
 * can be used wherever the R.id of that name can.
 */
package generated.resources.schoolmessage;

/**
 * View ids of the school-message screens and views.
 */
public final class Ids {
    private Ids() {
    }

    public static final int fl_container = com.jlwx.student.R.id.fl_container;
    public static final int iv_back = com.jlwx.student.R.id.iv_back;
    public static final int load_more_load_end_view = com.jlwx.student.R.id.load_more_load_end_view;
    public static final int load_more_load_fail_view = com.jlwx.student.R.id.load_more_load_fail_view;
    public static final int load_more_loading_view = com.jlwx.student.R.id.load_more_loading_view;
    public static final int stv_expand = com.jlwx.student.R.id.stv_expand;
    public static final int tv_content = com.jlwx.student.R.id.tv_content;
    public static final int tv_title = com.jlwx.student.R.id.tv_title;
}
