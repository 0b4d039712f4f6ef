/*
 * Hosts answering one homework. initViews locks orientation to the current one, reads the homework
 * bean from the intent and loads either the native question fragment for a fixed set of
 * hwTypeCodes or a web fragment whose URL is built from the bean and the signed-in user. It
 * registers on EventBus last, so homeWorkBean is already set when a SubmitResult arrives. The
 * subscriber then drives a loading popup through the submit stages, writes submit fields onto the
 * bean, and on code 0 opens the report and finishes. onDestroy unregisters.
 */
package com.brasavia.homework.dotikuhomework;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;

import com.brasavia.common.config.environment.EnvironmentSwitcher;
import com.brasavia.common.user.stuuser.UserInfoHelper;
import com.brasavia.homework.dohomework.helper.SubmitHomeWorkHelper;
import com.brasavia.homework.dohomework.model.HomeWorkDetailModel;
import com.brasavia.homework.dohomework.model.HomeWorkSubmitInfo;
import com.brasavia.homework.dohomework.submit.SubmitResult;
import com.brasavia.homework.dotikuhomework.fragment.DoHomeWorkWebViewFragment;
import com.brasavia.homework.dotikuhomework.fragment.DoTikuHomeWorkQuesFragment;
import com.brasavia.homework.dotikuhomework.view.HWLoadingPopupView;
import com.brasavia.homework.stuhomeworklist.model.HomeWorkListBean;
import com.drabelia.mkbase.base.BaseActivity;
import com.drabelia.mkbase.utils.AppContextHolder;
import com.drabelia.mkbase.utils.ScreenUtils;
import com.drabelia.mkbase.utils.ToastUtils;
import com.drabelia.mkbase.view.PopupDialogs;

