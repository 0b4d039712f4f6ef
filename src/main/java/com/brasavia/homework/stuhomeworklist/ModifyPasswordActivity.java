/*
 * Runs a password change screen: three input fields are filtered as the user types, checked when
 * the submit button is tapped, and then posted as a form to the modify-password endpoint. On
 * success, the new password is written into both the cached user info model and the saved login
 * session, a user info request is fired and the screen closes. A global layout listener is added
 * in onCreate and removed in onDestroy. It records whether the soft keyboard looks open, and
 * onDestroy reads that flag to hide it. initViews binds the fields that submitPasswordChange
 * reads, so it has to run before any click.
 */
package com.brasavia.homework.stuhomeworklist;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.brasavia.common.user.stuuser.UserInfoHelper;
import com.brasavia.common.user.stuuser.UserInfoModel;
import com.brasavia.common.user.tchuser.LoginUserBean;
import com.drabelia.mkbase.base.BaseActivity;
import com.drabelia.mkbase.http.RxHttpBuilder;
import com.drabelia.mkbase.utils.LogUtils;
import com.drabelia.mkbase.utils.RxSchedulers;
import com.drabelia.mkbase.utils.ScreenUtils;
import com.drabelia.mkbase.utils.ToastUtils;
import com.drabelia.mkbase.utils.EmojiFilter;
import com.drabelia.mkbase.utils.MaxLengthToastFilter;
import com.drabelia.mkbase.utils.WhitespaceFilter;

import app.user.session.UserSession;
import app.layout.LayoutIds;
import app.base.homework.ViewIds;
import app.config.flags.ApiUrls;

/**
 * 修改密码页面
 */
public class ModifyPasswordActivity extends BaseActivity implements View.OnClickListener {
    private EditText oldPasswordEdit;
    private EditText newPasswordEdit;
    private EditText confirmPasswordEdit;

    /**
     * The visible window height from the first layout pass, where 0 means not yet measured; it is
     * set once and then used as the baseline.
     */
    private int lastWindowHeight = 0;
    /**
     * Written only by updateKeyboardState and read in onDestroy to decide whether to toggle the
     * keyboard.
     */
    private Boolean keyboardVisible = false;
    /**
     * Held in a field so that onDestroy removes the same listener instance that onCreate added.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = this::updateKeyboardState;


    public static void start(Context context) {
        Intent intent = new Intent(context, ModifyPasswordActivity.class);
        context.startActivity(intent);
    }

    /**
     * 记录窗口可见高度,高度未变化时视为键盘未弹出
     */
    private void updateKeyboardState() {
        // Example: the first pass measures 1920 and stores it as the baseline with the keyboard
        // hidden; a later pass at 1100 sets visible; a return to 1920 sets hidden again. Any later
        // height that differs from the baseline, for whatever reason, counts as visible.
        Rect rect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        int windowHeight = rect.height();

        if (lastWindowHeight == 0) {
            lastWindowHeight = windowHeight;
            keyboardVisible = false;
        } else if (lastWindowHeight == windowHeight) {
            keyboardVisible = false;
        } else {
            keyboardVisible = true;
        }
    }


    /**
     * Counts UTF-16 characters, so 6 and 16 pass while 5 and 17 fail; the input filters are also
     * given 16 as their limit.
     */
    private boolean isValidPassword(String password) {
        return password.length() >= 6 && password.length() <= 16;
    }


