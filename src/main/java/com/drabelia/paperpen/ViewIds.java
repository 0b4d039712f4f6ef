/*
 * Re-exports view ids from com.jlwx.student.R as constants in this package, so code here can find
 * views without referring to that R class directly.
 */
package com.drabelia.paperpen;

/** View ids of the pen screens. */
public final class ViewIds {
    /**
     * The private constructor leaves the class as a holder of constants only.
     */
    private ViewIds() {
    }

    /**
     * Each field has the same name as the R.id entry it copies, so a lookup here uses the same
     * name as in the layout XML.
     */
    public static final int cl_bottom = com.jlwx.student.R.id.cl_bottom;
    public static final int cl_downtime = com.jlwx.student.R.id.cl_downtime;
    public static final int cl_have_pen = com.jlwx.student.R.id.cl_have_pen;
    public static final int cl_header = com.jlwx.student.R.id.cl_header;
    public static final int cl_pen_beep = com.jlwx.student.R.id.cl_pen_beep;
    public static final int cl_pen_memory = com.jlwx.student.R.id.cl_pen_memory;
    public static final int cl_pen_time = com.jlwx.student.R.id.cl_pen_time;
    public static final int cl_un_bind_pen_tip2 = com.jlwx.student.R.id.cl_un_bind_pen_tip2;
    public static final int cl_usinghelper = com.jlwx.student.R.id.cl_usinghelper;
    public static final int edt_shutdown_time = com.jlwx.student.R.id.edt_shutdown_time;
    public static final int img_next = com.jlwx.student.R.id.img_next;
    public static final int img_pre = com.jlwx.student.R.id.img_pre;
    public static final int iv_pen_icon = com.jlwx.student.R.id.iv_pen_icon;
    public static final int offLineDataProgress = com.jlwx.student.R.id.offLineDataProgress;
    public static final int penAutoPowerOn = com.jlwx.student.R.id.penAutoPowerOn;
    public static final int penBeepSW = com.jlwx.student.R.id.penBeepSW;
    public static final int penEnableLED = com.jlwx.student.R.id.penEnableLED;
    public static final int progressBar = com.jlwx.student.R.id.progressBar;
    public static final int rv_device_list = com.jlwx.student.R.id.rv_device_list;
    public static final int scroll_view = com.jlwx.student.R.id.scroll_view;
    public static final int seekbar_pro = com.jlwx.student.R.id.seekbar_pro;
    public static final int seekbar_speed = com.jlwx.student.R.id.seekbar_speed;
    public static final int stv_bind = com.jlwx.student.R.id.stv_bind;
    public static final int title_pen_memory = com.jlwx.student.R.id.title_pen_memory;
    public static final int touchView = com.jlwx.student.R.id.touchView;
    public static final int tvDataNum = com.jlwx.student.R.id.tvDataNum;
    public static final int tvDataSize = com.jlwx.student.R.id.tvDataSize;
    public static final int tvDataTip = com.jlwx.student.R.id.tvDataTip;
    public static final int tvDataUpload = com.jlwx.student.R.id.tvDataUpload;
    public static final int tvTitle = com.jlwx.student.R.id.tvTitle;
    public static final int tvUpload = com.jlwx.student.R.id.tvUpload;
    public static final int tv_cancel = com.jlwx.student.R.id.tv_cancel;
    public static final int tv_correct_name = com.jlwx.student.R.id.tv_correct_name;
    public static final int tv_linkName = com.jlwx.student.R.id.tv_linkName;
    public static final int tv_linkState = com.jlwx.student.R.id.tv_linkState;
    public static final int tv_pen_bt_version = com.jlwx.student.R.id.tv_pen_bt_version;
    public static final int tv_pen_mac = com.jlwx.student.R.id.tv_pen_mac;
    public static final int tv_pen_mcu_version = com.jlwx.student.R.id.tv_pen_mcu_version;
    public static final int tv_pen_memory = com.jlwx.student.R.id.tv_pen_memory;
    public static final int tv_pen_name = com.jlwx.student.R.id.tv_pen_name;
    public static final int tv_pen_shutdown = com.jlwx.student.R.id.tv_pen_shutdown;
    public static final int tv_pen_time = com.jlwx.student.R.id.tv_pen_time;
    public static final int tv_pen_usinghelper = com.jlwx.student.R.id.tv_pen_usinghelper;
    public static final int tv_save = com.jlwx.student.R.id.tv_save;
    public static final int tv_sure = com.jlwx.student.R.id.tv_sure;
    public static final int tv_unbind_pen = com.jlwx.student.R.id.tv_unbind_pen;
    public static final int view_dot6 = com.jlwx.student.R.id.view_dot6;
    public static final int view_dot7 = com.jlwx.student.R.id.view_dot7;
    public static final int view_dot8 = com.jlwx.student.R.id.view_dot8;
}
