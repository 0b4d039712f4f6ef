package com.brasavia.video;

/**
 * View ids read by the speed player; back and title are the player library's own ids.
 */
public final class VideoIds {
    private VideoIds() {
    }

    public static final int back = com.jlwx.student.R.id.back;
    public static final int fl_speed = com.jlwx.student.R.id.fl_speed;
    public static final int rv_speed_list = com.jlwx.student.R.id.rv_speed_list;
    public static final int title = com.jlwx.student.R.id.title;
    public static final int tv_speed = com.jlwx.student.R.id.tv_speed;
}
