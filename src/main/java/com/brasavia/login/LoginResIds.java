/*
 * Re-exports the view ids from the login module's layouts as constants copied from the app R.id
 * class, so login code looks views up through one class. AuthActivity, for instance, uses
 * mWebView, layout_load_error and tv_refresh. Each name must match a view id in the app resources,
 * or this file fails to compile. A constant being listed here does not mean the view is in every
 * layout.
 */
package com.brasavia.login;

/**
 * View ids of the login module's layouts.
 */
public final class LoginResIds {
    private LoginResIds() {
    }

    /**
     * Constants are sorted by name in character order rather than grouped by layout. An id passed
     * to findViewById on a layout that lacks it gives null.
     */
    public static final int btn_login = com.jlwx.student.R.id.btn_login;
    public static final int cl_root = com.jlwx.student.R.id.cl_root;
    public static final int cl_user_info = com.jlwx.student.R.id.cl_user_info;
    public static final int edt_CheckCode = com.jlwx.student.R.id.edt_CheckCode;
    public static final int edt_Input = com.jlwx.student.R.id.edt_Input;
    public static final int fragment_content = com.jlwx.student.R.id.fragment_content;
    public static final int guideline2 = com.jlwx.student.R.id.guideline2;
    public static final int img_logo = com.jlwx.student.R.id.img_logo;
    public static final int iv_Clear = com.jlwx.student.R.id.iv_Clear;
    public static final int iv_Icon = com.jlwx.student.R.id.iv_Icon;
    public static final int iv_back = com.jlwx.student.R.id.iv_back;
    public static final int iv_header = com.jlwx.student.R.id.iv_header;
    public static final int iv_login_bg = com.jlwx.student.R.id.iv_login_bg;
    public static final int iv_logo = com.jlwx.student.R.id.iv_logo;
    public static final int iv_logo_app = com.jlwx.student.R.id.iv_logo_app;
    public static final int iv_open_close = com.jlwx.student.R.id.iv_open_close;
    /**
     * The id of the error overlay view that AuthActivity shows on a main-frame load error. It is
     * distinct from the layout of the same name in LayoutIds.
     */
    public static final int layout_load_error = com.jlwx.student.R.id.layout_load_error;
    public static final int ll_CheckCode = com.jlwx.student.R.id.ll_CheckCode;
    public static final int ll_NameInput = com.jlwx.student.R.id.ll_NameInput;
    public static final int ll_Password_One = com.jlwx.student.R.id.ll_Password_One;
    public static final int ll_Password_Two = com.jlwx.student.R.id.ll_Password_Two;
    public static final int ll_PhoneNum = com.jlwx.student.R.id.ll_PhoneNum;
    public static final int ll_Psd = com.jlwx.student.R.id.ll_Psd;
    public static final int ll_PsdInput = com.jlwx.student.R.id.ll_PsdInput;
    public static final int ll_content = com.jlwx.student.R.id.ll_content;
    public static final int ll_info = com.jlwx.student.R.id.ll_info;
    public static final int ll_refresh = com.jlwx.student.R.id.ll_refresh;
    public static final int login_tip = com.jlwx.student.R.id.login_tip;
    public static final int mCommonHeaderView = com.jlwx.student.R.id.mCommonHeaderView;
    /**
     * AuthActivity assigns this view to a WebView field, so in activity_auth it must be a WebView.
     */
    public static final int mWebView = com.jlwx.student.R.id.mWebView;
    public static final int reload_tv = com.jlwx.student.R.id.reload_tv;
    public static final int rl_center = com.jlwx.student.R.id.rl_center;
    public static final int rl_content = com.jlwx.student.R.id.rl_content;
    public static final int rl_title = com.jlwx.student.R.id.rl_title;
    public static final int rl_web_root = com.jlwx.student.R.id.rl_web_root;
    public static final int tv_Finish = com.jlwx.student.R.id.tv_Finish;
    public static final int tv_Get_CheckCode = com.jlwx.student.R.id.tv_Get_CheckCode;
    public static final int tv_LoginTitle = com.jlwx.student.R.id.tv_LoginTitle;
    public static final int tv_Next = com.jlwx.student.R.id.tv_Next;
    public static final int tv_cancel = com.jlwx.student.R.id.tv_cancel;
    public static final int tv_check_update = com.jlwx.student.R.id.tv_check_update;
    public static final int tv_content = com.jlwx.student.R.id.tv_content;
    public static final int tv_forget_password = com.jlwx.student.R.id.tv_forget_password;
    public static final int tv_login = com.jlwx.student.R.id.tv_login;
    public static final int tv_login_tip = com.jlwx.student.R.id.tv_login_tip;
    public static final int tv_name = com.jlwx.student.R.id.tv_name;
    public static final int tv_network_auth = com.jlwx.student.R.id.tv_network_auth;
    public static final int tv_network_setting = com.jlwx.student.R.id.tv_network_setting;
    public static final int tv_phone = com.jlwx.student.R.id.tv_phone;
    public static final int tv_real_name = com.jlwx.student.R.id.tv_real_name;
    /**
     * In AuthActivity, this button hides the error view and reloads the page.
     */
    public static final int tv_refresh = com.jlwx.student.R.id.tv_refresh;
    public static final int tv_switch_login = com.jlwx.student.R.id.tv_switch_login;
    public static final int tv_title = com.jlwx.student.R.id.tv_title;
    public static final int tv_user_info = com.jlwx.student.R.id.tv_user_info;
    public static final int tv_user_name = com.jlwx.student.R.id.tv_user_name;
    public static final int tv_version = com.jlwx.student.R.id.tv_version;
    public static final int view_input_bg = com.jlwx.student.R.id.view_input_bg;
}
