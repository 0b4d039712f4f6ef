/*
 * Shows the per-question report. The two starters put the bean and options in the intent, but hand
 * the detail model over through TikuSimilarSubmitHelper's cache under "KEY_DO_HW". initViews locks
 * orientation to the current one and loads the fragment in revise mode or in question mode.
 */
package com.brasavia.homework.dotikuhomework;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import com.brasavia.homework.dohomework.model.HomeWorkDetailModel;
import com.brasavia.homework.dotikuhomework.fragment.TikuHomeWorkQuesReportFragment;
import com.brasavia.homework.dotikuhomework.preview.TikuSimilarSubmitHelper;
import com.brasavia.homework.stuhomeworklist.model.HomeWorkListBean;
import com.drabelia.mkbase.base.BaseActivity;
import com.drabelia.mkbase.utils.ScreenUtils;

import app.layout.IdRes2;
import app.layout.LayoutIds;

/**
 * 题库报告页
 */
public class TikuHomeWorkQuesReportActivity extends BaseActivity {

  @Override
  protected int getLayoutId() {
    return LayoutIds.activity_tiku_home_work_ques_report;
  }

  /**
   * Opens the report on the question at bigIndex and smallIndex. wrongQues is sent as the "title"
   * extra.
   */
  public static void startWithQuestion(
      Context context,
      HomeWorkListBean homeWorkListBean,
      HomeWorkDetailModel m,
      int bigIndex,
      int smallIndex,
      boolean isExcellentHW,String wrongQues) {
    Intent intent = new Intent(context, TikuHomeWorkQuesReportActivity.class);
    intent.putExtra("homeWorkListBean", homeWorkListBean);
    TikuSimilarSubmitHelper
        .saveDetailCache("KEY_DO_HW", m);
    intent.putExtra("selectBigQuesIndex", bigIndex);
    intent.putExtra("selectSmallQuesIndex", smallIndex);
    intent.putExtra("isExcellentHW", isExcellentHW);
    intent.putExtra("title", wrongQues);
    context.startActivity(intent);
  }

  /**
   * Opens the report in revise mode; no question indices are sent.
   */
  public static void startRevise(
      Context context, HomeWorkListBean homeWorkListBean, HomeWorkDetailModel m, boolean isRevise) {
    Intent intent = new Intent(context, TikuHomeWorkQuesReportActivity.class);
    intent.putExtra("homeWorkListBean", homeWorkListBean);
    TikuSimilarSubmitHelper.saveDetailCache("KEY_DO_HW", m);
    intent.putExtra("isRevise", isRevise);
    context.startActivity(intent);
  }

  @Override
  protected void initViews() {
    if (ScreenUtils.isLandscape()) {
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    } else {
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
    HomeWorkListBean homeWorkListBean = getIntent().getParcelableExtra("homeWorkListBean");
    boolean isRevise = getIntent().getBooleanExtra("isRevise", false);
    // Revise mode passes only the bean and the flag to the fragment.
    if (isRevise) {
      if (findFragment(TikuHomeWorkQuesReportFragment.class) == null) {
        loadRootFragment(IdRes2.fl_container,
            TikuHomeWorkQuesReportFragment.newReviseInstance(homeWorkListBean, isRevise));
      }
    } else {
      // Missing extras fall back to question 0, sub-question 0 and not excellent.
      int bigIndex = getIntent().getIntExtra("selectBigQuesIndex", 0);
      int smallIndex = getIntent().getIntExtra("selectSmallQuesIndex", 0);
      boolean isExcellentHW = getIntent().getBooleanExtra("isExcellentHW",false);
      String wrongQues = getIntent().getStringExtra("title");
      if (findFragment(TikuHomeWorkQuesReportFragment.class) == null) {
        loadRootFragment(IdRes2.fl_container,
            TikuHomeWorkQuesReportFragment.newInstance(homeWorkListBean, bigIndex, smallIndex,isExcellentHW,wrongQues));
      }
    }
  }
}
