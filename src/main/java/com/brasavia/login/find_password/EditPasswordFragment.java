/*
 * Shows the last step of password recovery, where the user types a new password twice and submits
 * it to the reset endpoint. On submit the fragment checks the network, the safety id in its
 * arguments and the two entries, in that order. The arguments bundle built by newInstance carries
 * both the display data (user name, real name, avatar) and the request data (safety id, phone),
 * and the request data is read again on each click. While a request runs, the inputs are disabled
 * and the single request field blocks a second submit. On success the phone and password go back
 * to FindPasswordActivity, which closes with them as its result.
 */
package com.brasavia.login.find_password;

import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.brasavia.common.config.ApiUrls;
import com.brasavia.common.user.stuuser.UserInfoHelper;
import com.brasavia.common.utils.NetworkUtils;
import com.brasavia.login.ColorResources;
import com.brasavia.login.DimenResources;
import com.brasavia.login.LayoutIds;
import com.brasavia.login.LoginDrawableIds;
import com.brasavia.login.LoginResIds;
import com.brasavia.login.LoginStringIds;
import com.brasavia.login.view.InputView;
import com.gyf.immersionbar.ImmersionBar;
import com.drabelia.mkbase.base.BaseFragment;
import com.drabelia.mkbase.ext.ResourceExtKt;
import com.drabelia.mkbase.glide.GlideTransform;
import com.drabelia.mkbase.http.RxHttpBuilder;
import com.drabelia.mkbase.utils.InputUtils;
import com.drabelia.mkbase.utils.LogUtils;
import com.drabelia.mkbase.utils.RxSchedulers;
import com.drabelia.mkbase.utils.SpanUtils;
import com.drabelia.mkbase.utils.ToastUtils;
import com.rxjava.rxlife.RxLife;

import io.reactivex.disposables.Disposable;

/**
 * @see InputView.TextChangeListener
 */
public class EditPasswordFragment extends BaseFragment implements View.OnClickListener, InputView.TextChangeListener {
    private InputView passwordOneView;
    private InputView passwordTwoView;
    private TextView finishButton;
    /**
     * Holds the in-flight reset call. resetPassword will not start a new call while this one is
     * undisposed, and onDestroyView disposes it.
     */
    private Disposable request;
    private TextView realNameView;
    private TextView userNameView;
    private ImageView headerImage;

    @Override
    public int getLayoutId() {
        return LayoutIds.fragment_edit_password;
    }

