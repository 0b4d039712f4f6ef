/*
 * start passes the saved screen orientation as an intent extra, and initViews locks the activity
 * to that orientation before placing the list fragment into the container.
 */
package com.brasavia.lib_mutral_correct;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import app.screen.orientation.ScreenOrientation;

import com.brasavia.lib_mutral_correct.list.HomeWorkListFragment;
import com.drabelia.mkbase.base.BaseActivity;

/**
 * 学生互批主页：作业列表，点开后在同一容器里进入批改页
 */
public class MutualCorrectMainActivity extends BaseActivity {
    private static final String IS_LAND_SCALE = "IS_LAND_SCALE";

    public MutualCorrectMainActivity() {
        super(R.layout.activity_mutual_correct_main, false, false, true);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, MutualCorrectMainActivity.class);
        // 与外部互批应用相同，带上当前屏幕方向
        intent.putExtra(IS_LAND_SCALE, ScreenOrientation.readSavedOrientation());
        context.startActivity(intent);
    }

    @Override
    protected void initViews() {
        // An intent without the extra, such as one not built by start, falls back to portrait.
        setRequestedOrientation(getIntent().getBooleanExtra(IS_LAND_SCALE, false)
                ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // When the activity is recreated its fragments are restored, so the list is added only
        // when none is found, which avoids stacking a second copy.
        if (findFragment(HomeWorkListFragment.class) == null) {
            loadRootFragment(R.id.fl_mutual_container, HomeWorkListFragment.newInstance());
        }
    }
}
