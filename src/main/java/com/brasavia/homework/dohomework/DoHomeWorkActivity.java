/*
 * Hosts the homework-answering screen. start puts the chosen homework and a false from-classroom
 * flag into the intent. initViews then locks the screen orientation and hands every intent extra
 * to one DoHomeWorkFragment placed in the content container.
 */
package com.brasavia.homework.dohomework;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import com.brasavia.homework.dohomework.fragment.DoHomeWorkFragment;
import com.brasavia.homework.stuhomeworklist.model.HomeWorkListBean;
import com.drabelia.mkbase.base.BaseActivity;
import com.drabelia.mkbase.utils.ScreenUtils;

import app.layout.IdRes2;
import app.layout.LayoutIds;

/**
 * 描述: 作业做题
 */
public class DoHomeWorkActivity extends BaseActivity {

    /**
     * The extras set here reach the fragment unchanged, since initViews passes the whole extras
     * bundle to DoHomeWorkFragment.newInstance.
     */
    public static void start(Context context, HomeWorkListBean homeWorkListBean) {
        Intent intent = new Intent(context, DoHomeWorkActivity.class);
        intent.putExtra("KEY_HOMEWORK_LIST_BEAN", homeWorkListBean);
        intent.putExtra("KEY_FROM_CLASS_ROOM", false);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.activity_do_home_work;
    }

    @Override
    protected void initViews() {
        // Locks whichever orientation the screen has at this moment, so rotating the device
        // afterwards won't turn this screen.
        if (ScreenUtils.isLandscape()) { //当前是横屏 跳转的横竖屏
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE); //运行方向，无论是否开启
        } else {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); //运行方向，无论是否开启
        }
        DoHomeWorkFragment fragment = findFragment(DoHomeWorkFragment.class);
        // A fragment found here was already attached, for example after the activity is recreated,
        // so it is reused instead of adding a second copy over it.
        if (fragment == null) {
            fragment = DoHomeWorkFragment.newInstance(getIntent().getExtras());
            addFragment(IdRes2.fl_content, fragment);
        }
    }
}