import app.layout.IdRes2;
import app.layout.LayoutIds;
import app.screen.orientation.HomeworkCache;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DoTikuHomeWorkQuesActivity extends BaseActivity {
  /**
   * Read from the intent in initViews; submit events then change its state fields before it is
   * passed to the report page.
   */
  HomeWorkListBean homeWorkBean;
  /**
   * Null whenever no popup is shown. It is created on result code 1 and cleared on code 0 or when
   * the popup completes with type 0.
   */
  HWLoadingPopupView loadingPopup;

  /**
   * Extras are forwarded as a whole to the question fragment, so these keys also reach that
   * fragment.
   */
  public static void start(Context context, HomeWorkListBean homeWorkListBean) {
    Intent intent = new Intent(context, DoTikuHomeWorkQuesActivity.class);
    intent.putExtra("KEY_HOMEWORK_LIST_BEAN", homeWorkListBean);
    intent.putExtra("KEY_FROM_CLASS_ROOM", false);
    context.startActivity(intent);
  }

  @Override
  protected int getLayoutId() {
    return LayoutIds.activity_do_tiku_home_work_ques;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Unregisters only when registered, since registration happens at the end of initViews.
    if (EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().unregister(this);
    }
  }

  /**
   * Delivered on the main thread and ignored unless firstType is 2. resultCode is stored as
   * submitState and status as submitType before the stage is handled. Codes 0 to 4 are handled and
   * any other code is ignored.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void subscribeSubmitHomeWorkEvent(final SubmitResult submitResult) {
    if (homeWorkBean.getFirstType() != 2) {
      return;
    }
    homeWorkBean.setSubmitState(submitResult.resultCode);
    homeWorkBean.setSubmitType(submitResult.status);

    switch (submitResult.resultCode) {
      case 0:
        if (loadingPopup != null) {
          loadingPopup.dismiss();
        }
        loadingPopup = null;
        // Status 0 opens the report page; with either status the activity finishes.
        if (submitResult.status == 0) {//提交成功，去报告页
          TikuHomeWorkReportActivity.start(this, homeWorkBean);
        }
        finish();
        break;
      case 1:
        // The popup is created once; later code 1 events only change its message. On complete type
        // 0 it is dismissed. On type 1 the cached model for shwId is checked, and a toast shows if
        // it is missing. If questions are unanswered and autoSubmit is off, a dialog is shown
        // whose two callbacks just return null; otherwise a submit is started.
        if (loadingPopup == null) {
          loadingPopup = HWLoadingPopupView.showLoading(this, new HWLoadingPopupView.CompleteListener() {
            @Override
            public void onComplete(int type) {
              if (type == 0) {
                loadingPopup.dismiss();
                loadingPopup = null;
              } else if (type == 1) {
                HomeWorkDetailModel homeWorkDetailModel = HomeworkCache.getDoHomeworkModel(homeWorkBean.getShwId());
                if (homeWorkDetailModel == null || homeWorkDetailModel.getBigQuesList() == null) {
                  ToastUtils.show("没有作业数据");
                  return;
                }
                HomeWorkSubmitInfo ans = SubmitHomeWorkHelper.getAnswerState(homeWorkDetailModel);
                if (ans.unDoNum > 0 && !homeWorkDetailModel.autoSubmit) {
                  PopupDialogs.showTwoButtonDialog(DoTikuHomeWorkQuesActivity.this, "还有 "
                      + ans.unDoNum
                      + "题"
                      + " 尚未作答，请全部作答后再提交", null, "继续作答", "取消", new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                      return null;
                    }
                  }, new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                      return null;
                    }
                  });
                } else {
                  SubmitHomeWorkHelper.startSubmit(AppContextHolder.getContext(), homeWorkBean.getShwId(), homeWorkBean, true);
                }
              }
            }
          });
        }
        loadingPopup.setMessage(submitResult.status == 0 ? "开始提交\n请稍等..." : "开始保存\n请稍等...");
        break;
      case 3:
        // Codes 3 and 4 show the event's answer text and need a popup from an earlier code 1
        // event.
        loadingPopup.setMessage(submitResult.answer);
        break;
      case 4:
        loadingPopup.setMessage(submitResult.answer);
        break;
      case 2:
        // When isRevise is 1 and reviseState is 0, only reviseState becomes 1. Otherwise isSubmit
        // becomes 0 for status 1 and 1 for any other status, and objOrSub 1 also sets correctState
        // to 2.
        loadingPopup.setMessage( submitResult.status == 0 ? "提交成功\n请稍等..." : "保存成功\n请稍等...");
        if (homeWorkBean.getIsRevise() == 1 && homeWorkBean.getReviseState() == 0) {
          homeWorkBean.setReviseState(1);
        } else {
          homeWorkBean.setIsSubmit(submitResult.status == 1 ? 0 : 1);
          if (homeWorkBean.getObjOrSub() == 1) {
            homeWorkBean.setCorrectState(2);
          }
        }
        break;
      default:
        break;
    }
  }


  @Override
  protected void initViews() {
    // Locks the activity to whichever orientation the screen has now.
    if (ScreenUtils.isLandscape()) {
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    } else {
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
    homeWorkBean = getIntent().getParcelableExtra("KEY_HOMEWORK_LIST_BEAN");
    // These codes load the native fragment and all others load the web page. findFragment skips
    // reloading when a fragment was restored after the activity was recreated.
    if (TextUtils.equals(homeWorkBean.getHwTypeCode(), "105")
        || TextUtils.equals(homeWorkBean.getHwTypeCode(), "104")
        || TextUtils.equals(homeWorkBean.getHwTypeCode(), "103")
        || TextUtils.equals(homeWorkBean.getHwTypeCode(), "102")
        || TextUtils.equals(homeWorkBean.getHwTypeCode(), "101")
        || TextUtils.equals(homeWorkBean.getHwTypeCode(), "110")
        || TextUtils.equals(homeWorkBean.getHwTypeCode(), "112")) {
      // 默认加载该作业试题列表
      if (findFragment(DoTikuHomeWorkQuesFragment.class) == null) {
        loadRootFragment(IdRes2.fl_container,
            DoTikuHomeWorkQuesFragment.newInstance(getIntent().getExtras()));
      }
    } else {
      //跳h5作答
      String usl;
      // The test flags pick the test host. The query then carries the bean fields, the user id
      // under both userId and userid, the token and the school id.
      if (EnvironmentSwitcher.isTestUrl()||EnvironmentSwitcher.isXwTestUrl()) {//测试环境
        usl = "https://test.app.example:3000";
      } else {
        usl = "https://homework.app.example";
      }
      usl =
          usl + "/doHomeWork" +"?opendirectlyhomework=1&" + "cloudExam=" + homeWorkBean.getFirstType() + "&shwId="
              + homeWorkBean.getShwId() + "&hwTypeCode=" + homeWorkBean.getHwTypeCode() + "&isRedo=" + homeWorkBean.getIsRepulse() + "&userId=" + UserInfoHelper.getId2()
              + "&userid=" + UserInfoHelper.getId2() + "&token=" + UserInfoHelper.getToken2()
              + "&schoolId=" + UserInfoHelper.getSchoolId();
      if (findFragment(DoHomeWorkWebViewFragment.class) == null) {
        loadRootFragment(IdRes2.fl_container,
            DoHomeWorkWebViewFragment.newInstance(usl,null));
      }
    }
    // Registered last so that homeWorkBean is set before any event can reach the subscriber.
    EventBus.getDefault().register(this);
  }

}
