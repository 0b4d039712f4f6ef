package app.layout;

/**
 * Images of the homework list, its rows and the no-data tip (mipmaps).
 */
public final class DrawableIds {
    private DrawableIds() {
    }

    public static final int home_avatar = com.jlwx.student.R.mipmap.home_avatar;
    public static final int icon_daigongbu = com.jlwx.student.R.mipmap.icon_daigongbu;
    public static final int icon_daipigai = com.jlwx.student.R.mipmap.icon_daipigai;
    public static final int icon_heng_blue = com.jlwx.student.R.mipmap.icon_heng_blue;
    public static final int icon_nodata = com.jlwx.student.R.mipmap.icon_nodata;
    public static final int icon_shupin_blue = com.jlwx.student.R.mipmap.icon_shupin_blue;

    public static final int icon_answer = com.jlwx.student.R.mipmap.icon_answer;
    public static final int icon_camera = com.jlwx.student.R.mipmap.icon_camera;
    public static final int img_failed = com.jlwx.student.R.mipmap.img_failed;
    public static final int img_loading = com.jlwx.student.R.mipmap.img_loading;

    public static final int auto_homework_50 = com.jlwx.student.R.drawable.auto_homework_50;
    public static final int auto_homework_60 = com.jlwx.student.R.drawable.auto_homework_60;
    public static final int auto_homework_80 = com.jlwx.student.R.drawable.auto_homework_80;
    public static final int auto_homework_95 = com.jlwx.student.R.drawable.auto_homework_95;
}
