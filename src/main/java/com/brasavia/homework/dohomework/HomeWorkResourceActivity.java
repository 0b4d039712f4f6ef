/*
 * Full-screen preview of homework resources. start puts a resource list, the index to show first
 * and a save-button flag into the intent, and initViews reads them back to fill the preview view.
 * The orientation is fixed from the saved orientation setting, not from the screen's current
 * state. The header's back icon closes the screen.
 */
package com.brasavia.homework.dohomework;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Parcelable;
import android.view.View;

import com.brasavia.common.view.CommonHeaderView;
import com.brasavia.homework.dohomework.model.HomeWorkResourceListBean;
import com.brasavia.homework.dohomework.view.HoweWorkResourceView;
import com.drabelia.mkbase.base.BaseActivity;

import app.layout.IdRes2;
import app.layout.LayoutIds;
import app.screen.orientation.ScreenOrientation;

import java.util.ArrayList;
import java.util.List;

public class HomeWorkResourceActivity extends BaseActivity{

    private CommonHeaderView headerView;

    public static void start(Context context, List<HomeWorkResourceListBean> list, int resourcePosition, boolean showSaveBtn) {
        Intent intent = new Intent(context, HomeWorkResourceActivity.class);
        // The list is cast to ArrayList, so callers must pass an ArrayList; any other List
        // implementation fails here with a ClassCastException.
        intent.putParcelableArrayListExtra("resourceList", (ArrayList<? extends Parcelable>) list);
        intent.putExtra("resourcePosition", resourcePosition);
        intent.putExtra("showSaveBtn", showSaveBtn);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.activity_home_work_resource;
    }

    @Override
    protected void initViews() {
        // The orientation is read from the saved setting, so this screen can open in a different
        // orientation from the one the caller was showing.
        boolean isLandscape = ScreenOrientation.readSavedOrientation();
        if (isLandscape) { //当前是横屏 跳转的横竖屏
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE); //运行方向，无论是否开启
        } else {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); //运行方向，无论是否开启
        }
        headerView = (CommonHeaderView) findViewById(IdRes2.mHeaderView);
        headerView.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks on any other header element are ignored; only the back icon finishes the
                // activity.
                if (v.getId() == IdRes2.iv_back) {
                    finish();
                }
            }
        });


        List<HomeWorkResourceListBean> list = getIntent().getParcelableArrayListExtra("resourceList");
        // When no position was passed, the preview starts at index 0, the first resource.
        int position = getIntent().getIntExtra("resourcePosition",0);
        boolean showSaveBtn = getIntent().getBooleanExtra("showSaveBtn",false);
        HoweWorkResourceView resourceView = (HoweWorkResourceView) findViewById(IdRes2.resource);
        resourceView.setResourcePreview(list,position);
    }
}
