package app.layout;

public final class DrawableIds {
    private DrawableIds() {}

    public static final int icon_answer = com.jlwx.student.R.mipmap.icon_answer;
    public static final int icon_camera = com.jlwx.student.R.mipmap.icon_camera;
    public static final int img_failed = com.jlwx.student.R.mipmap.img_failed;
    public static final int img_loading = com.jlwx.student.R.mipmap.img_loading;
}
