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
    public static final int bg_new = com.jlwx.student.R.mipmap.bg_new;
    public static final int home_avatar_login = com.jlwx.student.R.drawable.home_avatar_login;
    public static final int icon_mistake = com.jlwx.student.R.drawable.icon_mistake;
    public static final int icon_revise_camera = com.jlwx.student.R.mipmap.icon_revise_camera;
    public static final int icon_revision_one = com.jlwx.student.R.mipmap.icon_revision_one;
    public static final int icon_revision_three = com.jlwx.student.R.mipmap.icon_revision_three;
    public static final int icon_revision_two = com.jlwx.student.R.mipmap.icon_revision_two;
    public static final int icon_right = com.jlwx.student.R.mipmap.icon_right;
    public static final int img_music = com.jlwx.student.R.mipmap.img_music;
}
