/*
 * Gives the login code the int ids of seventeen string resources from com.jlwx.student.R, one
 * static field per resource under that resource's own name. The fields hold ids only. The text is
 * obtained by resolving an id through a Context or Resources, so it follows the device locale.
 */
package com.brasavia.login;

/**
 * Strings of the login module.
 */
public final class LoginStringIds {
    /**
     * The private constructor keeps the class from being instantiated, so it only serves as a
     * holder of static ids.
     */
    private LoginStringIds() {
    }

    /**
     * Each value is read from the app's R class, so renaming or removing a resource there stops
     * this file from compiling.
     */
    public static final int check_network = com.jlwx.student.R.string.check_network;
    public static final int edit_password_error_invalid = com.jlwx.student.R.string.edit_password_error_invalid;
    public static final int edit_password_error_no_same_password = com.jlwx.student.R.string.edit_password_error_no_same_password;
    public static final int find_password_error_get_check_code = com.jlwx.student.R.string.find_password_error_get_check_code;
    public static final int login_Xhwl = com.jlwx.student.R.string.login_Xhwl;
    public static final int login_ahjygl_datedu = com.jlwx.student.R.string.login_ahjygl_datedu;
    public static final int login_ahjygl_telit = com.jlwx.student.R.string.login_ahjygl_telit;
    public static final int login_datedu = com.jlwx.student.R.string.login_datedu;
    public static final int login_id_null = com.jlwx.student.R.string.login_id_null;
    public static final int login_ing = com.jlwx.student.R.string.login_ing;
    public static final int login_lhq = com.jlwx.student.R.string.login_lhq;
    public static final int login_njedu_jlwx = com.jlwx.student.R.string.login_njedu_jlwx;
    public static final int login_nwfs = com.jlwx.student.R.string.login_nwfs;
    public static final int login_psd_null = com.jlwx.student.R.string.login_psd_null;
    public static final int login_qqedu = com.jlwx.student.R.string.login_qqedu;
    public static final int login_shenmu = com.jlwx.student.R.string.login_shenmu;
    public static final int login_zhxy_dsyz = com.jlwx.student.R.string.login_zhxy_dsyz;
}
