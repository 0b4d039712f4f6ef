/*
 * Re-exports the login module's mipmap image ids from the app R class as constants, giving login
 * code one class to refer to. Each constant only copies an id; nothing here loads or checks an
 * image.
 */
package com.brasavia.login;

/**
 * Images of the login module (mipmaps).
 */
public final class LoginDrawableIds {
    private LoginDrawableIds() {
    }

    /**
     * These are mipmap ids, so they resolve through the mipmap resource type even when used as
     * drawables.
     */
    public static final int home_avatar = com.jlwx.student.R.mipmap.home_avatar;
    public static final int icon_gddjg = com.jlwx.student.R.mipmap.icon_gddjg;
    public static final int icon_kaiqi = com.jlwx.student.R.mipmap.icon_kaiqi;
    public static final int icon_login_drabelia = com.jlwx.student.R.mipmap.icon_login_drabelia;
    public static final int icon_login_dsyz = com.jlwx.student.R.mipmap.icon_login_dsyz;
    public static final int icon_login_lhq = com.jlwx.student.R.mipmap.icon_login_lhq;
    public static final int icon_login_nwfs = com.jlwx.student.R.mipmap.icon_login_nwfs;
    public static final int icon_mm = com.jlwx.student.R.mipmap.icon_mm;
    public static final int icon_stu_net = com.jlwx.student.R.mipmap.icon_stu_net;
    public static final int icon_stu_nonet = com.jlwx.student.R.mipmap.icon_stu_nonet;
    public static final int icon_white_net = com.jlwx.student.R.mipmap.icon_white_net;
    public static final int icon_white_nonet = com.jlwx.student.R.mipmap.icon_white_nonet;
    /**
     * The login_logo ids are separate images; which one a screen shows is decided by the calling
     * code.
     */
    public static final int login_logo_ahedu = com.jlwx.student.R.mipmap.login_logo_ahedu;
    public static final int login_logo_jlwx = com.jlwx.student.R.mipmap.login_logo_jlwx;
    public static final int login_logo_shenmu = com.jlwx.student.R.mipmap.login_logo_shenmu;
}
