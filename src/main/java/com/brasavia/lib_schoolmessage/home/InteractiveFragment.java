/*
 * Hosts the interactive screen: on view setup it puts an InteractiveListFragment into the
 * container, wires the back button to finish the host activity and shows a title built from a
 * string resource and the app name. A long press on the title passes UserInfoHelper.getRealname2()
 * to the shared logger.
 */
package com.brasavia.lib_schoolmessage.home;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import com.brasavia.common.user.stuuser.UserInfoHelper;
import com.brasavia.lib_schoolmessage.home.interactive.InteractiveListFragment;
import com.drabelia.mkbase.base.BaseFragment;
import com.drabelia.mkbase.ext.ResourceExtKt;
import com.drabelia.mkbase.utils.AppInfoUtils;
import com.drabelia.mkbase.utils.LogUtils;

import generated.resources.schoolmessage.Ids;
import generated.resources.schoolmessage.Layouts;
import generated.resources.schoolmessage.Strings;

public class InteractiveFragment extends BaseFragment implements View.OnClickListener {
    @Override
    public int getLayoutId() {
        return Layouts.fragment_interactive;
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void initViews() {
        // The list is loaded only when findFragment finds none, so running setup again does not
        // stack a second copy into fl_container.
        if (findFragment(InteractiveListFragment.class) == null) {
            loadRootFragment(Ids.fl_container, InteractiveListFragment.newInstance());
        }
        findView(Ids.iv_back).setOnClickListener(this);
        TextView tvTitle = (TextView) findView(Ids.tv_title);
        // The title joins the resource text and the app name with an underscore, e.g. "Title" and
        // "App" give "Title_App".
        tvTitle.setText(ResourceExtKt.getString2(Strings.interactive_main_title) + "_" + AppInfoUtils.getAppName());

        tvTitle.setOnLongClickListener(v -> {
            LogUtils.logger.log(UserInfoHelper.getRealname2());
            return true;
        });
    }

    @Override
    public void onClick(View view) {
        if (Ids.iv_back == view.getId()) {
            getActivity().finish();
        }
    }
}
