/*
 * Loads a homework's question detail from one of two endpoints, falling back to a model cached
 * under the homework's shwId, then merges locally saved answers and attachments into it. It shows
 * one big question per ViewPager page, with a progress bar, an "x/total" counter, a title, and
 * previous/next buttons. The fields bigQuesIndex, smallQuesIndex, subQuesIndex, currentBigQues,
 * currentSmallQues and globalQuesIndex hold the current position. The page-change listener and the
 * adapter's QuesPageListener update these fields and then call refreshQuesView to redraw and load
 * question content. Answer changes, ticks of a DelayedCounter and onPause write the model to
 * HomeworkCache. Manual submission runs through checkAndSubmit and timed submission through
 * AutoSubmitHelper's listener and autoSubmitHomeWork; every one of their submit paths ends in
 * SubmitHomeWorkHelper.startSubmit.
 */
package com.brasavia.homework.dotikuhomework.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brasavia.PizhuAnswer.AnswerCallback;
import com.brasavia.PizhuAnswer.PizhuAnswerLauncher;
import com.brasavia.camera.ui.TakePhotoWithCropActivity;
import com.brasavia.common.school.SchoolConfigHelper;
import com.brasavia.common.utils.DelayedCounter;
import com.brasavia.common.view.CommonHeaderView;
import com.brasavia.common.view.CustomKeyboardView;
import com.brasavia.homework.common.view.NoDataTipView;
import com.brasavia.homework.dohomework.filleva.bean.FillEvaStuAnswerBean;
import com.brasavia.homework.dohomework.helper.AutoSubmitHelper;
import com.brasavia.homework.dohomework.helper.HomeWorkItemListener;
import com.brasavia.homework.dohomework.helper.SubmitHomeWorkHelper;
import com.brasavia.homework.dohomework.model.HomeWorkAnswerResBean;
import com.brasavia.homework.dohomework.model.HomeWorkBigQuesBean;
import com.brasavia.homework.dohomework.model.HomeWorkDetailModel;
import com.brasavia.homework.dohomework.model.HomeWorkSmallQuesBean;
import com.brasavia.homework.dohomework.model.HomeWorkSubmitInfo;
import com.brasavia.homework.dohomework.submit.SubmitResultBase;
import com.brasavia.homework.dotikuhomework.adapter.TikuHomeWorkQuesViewPageAdapter;
import com.brasavia.homework.dotikuhomework.preview.TikuSimilarSubmitHelper;
import com.brasavia.homework.stuhomeworklist.model.HomeWorkListBean;
import com.brasavia.lib_mutral_correct.list.response.StuHwInfoResponse;
import com.renmenex.mango.ImageBrowseActivity;
import com.renmenex.mango.model.MangoConfigModel;
import com.renmenex.mango.model.MultiplexImage;
import com.drabelia.mkbase.base.BaseFragment;
import com.drabelia.mkbase.ext.ResourceExtKt;
import com.drabelia.mkbase.http.RxHttpBuilder;
import com.drabelia.mkbase.permission.PermissionUtils;
import com.drabelia.mkbase.utils.GsonUtil;
import com.drabelia.mkbase.utils.LogUtils;
import com.drabelia.mkbase.utils.SpanUtils;
import com.drabelia.mkbase.utils.RxSchedulers;
import com.drabelia.mkbase.utils.TimeUtils;
import com.drabelia.mkbase.utils.ToastUtils;
import com.drabelia.mkbase.utils.AppContextHolder;
import com.drabelia.mkbase.utils.FileUtils;
import com.drabelia.mkbase.utils.ActivityUtils;
import com.drabelia.mkbase.view.PopupDialogs;

import app.layout.ColorRes2;
import app.layout.DimenRes2;
import app.layout.IdRes2;
import app.layout.LayoutIds;
import app.screen.orientation.HomeworkCache;
import app.config.flags.ApiUrls;
import app.config.flags.Flags;
import app.config.flags.HomeworkFilePaths;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/**
 * <p>
 * 功能简述: 做作业模块 做题页面
 */
public class DoTikuHomeWorkQuesFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Read from the "KEY_HOMEWORK_LIST_BEAN" argument in initViews; supplies the shwId, type
     * codes, bank id, submit and auto-submit flags consulted by almost every method, so it must be
     * set before requestDetail runs.
     */
    private HomeWorkListBean homeWorkBean;
    /**
     * Null until a detail response or the cache fallback arrives; onClick ignores every click
     * while it is null, and it is the object repeatedly written to HomeworkCache.
     */
    private HomeWorkDetailModel detailModel;
    /**
     * 当前大题下标
     */
    private int bigQuesIndex;
    /**
     * 当前小题下标
     */
    private int smallQuesIndex;
    /**
     * 当前小题的子题下标
     */
    private int subQuesIndex;
    /**
     * Bean of the page at bigQuesIndex; reassigned in initViewPager and onPageSelected, and read
     * by refreshQuesView for the title, question count and score.
     */
    private HomeWorkBigQuesBean currentBigQues;
    /**
     * Small question selected inside currentBigQues; its getIndex() value becomes globalQuesIndex
     * and drives the progress display.
     */
    private HomeWorkSmallQuesBean currentSmallQues;
    private TextView quesNumText;
    private TextView quesTitleText;
    private Button lastButton;
    private Button nextButton;
    /**
     * Holds one page per big question, so the current item always equals bigQuesIndex once
     * onPageSelected has run.
     */
    private ViewPager viewPager;
    private ProgressBar progressBar;
    private NoDataTipView noDataTipView;
    //总共的小题数量
    private int totalQuesCount;
    /**
     * Built anew in each initViewPager call; moves inside a big question (small and sub questions)
     * are delegated to it before the pager changes page.
     */
    private TikuHomeWorkQuesViewPageAdapter pageAdapter;
    private TextView answerCardText;
    /**
     * May be set to null in initViews; the null checks in onBackPressed and onPageSelected exist
     * for that case.
     */
    private CustomKeyboardView keyboardView;

    /**
     * 当前正在进行的小题在所有小题中的下标
     */
    private int globalQuesIndex;

    /**
     * Read from "KEY_FROM_CLASS_ROOM"; when true, exitQuesPage does not finish the activity, the
     * top title bar is hidden, and the dialog "save" actions do nothing.
     */
    private boolean fromClassRoom;
    /**
     * A new counter is created on every initQuesData call and only cancelled in onDestroy.
     */
    private DelayedCounter countDownHelper;
    private CommonHeaderView headerView;
    /**
     * Set once a submit or save has been started, or the answer card returned result 1; while
     * true, onPause skips its cache write.
     */
    private boolean hasSaved = false;
    /**
     * Set by the manual submit and save actions so a later onTimeUp callback returns without
     * re-checking the server time or auto-submitting.
     */
    private boolean submitted;

    /**
     * 退出做题页面
     */
    private void exitQuesPage() {
        // In classroom mode the host activity is left open; only standalone use finishes it.
        if (!fromClassRoom) {
            mActivity.finish();
        }
    }

    /**
     * 请求作业详情数据
     */
    private void requestDetail() {
        // Hidden before each request so a retry from the tip view clears the earlier failure
        // state.
        if (noDataTipView != null) {
            noDataTipView.setVisibility(View.GONE);
        }
        // A firstType of 2 selects the autonomy-work endpoint; every other value uses the tiku
        // homework endpoint.
        RxHttpBuilder httpBuilder = RxHttpBuilder.get(homeWorkBean.getFirstType() == 2 ?
                        ApiUrls.getAutonomyWorkUrl() : ApiUrls.getDoHomeworkTkUrl());
        httpBuilder.addParam("shwId", homeWorkBean.getShwId());
        //根据是否提交过设置查询类型
        httpBuilder.addParam("queryType", homeWorkBean.getIsSubmit() == 1 ? "2" : "1");
        ((com.rxjava.rxlife.ObservableLife<HomeWorkDetailModel>) httpBuilder.asResponse2(HomeWorkDetailModel.class)
                .compose(RxSchedulers.main())
                .as(com.rxjava.rxlife.RxLife.asOnMain(mActivity)))
                .subscribe(this::onDetailLoaded, this::onDetailLoadFailed, () -> {
                    // Completion handler: the tip is shown only if no model arrived during the
                    // whole request.
                    if (noDataTipView != null) {
                        noDataTipView.setVisibility(detailModel == null ? View.VISIBLE : View.GONE);
                    }
                });
    }

    /**
     * 请求作业详情后，处理数据
     */
    private void onDetailLoaded(HomeWorkDetailModel model) {
        // The server model replaces any earlier one, and its submit flag is overwritten with the
        // list bean's value.
        detailModel = model;
        detailModel.getWorkInfo().setIsSubmit(homeWorkBean.getIsSubmit());
        //清空附件列表
        if (!SchoolConfigHelper.isCode074Equal1()) {
            // When isCode074Equal1 is false, every big question, small question and sub question
            // gets a fresh empty attachment list, so server attachments are dropped and only local
            // ones re-added by mergeLocalAnswers remain.
            for (HomeWorkBigQuesBean bigQuesBean : detailModel.getBigQuesList()) {
                ArrayList<HomeWorkAnswerResBean> list = new ArrayList<>();
                bigQuesBean.setAnswerResList(list);
                for (HomeWorkSmallQuesBean sIt : bigQuesBean.getSmallQuesList()) {
                    for (HomeWorkSmallQuesBean sIt1 : sIt.getSmallSubQuesList()) {
                        ArrayList<HomeWorkAnswerResBean> list1 = new ArrayList<>();
                        sIt1.setAnswerResList(list1);
                    }
                    ArrayList<HomeWorkAnswerResBean> list2 = new ArrayList<>();
                    sIt.setAnswerResList(list2);
                }
            }
        }
        //合并本地保存的答案
        mergeLocalAnswers();
        // Runs after the merge, so the cache written inside mergeLocalAnswers holds the untrimmed
        // question lists; initQuesData(true) then trims the similar questions.
        initQuesData(true);
        if (noDataTipView != null) {
            // From here on, any later display of the tip uses the data-error text instead of the
            // load-failure text.
            noDataTipView.setLoadFailText("数据错误，请点击重新加载");
        }
    }

    /**
     * 请求作业详情失败后的数据处理
     */
    private void onDetailLoadFailed(Throwable throwable) {
        // Failure path: the throwable's message is shown, then the cached model is tried as a
        // fallback.
        ToastUtils.show(throwable.getLocalizedMessage());
        if (noDataTipView != null) {
            noDataTipView.setLoadFailText("加载失败，请点击重新加载");
        }
        //请求失败，则从缓存中取数据
        HomeWorkDetailModel homeworkFromCache = HomeworkCache.getDoHomeworkModel(homeWorkBean.getShwId());
        if (homeworkFromCache != null) {
            detailModel = homeworkFromCache;
            initQuesData(true);
        } else if (noDataTipView != null && detailModel == null) {
            // The tip is shown only when no model was loaded before either, so a failed retry does
            // not hide already shown questions.
            noDataTipView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 点击页面重新加载作业详情数据
     */
    private void onRetryClick(View view) {
        // A retry re-runs the whole request, including the endpoint choice and cache fallback.
        requestDetail();
    }

    /**
     * 计时监听
     */
    private void onTimerTick(int seconds) {
        // Each tick stores the counter value as hwDuration, shows it in the header, and persists
        // it under the shwId so the time survives the page being closed.
        if (detailModel != null) {
            detailModel.getWorkInfo().setHwDuration(seconds);
            updateTimerTitle(seconds);
            HomeworkCache.saveHomeworkTime(detailModel.getWorkInfo().getShwId(), detailModel.getWorkInfo().getHwDuration());
        }
    }

    /**
     * 跳转上一题
     */
    private void gotoPrevQues() {
        // The adapter first tries to step back inside the current big question; when it reports
        // true, the pager page stays the same.
        if (pageAdapter.moveToPrev(bigQuesIndex)) {
            return;
        }
        // Otherwise the pager moves one page back with animation; on page 0 the user only gets a
        // toast.
        if (viewPager.getCurrentItem() - 1 >= 0) {
            viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, true);
        } else {
            ToastUtils.show("已是第一题");
        }
    }

    /**
     * 处理作业详情数据
     */
    private void initQuesData(boolean requestSimilarQues) {
        // The classroom flag is copied onto the model before any other step reads it.
        detailModel.fromCR = fromClassRoom;
        // Without work info there is no timer, no numbering and no pager.
        if (detailModel == null || detailModel.getWorkInfo() == null) {
            return;
        }
        detailModel.getWorkInfo().setHwTypeCode(homeWorkBean.getHwTypeCode());
        // The saved duration for this shwId, with the server duration as input, gives the
        // counter's starting value, which is also written back into the model.
        int validCountDownTime = AutoSubmitHelper.getSavedDuration(homeWorkBean.getShwId(),
                detailModel.getWorkInfo().getHwDuration());
        detailModel.getWorkInfo().setHwDuration(validCountDownTime);

        // The counter starts at validCountDownTime with a 1000 interval argument and reports each
        // value to onTimerTick; the header is set once immediately so it is not blank before the
        // first tick.
        countDownHelper = new DelayedCounter();
        countDownHelper.start(1000, this::onTimerTick, validCountDownTime);
        updateTimerTitle(validCountDownTime);
        // Numbering rule: in an objective big question, or one without a questionId, each small
        // question gets the next number and adds one to the count. In a subjective big question
        // with a questionId, all its small questions share the number current at its start and the
        // whole big question adds one. Example: big 0 objective with 3 small questions gets
        // numbers 0, 1, 2 (count 3); big 1 subjective with a questionId gets number 3 and the
        // count becomes 4.
        int totalCount = 0;
        for (int i = 0; i < detailModel.getBigQuesList().size(); i++) {
            HomeWorkBigQuesBean bigQues = detailModel.getBigQuesList().get(i);
            bigQues.setIndex(i);
            // Only when requestSimilarQues is true, a subjective big question with a questionId
            // keeps only its first small question; a null or empty list becomes an empty list.
            if (!bigQues.isObjQues() && !TextUtils.isEmpty(bigQues.getQuestionId()) && requestSimilarQues) {
                //去掉推荐的相似题（只显示第一个相似题）
                ArrayList<HomeWorkSmallQuesBean> smallQuesList = new ArrayList<>();
                if (bigQues.getSmallQuesList() != null && bigQues.getSmallQuesList().size() > 0) {
                    smallQuesList.add(bigQues.getSmallQuesList().get(0));
                }
                bigQues.setSmallQuesList(smallQuesList);
            }
            // Every small question records its big and small position here; onPageChanged and the
            // answer-state jumps later rely on these positions.
            for (int j = 0; j < bigQues.getSmallQuesList().size(); j++) {
                HomeWorkSmallQuesBean smallQues = bigQues.getSmallQuesList().get(j);
                smallQues.setBigIndex(i);
                smallQues.setSmallIndex(j);
                //设置小题在所有的小题中的下标（用于显示x/总题数）
                smallQues.setIndex(totalCount);
                // Subjective big questions with a questionId skip the per-question increment; the
                // single increment below covers them.
                if (!bigQues.isObjQues() && !TextUtils.isEmpty(bigQues.getQuestionId())) {
                    continue;
                }
                totalCount++;
            }
            if (!bigQues.isObjQues() && !TextUtils.isEmpty(bigQues.getQuestionId())) {
                //主观题算一个小题
                totalCount++;
            }
        }
        // Each load starts at the first small question of the first big question.
        bigQuesIndex = 0;
        smallQuesIndex = 0;
        initViewPager();
        // The time-up listener is registered only when isAutoSubmit is 1 and isRepulse is not 1;
        // other homework never auto-submits from this page.
        if (homeWorkBean.getIsAutoSubmit() == 1 && homeWorkBean.getIsRepulse() != 1) {
            // The helper is a shared instance, so the bean is cached in it and the listener set
            // here replaces any earlier one until autoSubmitHomeWork or onDestroy clears it.
            AutoSubmitHelper.getInstance().cacheBean(homeWorkBean);
            AutoSubmitHelper.getInstance().setListener(new AutoSubmitHelper.HomeWorkManagerListener() {
                @Override
                public void onTimeUp(String hwId, int timeRemaining) {
                    // Ignored after a manual submit or save, so the work is not sent twice.
                    if (submitted) {
                        return;
                    }
                    // Only callbacks carrying this homework's shwId trigger a check.
                    if (TextUtils.equals(homeWorkBean.getShwId(), hwId)) {
                        // Before submitting, the student homework info is fetched again to see
                        // whether the end time has moved.
                        RxHttpBuilder httpBuilder = RxHttpBuilder.get(com.brasavia.lib_mutral_correct.api.ApiUrls.getStuHwInfoUrl());
                        httpBuilder.addParam("shwId", homeWorkBean.getShwId());
                        ((com.rxjava.rxlife.ObservableLife<StuHwInfoResponse>) httpBuilder.asClass(StuHwInfoResponse.class)
                                .flatMap(new Function<StuHwInfoResponse, ObservableSource<StuHwInfoResponse>>() {
                                    @Override
                                    public ObservableSource<StuHwInfoResponse> apply(StuHwInfoResponse stuHwInfoResponse) {
                                        // A response code other than 1 becomes an error carrying
                                        // the server message, which routes to onHwInfoFailed and
                                        // therefore to auto-submission.
                                        if (stuHwInfoResponse.getCode() != 1) {
                                            return Observable.error(new Exception(stuHwInfoResponse.getMsg()));
                                        }
                                        return Observable.just(stuHwInfoResponse);
                                    }
                                })
                                .as(com.rxjava.rxlife.RxLife.asOnMain(mActivity)))
                                .subscribe(this::onHwInfoLoaded, this::onHwInfoFailed);
                    }
                }

                private void onHwInfoLoaded(StuHwInfoResponse stuHwInfoResponse) {
                    // A non-zero response time updates the helper's serverTime; a zero keeps the
                    // previous serverTime for the calculation below.
                    if (stuHwInfoResponse.getResponsetime() != 0) {
                        AutoSubmitHelper.getInstance().serverTime = stuHwInfoResponse.getResponsetime();
                    }
                    long endTime = TimeUtils.parseTime(stuHwInfoResponse.getData().getEnd_time(),
                            "yyyy-MM-dd HH:mm:ss");
                    // Both values are milliseconds, so dividing by 1000 gives seconds left.
                    // Example: end time 10:00:00 and serverTime 09:59:50 give 10, which is above
                    // 5, so the new deadline is cached; a 4000 ms gap gives 4 and submits at once.
                    long timeRemaining = (endTime - AutoSubmitHelper.getInstance().serverTime) / 1000;
                    if (timeRemaining > 5) {
                        // The bean takes the new end time as a string, a timestamp and remaining
                        // seconds, the separate end-time string is cleared, and the bean is cached
                        // in the helper again.
                        homeWorkBean.setEndTime(stuHwInfoResponse.getData().getEnd_time());
                        homeWorkBean.setEndTimeString(null);
                        homeWorkBean.setEndTimeStamp(endTime);
                        homeWorkBean.setRemainingTime(timeRemaining);
                        AutoSubmitHelper.getInstance().cacheBean(homeWorkBean);
                    } else {
                        autoSubmitHomeWork();
                    }
                }

                // Any failure, including a server code other than 1, submits the homework after
                // showing the message.
                private void onHwInfoFailed(Throwable throwable) {
                    ToastUtils.show(throwable.getLocalizedMessage());
                    autoSubmitHomeWork();
                }

                @Override
                public void onTitleUpdate(String title, String hwId, int timeRemaining) {
                    if (TextUtils.equals(homeWorkBean.getShwId(), hwId)) {
                        if (!TextUtils.isEmpty(title)) {
                            headerView.setTitle(title);
                        }
                    }
                }
            });
        }
    }

    private void initViewPager() {
        // Same rule as the numbering in initQuesData: a subjective big question with a questionId
        // counts 1, every other big question counts its small questions.
        totalQuesCount = 0;
        for (HomeWorkBigQuesBean bigQues : detailModel.getBigQuesList()) {
            if (!bigQues.isObjQues() && !TextUtils.isEmpty(bigQues.getQuestionId())) {
                totalQuesCount += 1;
            } else {
                totalQuesCount += bigQues.getSmallQuesList().size();
            }
        }

        currentBigQues = detailModel.getBigQuesList().get(bigQuesIndex);
        currentBigQues.setSelectSmallQuesIndex(smallQuesIndex);
        // smallQuesList 可能为空 if remove all 原题/相似题
        currentSmallQues = currentBigQues.getSmallQuesList().get(smallQuesIndex);
        // The small question's number from initQuesData becomes the position shown by the progress
        // bar and counter.
        globalQuesIndex = currentSmallQues.getIndex();
        pageAdapter = new TikuHomeWorkQuesViewPageAdapter(getContext(), detailModel.getWorkInfo(),
                detailModel.getBigQuesList(), keyboardView, new HomeWorkItemListener() {

            @Override
            public void onAddImageClick(BaseQuickAdapter adapter, List<HomeWorkAnswerResBean> imgsList, int position) {
                // An add-button entry opens either the annotation tool or the camera; any other
                // entry opens the image browser.
                HomeWorkAnswerResBean workAnswerResBean = imgsList.get(position);
                if (workAnswerResBean.isAddButton()) {
                    // Refused when the list already holds Flags.getModeCode() + 9 entries or more;
                    // the same bound is checked again for every path returned below.
                    if (imgsList.size() >= Flags.getModeCode() + 9) {
                        ToastUtils.show("最多支持添加9张图片");
                        return;
                    }
                    // The annotation path first requests the storage write permission with a
                    // rationale; the launcher is created only inside the granted callback.
                    if (workAnswerResBean.isPizhuButton()) {
                        PermissionUtils.requestWithRationale(
                                mActivity, true,
                                () -> {
                                    PizhuAnswerLauncher answerLauncher = new PizhuAnswerLauncher(mActivity,
                                            new AnswerCallback() {
                                                @Override
                                                public void onResult(int requestCode, List<String> filepath) {
                                                    // Paths are added until the bound is reached; the
                                                    // rest are dropped after one toast.
                                                    for (String path : filepath) {
                                                        if (imgsList.size() >= Flags.getModeCode() + 9) {
                                                            ToastUtils.show("最多支持添加9张图片");
                                                            break;
                                                        }
                                                        HomeWorkAnswerResBean bean = new HomeWorkAnswerResBean(path);
                                                        bean.setResType(2);
                                                        // If the entry at size minus getModeCode() is an add
                                                        // button, the new image is inserted at that position
                                                        // so the button stays after the images; otherwise it
                                                        // is appended. Example with getModeCode() at 1:
                                                        // [image, add] becomes [image, new, add].
                                                        if (imgsList.size() > 0 && imgsList.get(imgsList.size() - Flags.getModeCode()).isAddButton()) {
                                                            imgsList.add(imgsList.size() - Flags.getModeCode(), bean);
                                                        } else {
                                                            imgsList.add(bean);
                                                        }
                                                    }
                                                    // The list is redrawn and the whole model cached
                                                    // once, after all paths are added.
                                                    adapter.notifyDataSetChanged();
                                                    HomeworkCache.saveDoHomeworkModel(detailModel);
                                                }
                                            });
                                    // The launcher gets the work id, the small question id, a
                                    // maximum of 9 and the list size minus 2; the result callback
                                    // is passed back into the launcher's onActivityResult with
                                    // fixed codes 4 and -1, which is how onResult is reached.
                                    answerLauncher.launch(detailModel.getWorkInfo().getWorkId(),
                                            workAnswerResBean.getSmallId(), null,
                                            9, imgsList.size() - 2, (resultCode, data) -> {
                                                answerLauncher.onActivityResult(4, -1, data);
                                            });
                                    return null;
                                },
                                result -> null,
                                "android.permission.WRITE_EXTERNAL_STORAGE");
                    } else {
                        // The camera is allowed 9 minus the image count, where the image count is
                        // the list size less getModeCode(); files go to the answer directory with
                        // the helper's limit time for this homework.
                        TakePhotoWithCropActivity.open(
                                mActivity,
                                9 - (imgsList.size() - Flags.getModeCode()),
                                HomeworkFilePaths.getAnswerDir(), AutoSubmitHelper.getInstance().getLimitTime(homeWorkBean),
                                list -> {
                                    for (String path : list) {
                                        if (imgsList.size() >= Flags.getModeCode() + 9) {
                                            ToastUtils.show("最多支持添加9张图片");
                                            break;
                                        }
                                        HomeWorkAnswerResBean bean = new HomeWorkAnswerResBean(path);
                                        bean.setResType(2);
                                        if (imgsList.size() > 0 && imgsList.get(imgsList.size() - Flags.getModeCode()).isAddButton()) {
                                            imgsList.add(imgsList.size() - Flags.getModeCode(), bean);
                                        } else {
                                            imgsList.add(bean);
                                        }
                                    }
                                    // The model is cached before the adapter is notified, so the
                                    // new images are stored even if redrawing fails.
                                    HomeworkCache.saveDoHomeworkModel(detailModel);
                                    LogUtils.d("dohomework", "onItemImageClick  = " + detailModel.getWorkInfo().getTitle() + "  ShwId= " + detailModel.getWorkInfo().getShwId() + "  imgsList = " + GsonUtil.toJson(imgsList));
                                    adapter.notifyDataSetChanged();
                                    return null;
                                }
                        );
                    }
                } else {
                    // Non-button entries open the browser over toImageList's result, starting at
                    // the tapped position.
                    ImageBrowseActivity.start(getContext(), new MangoConfigModel(toImageList(imgsList), position, true));
                }
            }

            @Override
            public void onItemSingleChoiceClick(HomeWorkSmallQuesBean smallQuesBean, int childIndex) {
                // The choice is cached at once; after 300 ms the page advances only if an answer
                // is now set. gotoNextQues(false) never submits, so on the last question the user
                // only sees a toast.
                HomeworkCache.saveDoHomeworkModel(detailModel);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!TextUtils.isEmpty(smallQuesBean.getStuAnswer())) {
                            gotoNextQues(false);
                        }
                    }
                }, 300);
                LogUtils.d("dohomework", "onItemSingleChoiceClick  = " + detailModel.getWorkInfo().getTitle() + "  ShwId= " + detailModel.getWorkInfo().getShwId() + "  smallQuesBean = " + GsonUtil.toJson(smallQuesBean));
            }

            @Override
            public void onItemMultipleChoiceClick(HomeWorkSmallQuesBean smallQuesBean, int childIndex) {
                // Same flow as a single choice: cache now, then advance after 300 ms if an answer
                // is present.
                HomeworkCache.saveDoHomeworkModel(detailModel);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!TextUtils.isEmpty(smallQuesBean.getStuAnswer())) {
                            gotoNextQues(false);
                        }
                    }
                }, 300);
                LogUtils.d("dohomework", "onItemSingleChoiceClick  = " + detailModel.getWorkInfo().getTitle() + "  ShwId= " + detailModel.getWorkInfo().getShwId() + "  smallQuesBean = " + GsonUtil.toJson(smallQuesBean));
            }

            @Override
            public void onItemJudgeClick(HomeWorkSmallQuesBean smallQuesBean, int childIndex) {
                // Judgement answers are cached but do not advance to the next question.
                HomeworkCache.saveDoHomeworkModel(detailModel);
                LogUtils.d("dohomework", "onItemSingleChoiceClick  = " + detailModel.getWorkInfo().getTitle() + "  ShwId= " + detailModel.getWorkInfo().getShwId() + "  smallQuesBean = " + GsonUtil.toJson(smallQuesBean));
            }

            @Override
            public void onItemFillEvaClick(BaseQuickAdapter adapter, FillEvaStuAnswerBean.AnswerBean item, String text, int position) {
                // Fill-in answers are cached on each change; the text value is logged with the
                // answer bean.
                HomeworkCache.saveDoHomeworkModel(detailModel);
                LogUtils.d("dohomework", "onItemFillEvaClick  = " + detailModel.getWorkInfo().getTitle()
                        + "  ShwId= " + detailModel.getWorkInfo().getShwId() + " smallId =" + text + "  answerBean = " + GsonUtil.toJson(item));
            }

            @Override
            public void onSaveAnswer() {

            }
        }, new TikuHomeWorkQuesViewPageAdapter.QuesPageListener() {
            @Override
            public void onItemBound() {
                refreshQuesView(false);
            }

            @Override
            public void onPageChanged() {
                // Called after the adapter moved inside the big question; its selection is read
                // back so the fragment's indexes match what is shown.
                smallQuesIndex = currentBigQues.getSelectSmallQuesIndex();
                currentSmallQues = currentBigQues.getSmallQuesList().get(smallQuesIndex);
                //获取当前小题的下标
                globalQuesIndex = currentSmallQues.getIndex();
                subQuesIndex = currentSmallQues.getSelectSmallQuesIndex();
                refreshQuesView(true);
            }
        });
        // The adapter is attached, and the pager keeps one page on each side of the current one.
        viewPager.setAdapter(pageAdapter);
        viewPager.setOffscreenPageLimit(1);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // bigQuesIndex still holds the page being left here, so that page's audio is
                // paused before the index changes.
                pageAdapter.pauseAudio3(bigQuesIndex);
                // Arriving from a later page selects the last small question, so moving back lands
                // on the question just before; moving forward selects the first. Example: from
                // page 3 to page 2, where page 2 has 4 small questions, the selection becomes 3.
                boolean isFromLastPage = bigQuesIndex > position;
                bigQuesIndex = position;
                currentBigQues = detailModel.getBigQuesList().get(bigQuesIndex);
                // Math.max keeps the selection at 0 when the big question has no small questions.
                currentBigQues.setSelectSmallQuesIndex(isFromLastPage ? Math.max(0, currentBigQues.getSmallQuesList().size() - 1) : 0);
                pageAdapter.selectSmallQues(bigQuesIndex, false);
                smallQuesIndex = currentBigQues.getSelectSmallQuesIndex();
                // When the page has no small questions, the current small question,
                // globalQuesIndex and the header are left as they were.
                if (smallQuesIndex < currentBigQues.getSmallQuesList().size()) {
                    currentSmallQues = currentBigQues.getSmallQuesList().get(smallQuesIndex);
                    globalQuesIndex = currentSmallQues.getIndex();
                    // typeId must be numeric, because parseInt throws otherwise; type 7 pages are
                    // handed to the adapter, every other type hides the custom keyboard.
                    if (Integer.parseInt(currentBigQues.getTypeId()) == 7) {
                        pageAdapter.notifySmallQuesSelected(position);
                    } else {
                        if (keyboardView != null) {
                            keyboardView.hide();
                        }
                    }
                    refreshQuesView(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Page 0 is selected on the fresh adapter; the explicit refresh below draws the header and
        // loads content for that first page.
        viewPager.setCurrentItem(bigQuesIndex);
        refreshQuesView(true);
    }

    /**
     * @param requestSimilarQues 是否加载试题内容
     */
    private void refreshQuesView(boolean requestSimilarQues) {
        // Example: globalQuesIndex 3 with 5 questions in total fills 4 of 5 and shows "4/5".
        progressBar.setMax(totalQuesCount);
        progressBar.setProgress(globalQuesIndex + 1);
        quesNumText.setText(String.format(Locale.CHINA, "%d/%d", globalQuesIndex + 1, totalQuesCount));
        SpanUtils clickableSpan = SpanUtils.with(quesTitleText);
        clickableSpan.append(currentBigQues.getTitle());
        // The title is followed by the number of small questions in this big question and its
        // total score, drawn in a smaller grey span.
        clickableSpan.append(String.format(Locale.CHINA, "（共%d题/总分%s分）", currentBigQues.getSmallQuesList().size(), currentBigQues.getTotalScore()));
        clickableSpan.setFontSize(ResourceExtKt.getDimenPixelSize(DimenRes2.sp_14));
        clickableSpan.setForegroundColor(ResourceExtKt.getColor(ColorRes2.text_black_9));
        clickableSpan.create();
        // For firstType 2 the title is built but hidden.
        if (homeWorkBean.getFirstType() == 2) {
            quesTitleText.setVisibility(View.GONE);
        }

        // The previous button is dimmed only at the very first position, where big, small and sub
        // indexes are all 0 or below.
        if (bigQuesIndex <= 0 && smallQuesIndex <= 0 && subQuesIndex <= 0) {
            lastButton.setTextColor(AppContextHolder.get().getResources().getColor(ColorRes2.color_text_blue_d1));
        } else {
            lastButton.setTextColor(AppContextHolder.get().getResources().getColor(ColorRes2.myMainColor));
        }
        // The next button becomes the submit label only when the adapter reports the last question
        // of this big question and this is the last page.
        if (pageAdapter.isLastQues(bigQuesIndex) && bigQuesIndex + 1 >= pageAdapter.getCount()) {
            nextButton.setText("提交");
        } else {
            nextButton.setText("下一题");
        }
        // The content loader is chosen by hwTypeCode: "108" and "103" each have their own loader,
        // and every other code uses the tiku loader.
        if (requestSimilarQues) {
            if ("108".equals(homeWorkBean.getHwTypeCode())) {
                TikuSimilarSubmitHelper.loadXkwQuestion(getContext(), pageAdapter, homeWorkBean,
                        currentBigQues, currentSmallQues, bigQuesIndex, smallQuesIndex);

            } else if ("103".equals(homeWorkBean.getHwTypeCode())) {
                TikuSimilarSubmitHelper.loadJyQuestion(getContext(), pageAdapter, homeWorkBean,
                        currentBigQues, currentSmallQues, bigQuesIndex, smallQuesIndex);

            } else {
                TikuSimilarSubmitHelper.loadTikuQuestion(getContext(), pageAdapter, homeWorkBean,
                        currentBigQues, currentSmallQues, bigQuesIndex, smallQuesIndex);
            }
        }
    }

    /**
     * 合并本地保存的答案
     */
    private void mergeLocalAnswers() {
        // Cached data is matched to server data by bigId, then smallId, then smallSubId; only the
        // first match at each level is used.
        HomeWorkDetailModel dohomeworkfromCache = HomeworkCache.getDoHomeworkModel(homeWorkBean.getShwId());
        if (dohomeworkfromCache != null && detailModel.getBigQuesList() != null) {
            for (HomeWorkBigQuesBean bigQuesBean : detailModel.getBigQuesList()) {
                for (HomeWorkBigQuesBean fromCacheBigQuesBean : dohomeworkfromCache.getBigQuesList()) {
                    // bigId and smallId are compared with equals on the server bean, so they must
                    // not be null; sub ids use TextUtils.equals, which treats two nulls as equal.
                    if (bigQuesBean.getBigId().equals(fromCacheBigQuesBean.getBigId())) {
                        //添加附件
                        for (HomeWorkAnswerResBean fromCacheAnswerResBean : fromCacheBigQuesBean.getAnswerResListWithAdd()) {
                            // Only cached attachments without a resId are re-added, and only if
                            // their file still exists; they are appended to the list the server
                            // load left in place.
                            if (TextUtils.isEmpty(fromCacheAnswerResBean.getResId())) {
                                if (FileUtils.exists(fromCacheAnswerResBean.getPath())) {
                                    bigQuesBean.getAnswerResList().add(fromCacheAnswerResBean);
                                }
                            }
                        }
                        // Stem text and HTML always come from the cache for a matched big
                        // question.
                        bigQuesBean.setQuestionStem(fromCacheBigQuesBean.getQuestionStem());
                        bigQuesBean.setQuestionStemHtml(fromCacheBigQuesBean.getQuestionStemHtml());
                        for (HomeWorkSmallQuesBean smallQuesBean : bigQuesBean.getSmallQuesList()) {
                            for (HomeWorkSmallQuesBean fromCacheSmallQuesBean : fromCacheBigQuesBean.getSmallQuesList()) {
                                if (smallQuesBean.getSmallId().equals(fromCacheSmallQuesBean.getSmallId())) {
                                    //添加附件
                                    for (HomeWorkAnswerResBean fromCacheAnswerResBean : fromCacheSmallQuesBean.getAnswerResListWithAdd()) {
                                        if (TextUtils.isEmpty(fromCacheAnswerResBean.getResId())) {
                                            if (FileUtils.exists(fromCacheAnswerResBean.getPath())) {
                                                smallQuesBean.getAnswerResList().add(fromCacheAnswerResBean);
                                            }
                                        }
                                    }
                                    // If either side has an answer and the two differ, the rest of
                                    // the merge for this small question is skipped: no web model,
                                    // no student answer, no stem and no sub questions. Attachments
                                    // added above stay.
                                    if (!TextUtils.isEmpty(smallQuesBean.getAnswer()) || !TextUtils.isEmpty(fromCacheSmallQuesBean.getAnswer())) {//原题时
                                        if (!TextUtils.equals(smallQuesBean.getAnswer(), fromCacheSmallQuesBean.getAnswer())) {//原题更新了 不取之前的答案
                                            break;
                                        }
                                    }
                                    //原题时不一致的情况不取 webQuestionsModel
                                    smallQuesBean.setQuestionWebModel(fromCacheSmallQuesBean.getQuestionWebModel());
                                    // A cached student answer is restored only when the cached
                                    // bean was marked as edited; an empty cached answer leaves the
                                    // server value but still sets the edited flag.
                                    if (fromCacheSmallQuesBean.isEditStuAnswer()) {
                                        if (!TextUtils.isEmpty(fromCacheSmallQuesBean.getStuAnswer())) {
                                            smallQuesBean.setStuAnswer(fromCacheSmallQuesBean.getStuAnswer(), false);
                                        }
                                        smallQuesBean.setEditStuAnswer(true);
                                    }
                                    // The web model, now the cached one, gets the cached student
                                    // answer.
                                    if (smallQuesBean.getQuestionWebModel() != null) {
                                        smallQuesBean.getQuestionWebModel().setStuAnswer(fromCacheSmallQuesBean.getStuAnswer());
                                    }
                                    smallQuesBean.setQuestionStem(fromCacheSmallQuesBean.getQuestionStem());
                                    smallQuesBean.setQuestionStemHtml(fromCacheSmallQuesBean.getQuestionStemHtml());

                                    // Sub questions follow the same steps as small questions
                                    // (attachments, web model, edited answer, stem) but without
                                    // the answer comparison.
                                    for (HomeWorkSmallQuesBean smallQuesBean1 : smallQuesBean.getSmallSubQuesList()) {
                                        for (HomeWorkSmallQuesBean fromCacheSmallQuesBean1 : fromCacheSmallQuesBean.getSmallSubQuesList()) {
                                            if (TextUtils.equals(smallQuesBean1.getSmallSubId(), fromCacheSmallQuesBean1.getSmallSubId())) {

                                                //添加附件
                                                for (HomeWorkAnswerResBean fromCacheAnswerResBean : fromCacheSmallQuesBean1.getAnswerResListWithAdd()) {
                                                    if (TextUtils.isEmpty(fromCacheAnswerResBean.getResId())) {
                                                        if (FileUtils.exists(fromCacheAnswerResBean.getPath())) {
                                                            smallQuesBean1.getAnswerResList().add(fromCacheAnswerResBean);
                                                        }
                                                    }
                                                }

                                                smallQuesBean1.setQuestionWebModel(fromCacheSmallQuesBean1.getQuestionWebModel());

                                                if (fromCacheSmallQuesBean1.isEditStuAnswer()) {
                                                    if (!TextUtils.isEmpty(fromCacheSmallQuesBean1.getStuAnswer())) {
                                                        smallQuesBean1.setStuAnswer(fromCacheSmallQuesBean1.getStuAnswer(), false);
                                                    }
                                                    smallQuesBean1.setEditStuAnswer(true);
                                                }
                                                if (smallQuesBean.getQuestionWebModel() != null) {
                                                    smallQuesBean.getQuestionWebModel().setStuAnswer(fromCacheSmallQuesBean.getStuAnswer());
                                                }

                                                smallQuesBean1.setQuestionStem(fromCacheSmallQuesBean1.getQuestionStem());
                                                smallQuesBean1.setQuestionStemHtml(fromCacheSmallQuesBean1.getQuestionStemHtml());
                                                // Stops at the first matching cached sub question.
                                                break;
                                            }
                                        }
                                    }
                                    // Stops at the first matching cached small question.
                                    break;
                                }
                            }
                        }
                        // Stops at the first matching cached big question.
                        break;
                    }
                }
            }
        }
        // The merged model is written back to the cache even when no cached copy existed.
        if (detailModel != null) {
            HomeworkCache.saveDoHomeworkModel(detailModel);
            LogUtils.d("subhomework", "openhomework mergeData dohomeworkShwName  = " + detailModel.getWorkInfo().getTitle() + "  ShwId= " + detailModel.getWorkInfo().getShwId() + "  str = " + GsonUtil.toJson(detailModel));
        }
    }


    /**
     * The bundle is expected to carry "KEY_HOMEWORK_LIST_BEAN" and may carry
     * "KEY_FROM_CLASS_ROOM"; initViews reads both.
     */
    public static DoTikuHomeWorkQuesFragment newInstance(Bundle bundle) {
        DoTikuHomeWorkQuesFragment fragment = new DoTikuHomeWorkQuesFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 跳转下一题（是否允许直接交卷）
     *
     * @param requestSubmit 是否判断最后一题，并执行交卷操作
     */
    private void gotoNextQues(final boolean requestSubmit) {
        // The adapter first tries to move forward inside the current big question; only if it
        // cannot does the pager change page.
        if (pageAdapter.moveToNext(bigQuesIndex)) {
            return;
        }
        // On the last page, requestSubmit decides between opening the submit check (next button)
        // and a toast (auto-advance after a choice).
        if (viewPager.getCurrentItem() + 1 < pageAdapter.getCount()) {
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
        } else {
            if (requestSubmit) {
                checkAndSubmit();
            } else {
                ToastUtils.show("已是最后一题");
            }
        }
    }

    private void updateTimerTitle(int seconds) {
        // The elapsed time is shown unless the homework auto-submits with under 900 seconds left,
        // in which case the header title is left to onTitleUpdate. Example: 125 seconds shows
        // "02:05".
        if (homeWorkBean.getIsAutoSubmit() != 1 || homeWorkBean.getRemainingTime() >= 15 * 60) {
            String format = String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60);
            headerView.setTitle(format);
        }
    }

    /**
     * 检查当前状态是否可以交卷
     */
    private void checkAndSubmit() {
        if (detailModel == null || detailModel.getBigQuesList() == null) {
            ToastUtils.show("没有作业数据");
        }
        // The helper reports how many questions are unanswered and the big, small and sub indexes
        // of an unanswered one, used to jump there.
        HomeWorkSubmitInfo submitInfo = SubmitHomeWorkHelper.getAnswerState(detailModel);
        if (submitInfo.unDoNum > 0) {
            // With isCode074Equal1 false, the only choice is to continue answering; when it is
            // true, a second button saves the work (or cancels in classroom mode).
            if (!SchoolConfigHelper.isCode074Equal1()) {
                PopupDialogs.showCancelableDialog(getContext(), "还有 " + submitInfo.unDoNum + "题 尚未作答，请全部作答后再提交", null, "继续作答", true, () -> {
                    // Jump cases: the same big and small question only selects the sub question.
                    // The same big question selects the small question, then the sub question.
                    // Another big question first changes page. An out-of-range small index stops
                    // the jump before the adapter is told.
                    int unDoBigIndex = submitInfo.unDoBigQuesIndex;
                    int unDoSmallIndex = submitInfo.unDoSmallQuesIndex;
                    int unDoSubIndex = submitInfo.unDoSubQuesIndex;
                    if (unDoBigIndex == bigQuesIndex && unDoSmallIndex == smallQuesIndex) {
                        // A sub question is selected only if the index is within the current small
                        // question's sub list.
                        if (unDoSubIndex >= 0 && unDoSubIndex < currentSmallQues.getSmallSubQuesList().size()) {
                            currentSmallQues.setSelectSmallQuesIndex(unDoSubIndex);
                            pageAdapter.selectSmallQues(bigQuesIndex, true);
                        }
                    } else if (unDoBigIndex == bigQuesIndex) {
                        if (unDoSmallIndex >= 0 && unDoSmallIndex < currentBigQues.getSmallQuesList().size()) {
                            currentBigQues.setSelectSmallQuesIndex(unDoSmallIndex);
                        } else {
                            return null;
                        }
                        if (unDoSubIndex >= 0 && unDoSubIndex < currentSmallQues.getSmallSubQuesList().size()) {
                            currentSmallQues.setSelectSmallQuesIndex(unDoSubIndex);
                        }
                        pageAdapter.selectSmallQues(bigQuesIndex, true);
                    } else {
                        if (unDoBigIndex >= 0 && unDoBigIndex < pageAdapter.getCount()) {
                            viewPager.setCurrentItem(unDoBigIndex);
                        }
                        if (unDoSmallIndex >= 0 && unDoSmallIndex < currentBigQues.getSmallQuesList().size()) {
                            currentBigQues.setSelectSmallQuesIndex(unDoSmallIndex);
                        } else {
                            return null;
                        }
                        if (unDoSubIndex >= 0 && unDoSubIndex < currentSmallQues.getSmallSubQuesList().size()) {
                            currentSmallQues.setSelectSmallQuesIndex(unDoSubIndex);
                        }
                        pageAdapter.selectSmallQues(bigQuesIndex, true);
                    }
                    return null;
                });
            } else {
                // Same jump logic as the cancelable dialog; the second button's label depends on
                // classroom mode.
                PopupDialogs.showTwoButtonDialog(getContext(), "还有 " + submitInfo.unDoNum + "题 尚未作答，请全部作答后再提交", null, "继续作答", fromClassRoom ? "取消" : "保存", () -> {
                    int unDoBigIndex = submitInfo.unDoBigQuesIndex;
                    int unDoSmallIndex = submitInfo.unDoSmallQuesIndex;
                    int unDoSubIndex = submitInfo.unDoSubQuesIndex;
                    if (unDoBigIndex == bigQuesIndex && unDoSmallIndex == smallQuesIndex) {
                        if (unDoSubIndex >= 0 && unDoSubIndex < currentSmallQues.getSmallSubQuesList().size()) {
                            currentSmallQues.setSelectSmallQuesIndex(unDoSubIndex);
                            pageAdapter.selectSmallQues(bigQuesIndex, true);
                        }
                    } else if (unDoBigIndex == bigQuesIndex) {
                        if (unDoSmallIndex >= 0 && unDoSmallIndex < currentBigQues.getSmallQuesList().size()) {
                            currentBigQues.setSelectSmallQuesIndex(unDoSmallIndex);
                        } else {
                            return null;
                        }
                        if (unDoSubIndex >= 0 && unDoSubIndex < currentSmallQues.getSmallSubQuesList().size()) {
                            currentSmallQues.setSelectSmallQuesIndex(unDoSubIndex);
                        }
                        pageAdapter.selectSmallQues(bigQuesIndex, true);
                    } else {
                        if (unDoBigIndex >= 0 && unDoBigIndex < pageAdapter.getCount()) {
                            viewPager.setCurrentItem(unDoBigIndex);
                        }
                        if (unDoSmallIndex >= 0 && unDoSmallIndex < currentBigQues.getSmallQuesList().size()) {
                            currentBigQues.setSelectSmallQuesIndex(unDoSmallIndex);
                        } else {
                            return null;
                        }
                        if (unDoSubIndex >= 0 && unDoSubIndex < currentSmallQues.getSmallSubQuesList().size()) {
                            currentSmallQues.setSelectSmallQuesIndex(unDoSubIndex);
                        }
                        pageAdapter.selectSmallQues(bigQuesIndex, true);
                    }
                    return null;
                }, () -> {
                    if (!fromClassRoom) {
                        // Saving marks the page saved and submitted, sets submitType 1, caches the
                        // model and starts the submit; in classroom mode the button does nothing.
                        hasSaved = true;
                        submitted = true;
                        detailModel.submitType = 1;
                        HomeworkCache.saveDoHomeworkModel(detailModel);
                        SubmitHomeWorkHelper.startSubmit(AppContextHolder.get(), detailModel.getWorkInfo().getShwId(), homeWorkBean, false);
                    }
                    return null;
                });
            }
        } else {
            // Everything answered: a confirm dialog. Its second button reads "save" only outside
            // classroom mode with isCode074Equal1 true, and only in that case does it save;
            // otherwise it just closes.
            PopupDialogs.showTwoButtonDialog(getContext(), "提交后不可修改，确定提交吗？", "", "提交", (!fromClassRoom && SchoolConfigHelper.isCode074Equal1()) ? "保存" : "取消", () -> {
                // Confirming marks the page saved and submitted before caching and submitting, so
                // neither onPause nor onTimeUp repeats the work.
                hasSaved = true;
                submitted = true;
                HomeworkCache.saveDoHomeworkModel(detailModel);
                SubmitHomeWorkHelper.startSubmit(AppContextHolder.get(), detailModel.getWorkInfo().getShwId(),
                        homeWorkBean, false);
                return null;
            }, () -> {
                // The save branch repeats the save action of the unanswered dialog: submitType 1,
                // cache, submit, skipped in classroom mode.
                if (SchoolConfigHelper.isCode074Equal1()) {
                    if (!fromClassRoom) {
                        hasSaved = true;
                        submitted = true;
                        detailModel.submitType = 1;
                        HomeworkCache.saveDoHomeworkModel(detailModel);
                        SubmitHomeWorkHelper.startSubmit(AppContextHolder.get(), detailModel.getWorkInfo().getShwId(), homeWorkBean, false);
                    }
                    return null;
                }
                return null;
            });
        }
    }

    /**
     * Called when time is up: other listeners get a SubmitResultBase event, the activity is
     * finished, the model is marked as auto-submitted with submitType 0, cached and submitted, and
     * the listener is cleared so no further time-up callbacks reach this fragment.
     */
    public void autoSubmitHomeWork() {
        EventBus.getDefault().post(new SubmitResultBase());
        ActivityUtils.finish(mActivity, false);
        // Set right after the finish call, so the cache write in onPause is skipped in favour of
        // the write below, which carries the auto-submit markers.
        hasSaved = true;
        detailModel.submitType = 0;
        detailModel.autoSubmit = true;
        HomeworkCache.saveDoHomeworkModel(detailModel);
        SubmitHomeWorkHelper.startSubmit(AppContextHolder.get(), detailModel.getWorkInfo().getShwId(),
                homeWorkBean, false);
        AutoSubmitHelper.getInstance().setListener(null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Bundle args) {
        super.onActivityResult(requestCode, resultCode, args);
        // Request code 77 is the one used when onClick opens the answer card.
        if (requestCode == 77) {
            if (resultCode == -1) {
                // The answer card returns the chosen big and small indexes; the sub index defaults
                // to -1, which selects no sub question.
                int selectBigIndex = args.getInt("selectBigQuesIndex");
                int selectSmallIndex = args.getInt("selectSmallQuesIndex");
                int selectSubIndex = args.getInt("selectSubQuesIndex", -1);

                // Same three jump cases as the unanswered-question dialog in checkAndSubmit, with
                // an out-of-range small index ending the jump early.
                if (selectBigIndex == bigQuesIndex && selectSmallIndex == smallQuesIndex) {
                    if (selectSubIndex >= 0 && selectSubIndex < currentSmallQues.getSmallSubQuesList().size()) {
                        currentSmallQues.setSelectSmallQuesIndex(selectSubIndex);
                        pageAdapter.selectSmallQues(bigQuesIndex, true);
                    }
                } else if (selectBigIndex == bigQuesIndex) {
                    if (selectSmallIndex >= 0 && selectSmallIndex < currentBigQues.getSmallQuesList().size()) {
                        currentBigQues.setSelectSmallQuesIndex(selectSmallIndex);
                    } else {
                        return;
                    }
                    if (selectSubIndex >= 0 && selectSubIndex < currentSmallQues.getSmallSubQuesList().size()) {
                        currentSmallQues.setSelectSmallQuesIndex(selectSubIndex);
                    }
                    pageAdapter.selectSmallQues(bigQuesIndex, true);
                } else {
                    if (selectBigIndex >= 0 && selectBigIndex < pageAdapter.getCount()) {
                        viewPager.setCurrentItem(selectBigIndex);
                    }
                    if (selectSmallIndex >= 0 && selectSmallIndex < currentBigQues.getSmallQuesList().size()) {
                        currentBigQues.setSelectSmallQuesIndex(selectSmallIndex);
                    } else {
                        return;
                    }
                    if (selectSubIndex >= 0 && selectSubIndex < currentSmallQues.getSmallSubQuesList().size()) {
                        currentSmallQues.setSelectSmallQuesIndex(selectSubIndex);
                    }
                    pageAdapter.selectSmallQues(bigQuesIndex, true);
                }
            } else if (resultCode == 1) {
                // Result code 1 marks the work as saved, so onPause skips its cache write, and
                // leaves the page unless firstType is 2.
                hasSaved = true;
                if (homeWorkBean.getFirstType() != 2)
                    exitQuesPage();
            }
        }
    }

    /**
     * Builds the browser's image list, skipping add-button entries and using each bean's local
     * path or real URL.
     */
    public List<MultiplexImage> toImageList(List<HomeWorkAnswerResBean> urls) {
        List<MultiplexImage> list = new ArrayList<>();
        for (int i = 0, size = urls.size(); i < size; i++) {
            HomeWorkAnswerResBean homeWorkAnswerResBean = urls.get(i);
            if (!urls.get(i).isAddButton()) {
                list.add(new MultiplexImage(homeWorkAnswerResBean.getPathOrRealUrl()));
            }
        }
        return list;
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.fragment_do_tiku_home_work_ques;
    }

    @Override
    protected void initViews() {
        // Without arguments no views are bound and no request is made.
        if (getArguments() == null) {
            return;
        }
        homeWorkBean = getArguments().getParcelable("KEY_HOMEWORK_LIST_BEAN");
        fromClassRoom = getArguments().getBoolean("KEY_FROM_CLASS_ROOM", false);

        noDataTipView = (NoDataTipView) findView(IdRes2.noDataTipView);
        // Tapping the tip view re-runs requestDetail.
        noDataTipView.setOnNoDataClickListener(this::onRetryClick);

        progressBar = (ProgressBar) findView(IdRes2.progressBar);
        quesNumText = (TextView) findView(IdRes2.tv_quesNum);
        quesTitleText = (TextView) findView(IdRes2.tv_ques_title);
        lastButton = (Button) findView(IdRes2.btn_last);
        nextButton = (Button) findView(IdRes2.btn_next);
        answerCardText = (TextView) findView(IdRes2.tv_answerCard);
        View refreshButton = findView(IdRes2.tv_refresh);
        headerView = (CommonHeaderView) findView(IdRes2.mHeaderView);
        headerView.setListener(this);
        // The header title is shifted left by the dp_20 dimension.
        headerView.setTitleTranslationX(-ResourceExtKt.getDimenPixelSize(DimenRes2.dp_20));

        // In classroom mode the top title bar is hidden.
        if (fromClassRoom) {
            findView(IdRes2.rl_top_title).setVisibility(View.GONE);
        }

        refreshButton.setOnClickListener(this);
        lastButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        answerCardText.setOnClickListener(this);

        viewPager = (ViewPager) findView(IdRes2.viewPager);
        keyboardView = (CustomKeyboardView) findView(IdRes2.custom_keyboard);
        keyboardView.setSwitchView(findView(IdRes2.group_switch));

        // The request is asynchronous, so the pager and its adapter are built later, in
        // initViewPager, with whatever keyboardView holds then.
        requestDetail();
        // When isCode066Equal1 is false and the bank id is "3" or "12", the keyboard reference is
        // dropped, so later keyboard handling is skipped.
        if (!SchoolConfigHelper.isCode066Equal1()) {
            if ("3".equals(homeWorkBean.getBankId()) || "12".equals(homeWorkBean.getBankId())) {
                keyboardView = null;
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        // A visible custom keyboard is hidden and false is returned instead of passing the back
        // press to the base class.
        if (keyboardView != null && keyboardView.getVisibility() == View.VISIBLE) {
            keyboardView.hide();
            return false;
        }
        return super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        // Every click, including the back icon, is ignored until a detail model exists.
        if (detailModel == null) {
            return;
        }
        // The back icon id comes through the header view, which uses this fragment as its
        // listener.
        if (view.getId() == IdRes2.iv_back) {
            exitQuesPage();
        } else if (view == lastButton) {
            gotoPrevQues();
        } else if (view == nextButton) {
            gotoNextQues(true);
        } else if (view.getId() == IdRes2.tv_answerCard) {
            // The answer card is opened with request code 77; its result comes back to
            // onActivityResult.
            startFragmentForResult(DoTikuHomeWorkFragment.newInstance(homeWorkBean, detailModel, fromClassRoom), 77);
        } else if (view.getId() == IdRes2.tv_refresh) {
            // For hwTypeCode "103" or "108", the current small question's stem and student
            // answers, including those of its sub questions, are cleared. Otherwise a big question
            // with a questionId only loses its stem, and answers stay.
            if ("103".equals(homeWorkBean.getHwTypeCode()) || "108".equals(homeWorkBean.getHwTypeCode())) {
                currentSmallQues.setQuestionStem("");
                currentSmallQues.setQuestionStemHtml("");
                currentSmallQues.setStuAnswer("", true);
                if (currentSmallQues.getSmallSubQuesList() != null) {
                    for (HomeWorkSmallQuesBean subsquesBean : currentSmallQues.getSmallSubQuesList()) {
                        subsquesBean.setStuAnswer("", true);
                    }
                }
            } else {
                if (!TextUtils.isEmpty(currentBigQues.getQuestionId())) {
                    currentBigQues.setQuestionStem("");
                    currentBigQues.setQuestionStemHtml("");
                } else {
                    currentSmallQues.setQuestionStem("");
                    currentSmallQues.setQuestionStemHtml("");
                    currentSmallQues.setStuAnswer("", true);
                    if (currentSmallQues.getSmallSubQuesList() != null) {
                        for (HomeWorkSmallQuesBean subsquesBean : currentSmallQues.getSmallSubQuesList()) {
                            subsquesBean.setStuAnswer("", true);
                        }
                    }
                }
            }
            // The content loaders in TikuSimilarSubmitHelper are called again for the current
            // question after the clearing.
            refreshQuesView(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The shared AutoSubmitHelper must not call back into this fragment after it is destroyed,
        // and the timer is cancelled with it.
        AutoSubmitHelper.getInstance().setListener(null);
        if (countDownHelper != null) {
            countDownHelper.cancelAndGetCount();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the page pauses audio on the current page and caches the model, unless a submit
        // or save has already stored it.
        if (pageAdapter != null) {
            pageAdapter.pauseAudio3(bigQuesIndex);
        }
        if (!hasSaved) {
            HomeworkCache.saveDoHomeworkModel(detailModel);
        }
    }

}
