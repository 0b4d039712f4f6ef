package app.homework.base;

public final class Layouts {
    private Layouts() {}

    public static final int fragment_do_home_work = com.jlwx.student.R.layout.fragment_do_home_work;
    public static final int fragment_do_home_work_land = com.jlwx.student.R.layout.fragment_do_home_work_land;
    public static final int item_upload_wrong_mark = com.jlwx.student.R.layout.item_upload_wrong_mark;
}