    @Override
    protected void initViews() {
        passwordOneView = (InputView) findView(LoginResIds.ll_Password_One);
        passwordTwoView = (InputView) findView(LoginResIds.ll_Password_Two);
        finishButton = (TextView) findView(LoginResIds.tv_Finish);
        realNameView = (TextView) findView(LoginResIds.tv_real_name);
        userNameView = (TextView) findView(LoginResIds.tv_user_name);
        headerImage = (ImageView) findView(LoginResIds.iv_header);

        passwordOneView.setTextChangeListener(this);
        passwordTwoView.setTextChangeListener(this);

        // Both fields get the same filters, so the 16-character cap here matches the upper bound
        // in isPasswordLengthValid. The lower bound of 6 is checked only on submit.
        passwordOneView.getEditText().setFilters(new InputFilter[]{new InputUtils.EmojiFilter(),
                new InputUtils.MaxLengthToastFilter(16, getActivity()),
                new InputUtils.WhitespaceFilter()});
        passwordTwoView.getEditText().setFilters(new InputFilter[]{new InputUtils.EmojiFilter(),
                new InputUtils.MaxLengthToastFilter(16, getActivity()),
                new InputUtils.WhitespaceFilter()});
        finishButton.setOnClickListener(this);
        findView(LoginResIds.iv_back).setOnClickListener(this);
        // Called once up front so the button starts disabled while both fields are empty; after
        // that, onTextChanged2 keeps the button in step with the text.
        updateFinishButtonState();
        String userName = "";
        String realName = "";
        String headUrl = "";
        if (getArguments() != null) {
            userName = getArguments().getString("USER_NAME", "");
            realName = getArguments().getString("REAL_NAME", "");
            // This lookup has no default, so headUrl is null when the key is absent. It is passed
            // unchanged to withDefaultHost, and Glide falls back to home_avatar through the error
            // and placeholder options.
            headUrl = getArguments().getString("USER_HEAD");
        }
        if (TextUtils.isEmpty(userName)) {
            userName = "未知";
        }
        if (TextUtils.isEmpty(realName)) {
            realName = "未知";
        }
        Glide.with(getContext()).load(ApiUrls.withDefaultHost(headUrl))
                .apply(new RequestOptions()
                        .transform(new GlideTransform(ResourceExtKt.getDimenPixelSize(DimenResources.dp_5)))
                        .error(LoginDrawableIds.home_avatar)
                        .placeholder(LoginDrawableIds.home_avatar)).into(headerImage);

        // Builds one styled line: the real name at 16sp in a dark colour, followed by a smaller,
        // lighter suffix. Each size and colour call comes right after the append it is meant to
        // style, so keep that order.
        SpanUtils s = SpanUtils.with(realNameView);
        s.append(realName);
        s.setFontSize(ResourceExtKt.getDimenPixelSize(DimenResources.sp_16));
        s.setForegroundColor(ContextCompat.getColor(getContext(), ColorResources.text_black_3));
        s.append(" （当前学生）");
        s.setFontSize(ResourceExtKt.getDimenPixelSize(DimenResources.sp_12));
        s.setForegroundColor(ContextCompat.getColor(getContext(), ColorResources.text_black_9));
        s.create();
        userNameView.setText(String.format("用户名：%s", userName));
        // Pads the title bar so it sits below the status bar in immersive mode.
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.titleBar(LoginResIds.rl_title);
        immersionBar.init();
    }

    @Override
    public void onClick(final View v) {
        // Both values are read and trimmed before branching, so a leading or trailing space does
        // not count toward the length check.
        String newPassword = passwordOneView.getText().trim();
        String repeatPassword = passwordTwoView.getText().trim();
        int id = v.getId();
        if (id == LoginResIds.tv_Finish) {
            if (!NetworkUtils.isNetworkAvailable(getContext())) {
                ToastUtils.showText(getString(LoginStringIds.check_network));
                return;
            }
            if (getArguments() == null) {
                return;
            }
            // Without SAFE_ID the request has no guid to send, so the click stops and shows the
            // get-code error message.
            String safeId = getArguments().getString("SAFE_ID");
            String phoneName = getArguments().getString("PHONE_NAME");
            if (!isNotEmpty(safeId)) {
                ToastUtils.showText(getString(LoginStringIds.find_password_error_get_check_code));
                return;
            }

            // validatePasswords returns true when a check failed and a toast was shown, so the
            // request starts only on false. The inputs are disabled first to block edits and
            // repeat taps while the request runs.
            if (!validatePasswords(newPassword, repeatPassword)) {
                disableInputs();
                resetPassword(safeId, phoneName, newPassword, repeatPassword);
            }
        } else if (id == LoginResIds.iv_back) {
            goBack();
        }
    }

    @Override
    public void onTextChanged2(String text) {
        updateFinishButtonState();
    }

    /**
     * Enables the button only when both fields are non-empty. Length and matching are left to the
     * checks that run on submit.
     */
    private void updateFinishButtonState() {
        finishButton.setEnabled(!TextUtils.isEmpty(passwordOneView.getText()) && !TextUtils.isEmpty(passwordTwoView.getText()));
    }

