/*
 * Hosts the password-recovery fragments and carries their outcome back to the screen that opened
 * this activity. start launches it for a result. When EditPasswordFragment succeeds, it calls
 * returnResult, which sets RESULT_OK with the phone and the new password and then closes.
 */
package com.brasavia.login.find_password;

import android.app.Activity;
import android.content.Intent;

import com.brasavia.login.LayoutIds;
import com.brasavia.login.LoginResIds;
import com.drabelia.mkbase.base.BaseActivity;

/**
 * 找回密码
 */
public class FindPasswordActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return LayoutIds.activity_forget_password;
    }

    @Override
    protected void initViews() {
        // Loads the root fragment only when none is present, so a recreated activity keeps its
        // restored fragment instead of adding a second FindPasswordFragment.
        if (findFragment(FindPasswordFragment.class) == null) {
            loadRootFragment(LoginResIds.fragment_content, FindPasswordFragment.newInstance());
        }
    }

    /**
     * 跳转
     *
     * @param activity 发起跳转的页面
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, FindPasswordActivity.class);
        // The opening activity receives the result in onActivityResult under request code 4387 and
        // reads PHONE_NAME and PASSWORD from the returned intent.
        activity.startActivityForResult(intent, 4387);
    }

    /**
     * 返回结果并关闭当前页
     *
     * @param phoneName   phone
     * @param newPassword pass
     */
    public void returnResult(String phoneName, String newPassword) {
        Intent intent = new Intent();
        intent.putExtra("PHONE_NAME", phoneName);
        intent.putExtra("PASSWORD", newPassword);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
