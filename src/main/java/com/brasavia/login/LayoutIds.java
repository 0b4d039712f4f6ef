/*
 * Re-exports the login module's layout ids from the app R.layout class, so login code refers to
 * this class instead. Each constant only copies an id; AuthActivity, for example, returns
 * activity_auth as its layoutId. A layout renamed or removed in the app resources makes this file
 * fail to compile.
 */
package com.brasavia.login;

/**
 * Layout ids of the login module.
 */
public final class LayoutIds {
    private LayoutIds() {
    }

    /**
     * Must contain the mWebView, layout_load_error and tv_refresh views that AuthActivity looks
     * up. findViewById returns null for any view that is missing.
     */
    public static final int activity_auth = com.jlwx.student.R.layout.activity_auth;
    public static final int activity_forget_password = com.jlwx.student.R.layout.activity_forget_password;
    public static final int activity_login = com.jlwx.student.R.layout.activity_login;
    public static final int activity_login_land = com.jlwx.student.R.layout.activity_login_land;
    public static final int dialog_login_type_select = com.jlwx.student.R.layout.dialog_login_type_select;
    public static final int fragment_datedu_login = com.jlwx.student.R.layout.fragment_datedu_login;
    public static final int fragment_datedu_login_land = com.jlwx.student.R.layout.fragment_datedu_login_land;
    public static final int fragment_edit_password = com.jlwx.student.R.layout.fragment_edit_password;
    public static final int fragment_find_password = com.jlwx.student.R.layout.fragment_find_password;
    public static final int fragment_njedu_login = com.jlwx.student.R.layout.fragment_njedu_login;
    public static final int fragment_nwfs_login = com.jlwx.student.R.layout.fragment_nwfs_login;
    public static final int fragment_xhwl_login = com.jlwx.student.R.layout.fragment_xhwl_login;
    public static final int item_login_type_dialog = com.jlwx.student.R.layout.item_login_type_dialog;
    public static final int layout_input_view = com.jlwx.student.R.layout.layout_input_view;
    /**
     * Shares its name with the view id in LoginResIds; the two are separate resource types, so the
     * two ints are not interchangeable.
     */
    public static final int layout_load_error = com.jlwx.student.R.layout.layout_load_error;
    public static final int web_error_page = com.jlwx.student.R.layout.web_error_page;
}