    /**
     * The response body is not used. The stored copies are changed only when a cached model with
     * login info exists, but refreshUserInfo and finish run either way.
     */
    private void onPasswordChanged(String newPassword, Object o) {
        ToastUtils.show("密码修改成功");
        UserInfoModel userInfoModel = UserInfoHelper.getUserInfoModel(this);
        if (userInfoModel != null && userInfoModel.getLoginUserInfoBean() != null) {
            UserInfoModel.LoginUserInfoBean loginUserInfoBean = userInfoModel.getLoginUserInfoBean();
            loginUserInfoBean.initNewPassword(newPassword);
            userInfoModel.setLoginUserInfoBean(loginUserInfoBean);
            LoginUserBean loginUserBean = UserSession.getLoginUser();
            if (loginUserBean != null) {
                loginUserBean.setPassword(newPassword);
                // The session copy is saved as well, so both stores hold the new password.
                UserSession.saveLoginUser(loginUserBean);
            }
            UserInfoHelper.updateUserInfo(this, userInfoModel);
        }
        refreshUserInfo();
        finish();
    }
    private void submitPasswordChange() {
        // Clears errors from the previous attempt so that only the first failing rule shows.
        oldPasswordEdit.setError(null);
        newPasswordEdit.setError(null);
        confirmPasswordEdit.setError(null);
        // 取值
        String oldPassword = oldPasswordEdit.getText().toString();
        String newPassword = newPasswordEdit.getText().toString();
        String confirmPassword = confirmPasswordEdit.getText().toString();

        // Rules are checked in order: old empty, new empty, confirm empty, length, match. The
        // first failure focuses its field and stops. For example, new "abc" with confirm "abd"
        // reports the length error, not the mismatch.
        if (TextUtils.isEmpty(oldPassword)) {
            oldPasswordEdit.requestFocus();
            oldPasswordEdit.setError("请输入旧密码");
            return;
        }
        if (TextUtils.isEmpty(newPassword)) {
            newPasswordEdit.requestFocus();
            newPasswordEdit.setError("请输入新密码");
            return;
        }
        if (TextUtils.isEmpty(confirmPassword)) {
            confirmPasswordEdit.requestFocus();
            confirmPasswordEdit.setError("请再次输入新密码");
            return;
        }
        if (!isValidPassword(newPassword)) {
            newPasswordEdit.requestFocus();
            newPasswordEdit.setError("请输入6-16位密码");
            return;
        }
        if (!TextUtils.equals(newPassword, confirmPassword)) {
            confirmPasswordEdit.requestFocus();
            confirmPasswordEdit.setError("两次新密码不一致");
            return;
        }
        // The current user id is sent both as the account to change and as the operator.
        RxHttpBuilder builder = RxHttpBuilder.postForm(ApiUrls.getModifyPasswordUrl());
        builder.addParam("userId", UserInfoHelper.getUserId());
        builder.addParam("oldPassWord", oldPasswordEdit.getText().toString());
        builder.addParam("newPassWord", newPassword);
        builder.addParam("optUserId", UserInfoHelper.getUserId());
        builder.asResponse(Object.class)
                .compose(RxSchedulers.ioToMain())
                .subscribe(o -> onPasswordChanged(newPassword, o), e -> {
                    if (e != null && e.getMessage() != null) {
                        ToastUtils.show(e.getMessage());
                    }
                }).isDisposed();
    }


    /**
     * Requests fresh user info. The success handler does nothing and errors are only logged, so
     * the caller is never told the result.
     */
    public void refreshUserInfo() {
        RxHttpBuilder builder = RxHttpBuilder.postForm(com.brasavia.login.api2.ApiUrls.getUserInfoUrl());
        builder.addParam("userId", UserInfoHelper.getUserId());
        builder.asResponse(Object.class)
                .compose(RxSchedulers.ioToMain())
                .subscribe(o -> {

                }, e -> {
                    if (e != null && e.getMessage() != null) {
                        LogUtils.error(e.getMessage());
                    }
                }).isDisposed();
    }

    /**
     * Uses the decor view's window token, so the keyboard hides whichever field holds focus.
     */
    public void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == ViewIds.iv_back) {
            hideSoftKeyboard();
            finish();
        } else if (view.getId() == ViewIds.btn_modify_password) {
            submitPasswordChange();
        }
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.activity_modify_password;
    }

    @Override
    protected void initViews() {
        // Locks the orientation according to the device type instead of following rotation.
        if (ScreenUtils.isLandscapeDevice()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        oldPasswordEdit = findViewById(ViewIds.et_oldpassword);
        newPasswordEdit = findViewById(ViewIds.et_newpassword);
        confirmPasswordEdit = findViewById(ViewIds.et_cnewpassword);

        // Each field gets its own filter instances, applied in the same order.
        oldPasswordEdit.setFilters(new InputFilter[]{new EmojiFilter(), new MaxLengthToastFilter(16, this), new WhitespaceFilter()});
        newPasswordEdit.setFilters(new InputFilter[]{new EmojiFilter(), new MaxLengthToastFilter(16, this), new WhitespaceFilter()});
        confirmPasswordEdit.setFilters(new InputFilter[]{new EmojiFilter(), new MaxLengthToastFilter(16, this), new WhitespaceFilter()});
        ImageView backBtn = findViewById(ViewIds.iv_back);
        View btnModifyPassword = findViewById(ViewIds.btn_modify_password);
        backBtn.setOnClickListener(this);
        btnModifyPassword.setOnClickListener(this);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Registered after super.onCreate so the window and decor view already exist.
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().getViewTreeObserver()
                .addOnGlobalLayoutListener(layoutListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the current keyboard state, so it is called only when the listener
        // last saw the keyboard as open.
        if (keyboardVisible) {
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
        getWindow().getDecorView().getViewTreeObserver()
                .removeOnGlobalLayoutListener(layoutListener);
    }
}
