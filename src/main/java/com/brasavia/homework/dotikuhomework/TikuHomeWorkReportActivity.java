/*
 * Opens the report for a finished homework. Listed hwTypeCodes load a native fragment: the auto
 * report when firstType is 2, otherwise the standard report, and both get the intent extras. Every
 * other code loads a web report page built from the bean and the signed-in user. getResources
 * resets the resource configuration to defaults on each call. initViews also saves one of two
 * point codes depending on a feature flag.
 */
package com.brasavia.homework.dotikuhomework;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.text.TextUtils;

import com.brasavia.common.config.environment.EnvironmentSwitcher;
import com.brasavia.common.user.stuuser.UserInfoHelper;
import com.brasavia.homework.dotikuhomework.fragment.AutoHomeWorkReportFragment;
import com.brasavia.homework.dotikuhomework.fragment.DoHomeWorkWebViewFragment;
import com.brasavia.homework.dotikuhomework.fragment.TikuHomeWorkReportFragment;
import com.brasavia.homework.homeworkreport.entity.HighScoreEntity;
import com.brasavia.homework.stuhomeworklist.model.HomeWorkListBean;
import com.drabelia.mkbase.base.BaseActivity;
import com.drabelia.mkbase.pointreport.model.PointNormal;
import com.drabelia.mkbase.utils.ScreenUtils;

import app.layout.IdRes2;
import app.layout.LayoutIds;
import app.config.flags.Flags;

public class TikuHomeWorkReportActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return LayoutIds.activity_tiku_home_work;
    }
    public static void start(Context context, final HomeWorkListBean data) {
        Intent intent = new Intent(context, TikuHomeWorkReportActivity.class);
        intent.putExtra("KEY_HOMEWORK_LIST_BEAN", data);
        context.startActivity(intent);
    }

    /**
     * Adds a high-score entity to the extras, which reach the native fragments through
     * getIntent().getExtras().
     */
    public static void startWithScore(
            Context context,
            HighScoreEntity entity, final HomeWorkListBean data) {
        Intent intent = new Intent(context, TikuHomeWorkReportActivity.class);
        intent.putExtra("KEY_HOMEWORK_HIGH_SCORE_BEAN", entity);
        intent.putExtra("KEY_HOMEWORK_LIST_BEAN", data);
        context.startActivity(intent);
    }

    @Override
    public Resources getResources() {
        android.content.res.Resources res = super.getResources();
        android.content.res.Configuration config = new android.content.res.Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    @Override
    protected void initViews() {
        if (ScreenUtils.isLandscape()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        HomeWorkListBean homeWorkBean = getIntent().getParcelableExtra("KEY_HOMEWORK_LIST_BEAN");
        // This list also includes "201", which the answering activity doesn't list. A restored
        // fragment is reused instead of being loaded again.
        if (TextUtils.equals(homeWorkBean.getHwTypeCode(), "105") || TextUtils.equals(homeWorkBean.getHwTypeCode(), "110")
                || TextUtils.equals(homeWorkBean.getHwTypeCode(), "104")
                || TextUtils.equals(homeWorkBean.getHwTypeCode(), "103")
                || TextUtils.equals(homeWorkBean.getHwTypeCode(), "102")
                || TextUtils.equals(homeWorkBean.getHwTypeCode(), "101")
                || TextUtils.equals(homeWorkBean.getHwTypeCode(), "201")
                || TextUtils.equals(homeWorkBean.getHwTypeCode(), "112")) {
            if(homeWorkBean.getFirstType()==2){
                if (findFragment(AutoHomeWorkReportFragment.class) == null) {
                    loadRootFragment(IdRes2.fl_container,
                            AutoHomeWorkReportFragment.newInstance(getIntent().getExtras()));
                }
            }else{
                if (findFragment(TikuHomeWorkReportFragment.class) == null) {
                    loadRootFragment(IdRes2.fl_container,
                            TikuHomeWorkReportFragment.newInstance(getIntent().getExtras()));
                }
            }
        }else{//h5
            String usl;
            if (EnvironmentSwitcher.isTestUrl()||EnvironmentSwitcher.isXwTestUrl()) {//测试环境
                usl = "https://test.app.example:3000";
            } else {
                usl = "https://homework.app.example";
            }
            // doRevise is 1 only when isRevise is 1 and reviseState is 0, the same condition under
            // which the answering activity sets reviseState to 1.
            usl =
                    usl + "/report" +"?opendirectlyhomework=1&" + "cloudExam=" + homeWorkBean.getFirstType() + "&shwId=" + homeWorkBean
                            .getShwId() + "&hwTypeCode=" + homeWorkBean.getHwTypeCode() + "&doRevise=" + (homeWorkBean.getIsRevise() == 1 && homeWorkBean.getReviseState() == 0 ?1:0)+ "&userId=" + UserInfoHelper
                            .getId2() + "&userid=" + UserInfoHelper
                            .getId2() + "&token=" + UserInfoHelper.getToken2() + "&schoolId=" + UserInfoHelper
                            .getSchoolId();
            if (findFragment(DoHomeWorkWebViewFragment.class) == null) {
                loadRootFragment(IdRes2.fl_container,
                        DoHomeWorkWebViewFragment.newInstance(usl,null));
            }
        }
        // Which point code is saved depends only on the flag.
        if(Flags.INSTANCE.isEnabled()) {
            PointNormal.save("0064");
        }else{
            PointNormal.save("0068");
        }
    }
}