    /**
     * Checks length first and equality second, and reports only the first failure. For example,
     * "abc" and "abcd" show the invalid-length message, not the mismatch message.
     */
    private boolean validatePasswords(String newPassword, String repeatPassword) {
        hideKeyboard();
        if (!isPasswordLengthValid(newPassword)) {
            ToastUtils.showResource(LoginStringIds.edit_password_error_invalid);
        } else if (!isSamePassword(newPassword, repeatPassword)) {
            ToastUtils.showResource(LoginStringIds.edit_password_error_no_same_password);
        } else {
            return false;
        }
        return true;
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null)
            imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * disable all view 使所有的view不能用
     */
    private void disableInputs() {
        finishButton.setEnabled(false);
        passwordOneView.setEnabled(false);
        passwordTwoView.setEnabled(false);
    }

    /**
     * enable all view 使所有的view可用
     */
    private void enableInputs() {
        finishButton.setEnabled(true);
        passwordOneView.setEnabled(true);
        passwordTwoView.setEnabled(true);
    }

    private boolean isPasswordLengthValid(String password) {
        // Both bounds are inclusive: 6 and 16 characters pass, while 5 and 17 fail. The length is
        // counted after trimming in onClick.
        return password.length() >= 6 && password.length() <= 16;
    }

    private boolean isSamePassword(String newPassword, String repeatPassword) {
        return TextUtils.equals(newPassword, repeatPassword);
    }

    private boolean isNotEmpty(String str) {
        return !TextUtils.isEmpty(str);
    }

    private void resetPassword(String guid, String phoneName, String password, String repassword) {
        // Returns early while an earlier request is still undisposed, so a double submit sends
        // only one request.
        if (request != null && !request.isDisposed()) {
            return;
        }
        RxHttpBuilder r = RxHttpBuilder.create(com.brasavia.login.api2.ApiUrls.getResetPasswordUrl());
        r.add("guid", guid);
        r.add("userType", "2");
        r.add("mobile", phoneName);
        r.add("password", password);
        r.add("repassword", repassword);

        // doFinally re-enables the inputs after either success or error. RxLife ties the
        // subscription to this fragment's lifecycle and delivers results on the main thread, so
        // the toasts and view calls below run there.
        request = r.asResponse(Object.class)
                .compose(RxSchedulers.applySchedulers())
                .doFinally(() -> enableInputs())
                .compose(RxSchedulers.applyErrorHandler())
                .as(RxLife.asOnMain(this))
                .subscribe(o -> {
                    onResetSuccess(phoneName, password, o);
                }, e -> {
                    // Shows the exception message as it is and logs it with the current user's
                    // real name. The inputs are already re-enabled by doFinally, so the user can
                    // retry.
                    ToastUtils.showText(e.getMessage());
                    LogUtils.log(UserInfoHelper.getRealname2() + " 密码修改失败" + e.getMessage());
                });
    }

    /**
     * Casts the host to FindPasswordActivity, so this fragment must only be shown inside that
     * activity. returnResult then finishes the activity with the phone and new password as its
     * result.
     */
    private void onResetSuccess(String phoneName, String newPassword, Object o) {
        LogUtils.log(UserInfoHelper.getRealname2() + " 密码修改成功");
        ToastUtils.showText("密码修改成功");
        ((FindPasswordActivity) _mActivity).returnResult(phoneName, newPassword);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposing here stops a pending response from reaching views that have already been
        // destroyed.
        if (request != null && !request.isDisposed()) {
            request.dispose();
        }
    }

    /**
     * Puts all five values into the arguments bundle. SAFE_ID and PHONE_NAME feed the reset
     * request; the other three only feed the header display, where an empty name becomes "未知".
     */
    public static EditPasswordFragment newInstance(String safeId, String phoneName, String userName, String realName, String headUrl) {
        Bundle args = new Bundle();
        args.putString("SAFE_ID", safeId);
        args.putString("PHONE_NAME", phoneName);
        args.putString("USER_NAME", userName);
        args.putString("REAL_NAME", realName);
        args.putString("USER_HEAD", headUrl);
        EditPasswordFragment fragment = new EditPasswordFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
