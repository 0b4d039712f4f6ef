/*
 * Re-exports layout resource ids from com.jlwx.student.R as constants, each named exactly like its
 * layout, so code in this package can refer to layouts without using that R class directly.
 */
package com.drabelia.paperpen;

/** Layouts of the pen screens. */
public final class LayoutIds {
    /**
     * The private constructor leaves the class as a holder of constants only.
     */
    private LayoutIds() {
    }

    public static final int fragment_pen_correct = com.jlwx.student.R.layout.fragment_pen_correct;
    public static final int fragment_pen_image = com.jlwx.student.R.layout.fragment_pen_image;
    public static final int fragment_pen_offlinedata_upload = com.jlwx.student.R.layout.fragment_pen_offlinedata_upload;
    public static final int fragment_pen_search = com.jlwx.student.R.layout.fragment_pen_search;
    public static final int fragment_pen_setting = com.jlwx.student.R.layout.fragment_pen_setting;
    public static final int fragment_pen_track = com.jlwx.student.R.layout.fragment_pen_track;
    public static final int item_pen_device = com.jlwx.student.R.layout.item_pen_device;
    public static final int item_pen_offlinedata = com.jlwx.student.R.layout.item_pen_offlinedata;
    public static final int layout_pen_shutdown_time_dialog = com.jlwx.student.R.layout.layout_pen_shutdown_time_dialog;
    public static final int layout_un_bind_pen = com.jlwx.student.R.layout.layout_un_bind_pen;
}
