/*
 * Copies four R.layout ids under their R names. The two load-more layouts, with the suffixes _stu
 * and _tch, are separate ids with separate values.
 */
package generated.resources.schoolmessage;

/**
 * Layout ids of the school-message screens and views.
 */
public final class Layouts {
    private Layouts() {
    }

    public static final int fragment_interactive = com.jlwx.student.R.layout.fragment_interactive;
    public static final int layout_expandable_textview = com.jlwx.student.R.layout.layout_expandable_textview;
    public static final int layout_notice_load_more_view_stu = com.jlwx.student.R.layout.layout_notice_load_more_view_stu;
    public static final int layout_notice_load_more_view_tch = com.jlwx.student.R.layout.layout_notice_load_more_view_tch;
}
