/*
 * Runs one homework-answering screen. initViews reads the homework list bean and the classroom
 * flag from the arguments, onLazyInitView fetches the detail model over HTTP, and bindData lays it
 * out, starts a one-second countdown and, for auto-submit homework, registers a listener on the
 * AutoSubmitHelper singleton. Student edits (choice clicks, fill-in answers returned from an
 * activity, photos and audio recordings) change the shared detailModel in place and are written
 * back through HomeworkCache, so a later load can merge local attachments and text answers back
 * in. Submission goes through SubmitHomeWorkHelper, either from the submit-button dialogs or from
 * autoSubmit, and the submitted and submitting flags then stop further caching and timer-driven
 * checks.
 */
package com.brasavia.homework.dohomework.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brasavia.PizhuAnswer.AnswerCallback;
import com.brasavia.PizhuAnswer.PizhuAnswerLauncher;
import com.brasavia.camera.ui.TakePhotoWithCropActivity;
import com.brasavia.common.audio.play.AudioPlayManager;
import com.brasavia.common.audio.record.AudioRecordDialog;
import com.brasavia.common.school.SchoolConfigHelper;
import com.brasavia.common.utils.DelayedCounter;
import com.brasavia.common.view.CommonHeaderView;
import com.brasavia.homework.common.view.NoDataTipView;
import com.brasavia.homework.dohomework.adapter.HomeWorkQuestionRecyclerViewAdapter;
import com.brasavia.homework.dohomework.event.HomeWorkAutoSubmitEvent;
import com.brasavia.homework.dohomework.filleva.HomeWorkFillEvaActivity;
import com.brasavia.homework.dohomework.filleva.bean.FillEvaStuAnswerBean;
import com.brasavia.homework.dohomework.helper.AutoSubmitHelper;
import com.brasavia.homework.dohomework.helper.FillEvaAnswerHelper;
import com.brasavia.homework.dohomework.helper.HomeWorkItemListener;
import com.brasavia.homework.dohomework.helper.SubmitHomeWorkHelper;
import com.brasavia.homework.dohomework.model.HomeWorkAnswerResBean;
import com.brasavia.homework.dohomework.model.HomeWorkBigQuesBean;
import com.brasavia.homework.dohomework.model.HomeWorkDetailModel;
import com.brasavia.homework.dohomework.model.HomeWorkQuesItemModel;
import com.brasavia.homework.dohomework.model.HomeWorkSmallQuesBean;
import com.brasavia.homework.dohomework.uploadwrong.UploadWrongFragment;
import com.brasavia.homework.dohomework.uploadwrong.adapter.UploadWrongBigAdapter;
import com.brasavia.homework.dohomework.view.HoweWorkResourceView;
import com.brasavia.homework.stuhomeworklist.model.CheckPassResponse;
import com.brasavia.homework.stuhomeworklist.model.HomeWorkListBean;
import com.brasavia.lib_mutral_correct.list.response.StuHwInfoResponse;
import com.drabelia.mkbase.base.BaseFragment;
import com.drabelia.mkbase.http.RxHttpBuilder;
import com.drabelia.mkbase.launcher.ActivityLauncher;
import com.drabelia.mkbase.oss.OssCallback;
import com.drabelia.mkbase.oss.OssHelper;
import com.drabelia.mkbase.permission.PermissionUtils;
import com.drabelia.mkbase.utils.ActivityUtils;
import com.drabelia.mkbase.utils.AppContextHolder;
import com.drabelia.mkbase.utils.FileUtils;
import com.drabelia.mkbase.utils.GsonUtil;
import com.drabelia.mkbase.utils.LogUtils;
import com.drabelia.mkbase.utils.RxSchedulers;
import com.drabelia.mkbase.utils.TimeUtils;
import com.drabelia.mkbase.utils.ToastUtils;
import com.drabelia.mkbase.view.PopupDialogs;
import com.rxjava.rxlife.RxLife;

import app.homework.base.Ids;
import app.homework.base.Layouts;
import app.screen.orientation.HomeworkCache;
import app.screen.orientation.ScreenOrientation;
import app.config.flags.ApiUrls;
import app.config.flags.Flags;
import app.config.flags.HomeworkFilePaths;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 作业页面
 */
public class DoHomeWorkFragment extends BaseFragment implements View.OnClickListener {
    //作业信息
    private HomeWorkListBean homeWorkListBean;
    //作业题目集合Adapter
    private HomeWorkQuestionRecyclerViewAdapter questionAdapter;
    /**
     * When true, the header is hidden, finishPage leaves the activity open, the dialog's second
     * button reads "取消" instead of "保存", and bindData copies the value into detailModel.fromCR.
     */
    private boolean fromClassRoom = false;
    //作业详情
    private HomeWorkDetailModel detailModel;
    //编辑题目区域的正在编辑的item的position
    private int clickedPosition;
    //录音Dialog
    private AudioRecordDialog audioRecordDialog;
    //作业倒计时
    private DelayedCounter countDownTimer;
    /**
     * Set only by the manual submit and save paths; onTimeUp checks it and skips its server check
     * while a manual submission is under way.
     */
    private boolean submitting;
    /**
     * Set by every submit path, autoSubmit included; onSupportVisible stops rewriting the cache
     * once it is true.
     */
    private boolean submitted = false;

    private CommonHeaderView headerView;

    private NoDataTipView noDataTipView;
    private TextView submitButton, titleView, remarksView, requestView, workTitleView;
    private RecyclerView questionRecyclerView;
    private HoweWorkResourceView resourceView;
    /**
     * Filled in getLayoutId from the saved orientation. requestView, rightKeyboardLayout and
     * workTitleView are looked up only when it is true, so in portrait they stay null and every
     * use of them is guarded by this flag.
     */
    private Boolean landscapeMode;
    private ConstraintLayout rightKeyboardLayout;

    /**
     * The merge has to run before bindData, because bindData builds the question list from
     * detailModel and would otherwise show no cached attachments. The fail text is set in advance
     * so that any later display of the tip view reads as a data error.
     */
    private void handleDetailLoaded(HomeWorkDetailModel model) {
        detailModel = model;
        mergeCacheData();
        bindData();
        if (noDataTipView != null) {
            noDataTipView.setLoadFailText("数据错误，请点击重新加载");
        }
    }

    /**
     * Falls back to the cached model for the same shwId when the request fails. bindData still
     * runs: with no model it clears the title and hides the resource view, and the tip view is
     * then shown so the user can retry.
     */
    private void handleLoadError(Throwable throwable) {
        ToastUtils.showShort(throwable.getLocalizedMessage());
        if (noDataTipView != null) {
            noDataTipView.setLoadFailText("加载失败，请点击重新加载");
        }
        //加载作业失败，读取缓存的作业
        HomeWorkDetailModel cacheModel = HomeworkCache.getDoHomeworkModel(homeWorkListBean.getShwId());
        if (cacheModel != null) {
            detailModel = cacheModel;
        }
        bindData();
        if (noDataTipView != null && detailModel == null) {
            noDataTipView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Handles the child-view clicks of the question list. Add-audio opens the recorder for that
     * row. Delete-audio applies only to small-question rows, and it releases the shared player
     * before the recording is removed.
     */
    private void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        HomeWorkQuesItemModel item = questionAdapter.getItem(position);
        if (item == null) {
            return;
        }
        int resId = view.getId();
        if (resId == Ids.imv_add_audio) {
            //添加录音
            startAudioRecord(position);
        } else if (resId == Ids.img_delete_audio) {
            if (item.t instanceof HomeWorkSmallQuesBean) {
                //删除音频
                HomeWorkSmallQuesBean smallQuesBean = (HomeWorkSmallQuesBean) item.t;
                AudioPlayManager.INSTANCE.release();
                deleteAudio(smallQuesBean, position);
            }
        }
    }

    private void onNoDataRetry(View view) {
        loadHomeWork();
    }

    private void onNoDataBack(View view) {
        finishPage();
    }

    /**
     * Called once per countdown step. It writes the remaining seconds into the work info, redraws
     * the header and saves the time under the homework's shwId. Nothing happens before a model has
     * been loaded.
     */
    private void onCountdownTick(int leftTime) {
        //剩余时间回调
        if (detailModel != null) {
            detailModel.getWorkInfo().setHwDuration(leftTime);
            showTime(leftTime);
            HomeworkCache.saveHomeworkTime(detailModel.getWorkInfo().getShwId(), detailModel.getWorkInfo().getHwDuration());
        }
    }


    /**
     * Result of the fill-in activity. It finds the small question whose id matches, re-parses its
     * stored answer JSON into blanks, overwrites the blank at index and writes the JSON back. For
     * example, with three blanks, index 2 updates the third blank and index 3 is ignored. The
     * index defaults to 0 when the extra is missing. The adapter passed in is refilled from a
     * fresh parse, so it shows exactly what was saved.
     */
    private void onFillEvaResult(BaseQuickAdapter adapter, int resultCode, Intent data) {
        if (data == null) {
            return;
        }
        FillEvaStuAnswerBean.AnswerBean answerBean = data.getParcelableExtra("FILL_EVA_ANSWER");
        String smallId = data.getStringExtra("FILL_EVA_SMALL_ID");
        int index = data.getIntExtra("FILL_EVA_BLANK_INDEX", 0);
        //更新答案
        for (HomeWorkQuesItemModel questionEntity : questionAdapter.getData()) {
            if (questionEntity.t instanceof HomeWorkSmallQuesBean) {
                if (((HomeWorkSmallQuesBean) questionEntity.t).getSmallId().equals(smallId)) {
                    //更新这个题目的答案数据
                    HomeWorkSmallQuesBean smallQuesBean = (HomeWorkSmallQuesBean) questionEntity.t;
                    FillEvaStuAnswerBean stuAnswerBean = FillEvaAnswerHelper.parseStuAnswer(smallQuesBean.getAnswer(), smallQuesBean.getStuAnswer());
                    if (stuAnswerBean.getAnswer() != null && stuAnswerBean.getAnswer().size() > index) {
                        FillEvaStuAnswerBean.AnswerBean oldAnswerBean = stuAnswerBean.getAnswer().get(index);
                        // An empty or missing new answer never clears an existing blank; the loop
                        // simply moves on to the remaining rows.
                        if (answerBean.getStuAnswer() == null || oldAnswerBean == null || TextUtils.isEmpty(answerBean.getStuAnswer())) {
                            continue;
                        }
                        oldAnswerBean.setStuAnswer(answerBean.getStuAnswer());
                        oldAnswerBean.setContainFormula(answerBean.isContainFormula());
                        oldAnswerBean.setStuAddress(answerBean.getStuAddress());
                        smallQuesBean.setStuAnswer(GsonUtil.toJson(stuAnswerBean));
                        adapter.replaceData(FillEvaAnswerHelper.parseStuAnswer(smallQuesBean.getAnswer(), smallQuesBean.getStuAnswer()).getAnswer());
                        saveCache();
                        LogUtils.fileLog("dohomework", "onActivityResult FillEvaStuAnswerBean  = " + detailModel.getWorkInfo().getTitle() + "  ShwId= " + detailModel.getWorkInfo().getShwId() + "  smallQuesBean = " + GsonUtil.toJson(smallQuesBean));
                    }
                }
            }

        }
    }

    /**
     * Camera result callback. Each path becomes an image entry of res type 2. If the entry at size
     * − Flags.getModeCode() is the add button, the image is inserted at that index so the button
     * stays after all images; otherwise it is appended. The list is capped at modeCode + 9
     * entries, and surplus paths are dropped after one toast. The method returns null to satisfy
     * the Kotlin Unit callback.
     */
    @Nullable
    private Unit onImagesSelected(List<HomeWorkAnswerResBean> imgsList, BaseQuickAdapter<?, ?> adapter, List<String> pathList) {
        for (String path : pathList) {
            if (imgsList.size() >= Flags.getModeCode() + 9) {
                ToastUtils.showShort("最多支持添加9张图片");
                break;
            }
            HomeWorkAnswerResBean answerResBean = new HomeWorkAnswerResBean(path);
            answerResBean.setResType(2);

            if (imgsList.size() > 0) {
                if (imgsList.get(imgsList.size() - Flags.getModeCode()).isAddButton()) {
                    imgsList.add(imgsList.size() - Flags.getModeCode(), answerResBean);
                } else {
                    imgsList.add(answerResBean);
                }
            } else {
                imgsList.add(answerResBean);
            }

        }
        adapter.notifyDataSetChanged();
        LogUtils.fileLog("dohomework", "onItemImageClick  = " + detailModel.getWorkInfo().getTitle() + "  ShwId= " + detailModel.getWorkInfo().getShwId() + "  imgsList = " + GsonUtil.toJson(imgsList));
        saveCache();
        return null;
    }

    /**
     * 绑定数据
     */
    private void bindData() {
        // Done before the work-info check, so the classroom flag is set even on a model whose work
        // info is missing.
        if (detailModel != null) {
            detailModel.fromCR = fromClassRoom;
        }
        if (detailModel != null && detailModel.getWorkInfo() != null) {
            // With attached question resources, the resource view shows them starting from index
            // 0. Without them, in landscape, the separate title and request views replace the
            // title view and the right-hand layout is stretched to fill its parent.
            if (detailModel.getQuesResourceList() != null && detailModel.getQuesResourceList().size() > 0) {
                resourceView.setVisibility(View.VISIBLE);
                resourceView.setResourceMin(detailModel.getQuesResourceList(), 0);
                if(landscapeMode){
                    submitButton.setVisibility(View.VISIBLE);
                }
            } else {
                resourceView.setVisibility(View.GONE);
                submitButton.setVisibility(View.VISIBLE);
                if(landscapeMode){
                    titleView.setVisibility(View.GONE);
                    workTitleView.setVisibility(View.VISIBLE);
                    requestView.setVisibility(View.VISIBLE);
                    workTitleView.setText(detailModel.getWorkInfo().getTitle());
                    ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT);
                    rightKeyboardLayout.setLayoutParams(lp);
                }
            }
            // The type code from the list bean overwrites whatever the detail response carried, so
            // the work info matches the bean that isUploadWrongMode checks.
            detailModel.getWorkInfo().setHwTypeCode(homeWorkListBean.getHwTypeCode());
            titleView.setText(detailModel.getWorkInfo().getTitle());

            //获取剩余时间
            int leftTime = AutoSubmitHelper.getSavedDuration(homeWorkListBean.getShwId(), detailModel.getWorkInfo().getHwDuration());
            detailModel.getWorkInfo().setHwDuration(leftTime);
            //开启倒计时
            countDownTimer = new DelayedCounter();
            countDownTimer.start(1000, leftTime1 -> {
                onCountdownTick(leftTime1);
            }, leftTime);

            showTime(leftTime);
            initQuestionList();
            remarksView.setVisibility(TextUtils.isEmpty(detailModel.getWorkInfo().getRemarks()) ? View.GONE : View.VISIBLE);
            if(landscapeMode){
                requestView.setVisibility(TextUtils.isEmpty(detailModel.getWorkInfo().getRemarks()) ? View.GONE : View.VISIBLE);
                // In landscape the remarks are prefixed with two tab characters and the request
                // label follows their emptiness; in portrait the raw text is used.
                remarksView.setText("\t\t"+detailModel.getWorkInfo().getRemarks());
            }else{
                remarksView.setText(detailModel.getWorkInfo().getRemarks());
            }


            //需要自主考试才自动提交
            if (homeWorkListBean.getIsAutoSubmit() != 1 || homeWorkListBean.getIsRepulse() == 1) {
                return;
            }
            // The bean is cached before the listener is set, and the listener replaces any earlier
            // one on the singleton. autoSubmit and onDestroyView both reset it to null so that
            // callbacks never reach a dead page.
            AutoSubmitHelper.getInstance().cacheBean(homeWorkListBean);
            AutoSubmitHelper.getInstance().setListener(new AutoSubmitHelper.HomeWorkManagerListener() {
                /**
                 * 考试作业定时检查通过后，跟后台同步时间
                 */
                private void onAutoSubmitResponse(StuHwInfoResponse response) {
                    //如果有返回响应回来的服务器时间戳，则重置
                    if (response.getResponsetime() != 0) {
                        // A zero response time leaves the previous serverTime in place, so the
                        // difference below is taken against the last known server clock.
                        AutoSubmitHelper.getInstance().serverTime = response.getResponsetime();
                    }
                    //手动计算剩余时间
                    long endTimeStamp = TimeUtils.string2Millis(response.getData().getEnd_time(), "yyyy-MM-dd HH:mm:ss");
                    long timeDiff = (endTimeStamp - AutoSubmitHelper.getInstance().serverTime) / 1000;
                    if (timeDiff > 5) {
                        homeWorkListBean.setEndTime(response.getData().getEnd_time());
                        // The stored end-time string is cleared while the end time, its
                        // millisecond stamp and the remaining seconds are reset from the response.
                        homeWorkListBean.setEndTimeString(null);
                        homeWorkListBean.setEndTimeStamp(endTimeStamp);
                        homeWorkListBean.setRemainingTime(timeDiff);
                        AutoSubmitHelper.getInstance().cacheBean(homeWorkListBean);
                    } else {
                        //剩余时间不足，自动提交
                        autoSubmit();
                    }
                }

                /**
                 * 请求失败，自动提交
                 */
                private void onAutoSubmitError(Throwable throwable) {
                    ToastUtils.showShort(throwable.getLocalizedMessage());
                    autoSubmit();
                }

                @Override
                public void onTimeUp(String shwId, int code) {
                    LogUtils.log("subhomework", "计时器时间到: shwid = " + shwId + " 当前作业shwid = " + homeWorkListBean.getShwId());
                    if (submitting) {
                        return;
                    }
                    if (TextUtils.equals(homeWorkListBean.getShwId(), shwId)) {
                        RxHttpBuilder rxHttpBuilder = RxHttpBuilder.get(com.brasavia.lib_mutral_correct.api.ApiUrls.getStuHwInfoUrl());
                        rxHttpBuilder.addParam("shwId", homeWorkListBean.getShwId());
                        rxHttpBuilder.asClass(StuHwInfoResponse.class).flatMap(stuHwInfoResponse -> {
                            if (stuHwInfoResponse.getCode() == 1) {
                                return Observable.just(stuHwInfoResponse);
                            } else {
                                return Observable.<StuHwInfoResponse>error(new Exception(stuHwInfoResponse.getMsg()));
                            }
                        }).as(RxLife.asOnMain(mActivity)).subscribe(response -> onAutoSubmitResponse(response), throwable -> onAutoSubmitError(throwable));
                    }
                }

                @Override
                public void onTitleUpdate(String title, String shwId, int code) {
                    if (TextUtils.equals(homeWorkListBean.getShwId(), shwId)) {
                        if (!TextUtils.isEmpty(title)) {
                            headerView.setTitle(title);
                        }
                    }
                }
            });
        } else {
            // With no model or no work info, the title is blanked and resources are hidden; no
            // timer or list is created.
            titleView.setText("");
            resourceView.setVisibility(View.GONE);
        }
    }


    /**
     * 对于作业中间临时保存的附件，合并到新创建的数据模型HomeWorkDetailModel对象中
     */
    private void mergeCacheData() {
        HomeWorkDetailModel cacheModel = HomeworkCache.getDoHomeworkModel(homeWorkListBean.getShwId());
        if (cacheModel != null) {
            if (detailModel.getBigQuesList() != null) {
                for (HomeWorkBigQuesBean quesBean : detailModel.getBigQuesList()) {
                    for (HomeWorkBigQuesBean cacheQuesBean : cacheModel.getBigQuesList()) {
                        if (quesBean.getBigId().equals(cacheQuesBean.getBigId())) {

                            //添加附件
                            for (HomeWorkAnswerResBean resBean : cacheQuesBean.getAnswerResListWithAdd()) {
                                if (TextUtils.isEmpty(resBean.getResId()) && FileUtils.isFileExists(resBean.getPath())) {
                                    //说明是本地文件
                                    quesBean.getAnswerResList().add(resBean);
                                }
                            }
                            // In upload-wrong mode, an uncorrected, non-repulsed big question
                            // keeps the cached selection. Otherwise every small question that
                            // scored 0 is appended to the selection list.
                            if (isUploadWrongMode()) {
                                //上传错题模式
                                //如果没批改过，沿用缓存中的选择
                                if (quesBean.getCorrectState() == 0 && homeWorkListBean.getIsRepulse() == 0) {
                                    quesBean.setSelectSmallList(cacheQuesBean.getSelectSmallList());
                                } else {
                                    //如果批改过，查看得分，如果为0，则加入选中列表
                                    for (HomeWorkSmallQuesBean smallQuesBean : quesBean.getSmallQuesList()) {
                                        if (smallQuesBean.getStuScores() == 0) {
                                            quesBean.getSelectSmallList().add(smallQuesBean.getSmallId());
                                        }
                                    }
                                }
                            }

                            for (HomeWorkSmallQuesBean smallQuesBean : quesBean.getSmallQuesList()) {
                                for (HomeWorkSmallQuesBean cacheSmallQuesBean : cacheQuesBean.getSmallQuesList()) {
                                    if (smallQuesBean.getSmallId().equals(cacheSmallQuesBean.getSmallId())) {

                                        //添加附件
                                        for (HomeWorkAnswerResBean resBean : cacheSmallQuesBean.getAnswerResListWithAdd()) {
                                            if (TextUtils.isEmpty(resBean.getResId()) && FileUtils.isFileExists(resBean.getPath())) {
                                                //说明是本地文件
                                                //类型4的题目已有附件时不再添加
                                                if (4 != Integer.parseInt(smallQuesBean.getTypeId()) || 4 == Integer.parseInt(smallQuesBean.getTypeId())
                                                        && smallQuesBean.getAnswerResList().size() <= 0) {
                                                    smallQuesBean.getAnswerResList().add(resBean);
                                                }
                                            }
                                        }
                                        //添加文字答案
                                        if (cacheSmallQuesBean.isEditStuAnswer()) {
                                            // An empty cached answer is not copied over the server
                                            // one, but the edited flag is still set.
                                            if (!TextUtils.isEmpty(cacheSmallQuesBean.getStuAnswer())) {
                                                smallQuesBean.setStuAnswer(cacheSmallQuesBean.getStuAnswer(), false);
                                            }
                                            smallQuesBean.setEditStuAnswer(true);
                                        }
                                        // Only the first small question with a matching id takes
                                        // the cached data; the outer break likewise stops at the
                                        // first matching big question.
                                        break;
                                    }
                                }
                            }
                            break;
                        }
                    }
                }
            }
        } else {
            // With no cache at all, corrected or repulsed big questions preselect their zero-score
            // small questions, in every mode.
            for (HomeWorkBigQuesBean quesBean : detailModel.getBigQuesList()) {
                if (quesBean.getCorrectState() == 0 && homeWorkListBean.getIsRepulse() == 0) {
                    continue;//未批改过，不需要默认入错题本
                }
                for (HomeWorkSmallQuesBean smallQuesBean : quesBean.getSmallQuesList()) {
                    if (smallQuesBean.getStuScores() == 0) {
                        quesBean.getSelectSmallList().add(smallQuesBean.getSmallId());
                    }
                }
            }
        }
        if (detailModel != null) {
                // The merged model is persisted at once, and the whole model is written as JSON to
                // the file log.
                HomeworkCache.saveDoHomeworkModel(detailModel);
                LogUtils.fileLog("subhomework", "缓存作业数据: openhomework mergeData dohomeworkShwName  = " + detailModel.getWorkInfo().getTitle() + "  ShwId= " + detailModel.getWorkInfo().getShwId() + "  str = " + GsonUtil.toJson(detailModel));

        }
    }

    /**
     * 创建
     */
    public static DoHomeWorkFragment newInstance(Bundle bundle) {
        DoHomeWorkFragment fragment = new DoHomeWorkFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 保存作业数据
     */
    private void saveCache() {
        // Rewrites the whole detail model; every edit path calls this after mutating it.
        HomeworkCache.saveDoHomeworkModel(detailModel);
    }

    private void showTime(int leftTime) {
        // Auto-submit homework with a remainingTime under 900 seconds leaves the header alone.
        // Otherwise the time is shown as minutes:seconds with no hour field, so 125 becomes
        // "02:05" and 3725 becomes "62:05".
        if (homeWorkListBean.getIsAutoSubmit() == 1 && homeWorkListBean.getRemainingTime() < 900) {
            return;//自动提交且剩余时间不足15分钟时，不显示头部时间
        }
        String timeStr = String.format(Locale.getDefault(), "%02d:%02d", leftTime / 60, leftTime % 60);
        headerView.setTitle(timeStr);
    }

    /**
     * 点击开始录音
     *
     * @param position 位置
     */
    private void startAudioRecord(int position) {
        // The dialog and its callback are created on first use and reused afterwards. A new
        // recording is inserted at index 0 with res type 3, which is the slot deleteAudio later
        // reads.
        clickedPosition = position;
        if (audioRecordDialog == null) {
            audioRecordDialog = new AudioRecordDialog(getActivity(), (time, filePath) -> {
                HomeWorkQuesItemModel itemModel = questionAdapter.getItem(clickedPosition);
                if (itemModel == null) {
                    return;
                }
                if (itemModel.t instanceof HomeWorkSmallQuesBean) {
                    HomeWorkAnswerResBean answerResBean = new HomeWorkAnswerResBean(filePath);
                    answerResBean.setDuration(time);
                    answerResBean.setResType(3);
                    HomeWorkSmallQuesBean smallQuesBean = (HomeWorkSmallQuesBean) itemModel.t;
                    smallQuesBean.getAnswerResList().add(0, answerResBean);
                    questionAdapter.notifyItemChanged(clickedPosition);
                    //保存作业
                    saveCache();
                    LogUtils.fileLog("dohomework", "AudioFinishRecord  = " + detailModel.getWorkInfo().getTitle() + "  ShwId= " + detailModel.getWorkInfo().getShwId() + "  smallQuesBean = " + GsonUtil.toJson(smallQuesBean));
                }
            });
        }
        // The maximum duration is reapplied before every show, so it holds even for a reused
        // dialog.
        audioRecordDialog.setMaxDuration(1800);
        audioRecordDialog.showPopupWindow();
    }

    /**
     * 返回处理，考试中途离开时先提示
     */
    private void handleBackPress() {
        // Homework whose firstType is 1 asks for confirmation with a "离开" button before leaving;
        // every other homework finishes directly.
        if (homeWorkListBean != null && homeWorkListBean.getFirstType() == 1) {
            String tips = "考试中途离开，试卷将无法自动提交，确定离开吗？";
            PopupDialogs.showMessageDialog(getContext(), tips, "离开", (Function0<Unit>) () -> {
                finishPage();
                return null;
            });
        } else {
            finishPage();
        }
    }

    /**
     * 删除录音
     *
     * @param smallQuesBean 小题
     * @param position      位置
     */
    private void deleteAudio(HomeWorkSmallQuesBean smallQuesBean, int position) {
        // Acts only on the first attachment, and only when it is not the add button. A resource
        // with a resId is deleted on the server, one with only a URL is deleted from OSS, and a
        // purely local one is cleared at once. In the remote cases, the list is cleared only after
        // the delete succeeds.
        HomeWorkAnswerResBean answerResBean = null;
        if (!smallQuesBean.getAnswerResList().isEmpty() && !smallQuesBean.getAnswerResList().get(0).isAddButton()) {
            answerResBean = smallQuesBean.getAnswerResList().get(0);
        }
        if (answerResBean == null) {
            return;
        }
        String audioPath = answerResBean.getPath();
        LogUtils.log("删除音频", "resId = " + answerResBean.getResId() + " url = " + answerResBean.getUrl() + " path = " + audioPath);
        if (!TextUtils.isEmpty(answerResBean.getResId())) {
            //已上传的资源，请求服务端删除
            RxHttpBuilder rxHttpBuilder = RxHttpBuilder.get(ApiUrls.getDeleteWorkResourceUrl());
            rxHttpBuilder.addParam("shwId", detailModel.getWorkInfo().getShwId());
            rxHttpBuilder.addParam("resId", answerResBean.getResId());
            rxHttpBuilder.asResponse2(Object.class)
                    .compose(RxSchedulers.ioToMain())
                    .as(RxLife.asOnMain(mActivity))
                    .subscribe(result -> onAudioDeleteSuccess(smallQuesBean, audioPath, position, result), throwable -> onAudioDeleteError(throwable));
        } else if (!TextUtils.isEmpty(answerResBean.getUrl())) {
            OssHelper.deleteAsyncToDefault(answerResBean.getUrl(), new OssCallback() {
                @Override
                public void onProgress(float percent) {
                }

                @Override
                public void onSuccess() {
                    clearAudioAnswer(smallQuesBean, audioPath, position);
                }

                @Override
                public void onFailure(String error) {
                    ToastUtils.showShort(error);
                }
            });
        } else {
            clearAudioAnswer(smallQuesBean, audioPath, position);
        }

    }

    /**
     * Deletes the local file, then empties the small question's entire answer-resource list,
     * redraws the row and persists the model.
     */
    private void clearAudioAnswer(HomeWorkSmallQuesBean smallQuesBean, String audioPath, int position) {
        //删除本地录音文件
        FileUtils.delete(audioPath);
        smallQuesBean.getAnswerResList().clear();
        questionAdapter.notifyItemChanged(position);
        saveCache();
    }

    /**
     * 作业页面退出
     */
    private void finishPage() {
        // In classroom mode the page is embedded, so nothing is finished and the page stays on
        // screen.
        if (!fromClassRoom) {
            mActivity.finish();
        }
    }


    /**
     * 加载作业详情
     */
    private void loadHomeWork() {
        // firstType 2 selects the autonomy endpoint. The tip view is hidden while loading, and the
        // completion handler shows it again if the field is still null.
        if (noDataTipView != null) {
            noDataTipView.setVisibility(View.GONE);
        }
        RxHttpBuilder rxHttpBuilder = RxHttpBuilder.get(homeWorkListBean.getFirstType() == 2 ? ApiUrls.getAutonomyWorkUrl() : ApiUrls.getDoHomeworkUrl());
        rxHttpBuilder.addParam("shwId", homeWorkListBean.getShwId());
        rxHttpBuilder.asResponse2(HomeWorkDetailModel.class)
                .compose(RxSchedulers.ioToMain())
                .as(RxLife.asOnMain(mActivity))
                .subscribe(detailModel -> {
                    handleDetailLoaded(detailModel);
                }, e -> {
                    handleLoadError(e);
                }, () -> {
                    if (noDataTipView != null) {
                        noDataTipView.setVisibility(detailModel == null ? View.VISIBLE : View.GONE);
                    }
                });
    }


    /**
     * 初始化问题列表
     */
    private void initQuestionList() {
        // In upload-wrong mode, a big-question adapter is used with a header counting all small
        // questions; for example, big questions holding 3 and 4 small questions show "共7题".
        // Otherwise the list is flattened into one row per big question followed by its small
        // questions, and the last row is marked as the end.
        questionRecyclerView = findView(Ids.questionRecyclerView);
        if (isUploadWrongMode()) {
            //上传错题模式
            UploadWrongBigAdapter bigAdapter = new UploadWrongBigAdapter(detailModel.getBigQuesList(), detailModel.getWorkInfo(), "TYPE_DO_STEP_1", null);
            questionRecyclerView.setAdapter(bigAdapter);
            questionRecyclerView.setBackgroundResource(0);
            View headerView = LayoutInflater.from(requireContext()).inflate(Layouts.item_upload_wrong_mark, questionRecyclerView, false);
            TextView leftText = headerView.findViewById(Ids.tv_wrong_topic);
            TextView rightText = headerView.findViewById(Ids.tv_wrong_count);
            int count = 0;
            for (HomeWorkBigQuesBean bigQuesBean : detailModel.getBigQuesList()) {
                count += bigQuesBean.getSmallQuesList().size();
            }
            leftText.setText("作业题号");
            rightText.setText(String.format("共%s题", count));
            bigAdapter.addHeaderView(headerView);
            return;
        }

        List<HomeWorkQuesItemModel> quesItemModelList = new ArrayList<>();
        for (HomeWorkBigQuesBean quesBean : detailModel.getBigQuesList()) {
            quesItemModelList.add(new HomeWorkQuesItemModel(quesBean, true, quesBean.getTypeId()));
            for (HomeWorkSmallQuesBean smallQuesBean : quesBean.getSmallQuesList()) {
                // Small questions of type 3 or 6 get no row of their own when their big question
                // has isPhoto equal to 1.
                if (3 == Integer.parseInt(smallQuesBean.getTypeId()) || 6 == Integer.parseInt(smallQuesBean.getTypeId())) {
                    if (quesBean.getIsPhoto() == 1) {
                        continue;
                    } else {
                        quesItemModelList.add(new HomeWorkQuesItemModel(smallQuesBean, false, smallQuesBean.getTypeId()));
                    }
                } else {
                    quesItemModelList.add(new HomeWorkQuesItemModel(smallQuesBean, false, smallQuesBean.getTypeId()));
                }
            }
        }
        if (quesItemModelList.size() > 0) {
            quesItemModelList.get(quesItemModelList.size() - 1).setEnd(true);
        }
        // The adapter reports every answer change through this listener. Each handler mutates the
        // small question bean in place and then saves the whole model.
        questionAdapter = new HomeWorkQuestionRecyclerViewAdapter(detailModel.getWorkInfo(), quesItemModelList, new HomeWorkItemListener() {
            @Override
            public void onAddImageClick(BaseQuickAdapter adapter, List<HomeWorkAnswerResBean> imgsList, int position) {
                DoHomeWorkFragment.this.onAddImageClick(adapter, imgsList, position);
            }

            @Override
            public void onSaveAnswer() {
                saveCache();
            }

            @Override
            public void onItemJudgeClick(HomeWorkSmallQuesBean smallQuesBean, int position) {
                if (smallQuesBean.getStuAnswer().equals("A") && position == 1) {
                    smallQuesBean.setStuAnswer("");
                } else if (smallQuesBean.getStuAnswer().equals("B") && position == 2) {
                    smallQuesBean.setStuAnswer("");
                } else {
                    smallQuesBean.setStuAnswer(position == 1 ? "A" : "B");
                }
                saveCache();
                LogUtils.fileLog("dohomework", "onItemMultipleChoiceClick  = " + detailModel.getWorkInfo().getTitle() + "  ShwId= " + detailModel.getWorkInfo().getShwId() + "  smallQuesBean = " + GsonUtil.toJson(smallQuesBean));
            }

            @Override
            public void onItemSingleChoiceClick(HomeWorkSmallQuesBean smallQuesBean, int position) {
                LogUtils.fileLog("dohomework", "onItemSingleChoiceClick position = " + position + " optionStringList = " + GsonUtil.toJson(smallQuesBean.getOptionStringList()));
                String optionStr = smallQuesBean.getOptionStringList().get(position);
                if (optionStr.equals(smallQuesBean.getStuAnswer())) {
                    smallQuesBean.setStuAnswer("");
                } else {
                    smallQuesBean.setStuAnswer(optionStr);
                }
                saveCache();
                LogUtils.fileLog("dohomework", "onItemSingleChoiceClick  = " + detailModel.getWorkInfo().getTitle() + "  ShwId= " + detailModel.getWorkInfo().getShwId() + "  smallQuesBean = " + GsonUtil.toJson(smallQuesBean));
            }

            @Override
            public void onItemMultipleChoiceClick(HomeWorkSmallQuesBean smallQuesBean, int position) {
                String optionStr = smallQuesBean.getOptionStringList().get(position);
                List<String> stringList = new ArrayList<>(Arrays.asList(TextUtils.split(smallQuesBean.getStuAnswer(), ",")));
                if (stringList.contains(optionStr)) {
                    stringList.remove(optionStr);
                } else {
                    stringList.add(optionStr);
                }
                Collections.sort(stringList, String::compareToIgnoreCase);
                smallQuesBean.setStuAnswer(TextUtils.join(",", stringList));
                saveCache();
                LogUtils.fileLog("dohomework", "onItemMultipleChoiceClick  = " + detailModel.getWorkInfo().getTitle() + "  ShwId= " + detailModel.getWorkInfo().getShwId() + "  smallQuesBean = " + GsonUtil.toJson(smallQuesBean));
            }

            @Override
            public void onItemFillEvaClick(BaseQuickAdapter adapter, FillEvaStuAnswerBean.AnswerBean answerBean, String smallId, int index) {
                startFillEvaActivity(adapter, answerBean, smallId, index);
                LogUtils.fileLog("dohomework", "onItemFillEvaClick  = " + detailModel.getWorkInfo().getTitle() + "  ShwId= " + detailModel.getWorkInfo().getShwId() + " smallId =" + smallId + "  answerBean = " + GsonUtil.toJson(answerBean));
            }
        });

        // 子控件点击事件
        questionAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            onItemChildClick(adapter, view, position);
        });
        questionRecyclerView.setAdapter(questionAdapter);
    }

    /**
     * 是否错题上传模式
     */
    private boolean isUploadWrongMode() {
        // Upload-wrong mode is decided solely by the list bean's type code being "203".
        return homeWorkListBean != null && "203".equals(homeWorkListBean.getHwTypeCode());
    }

    private void onAudioDeleteSuccess(HomeWorkSmallQuesBean smallQuesBean, String audioPath, int position, Object o) {
        clearAudioAnswer(smallQuesBean, audioPath, position);
    }

    /**
     * Once the homework carries a non-empty submit time, a fixed message replaces the server
     * error.
     */
    private void onAudioDeleteError(Throwable throwable) {
        if (!detailModel.getWorkInfo().getSubmitTime().isEmpty()) {
            ToastUtils.showShort("作业已提交不能删除作答数据");
        } else {
            ToastUtils.showShort(throwable.getLocalizedMessage());
        }
    }

    @Override
    public void onLazyInitView() {
        super.onLazyInitView();
        if (homeWorkListBean != null) {
            loadHomeWork();
        }
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();

        AudioPlayManager.INSTANCE.release();
        resourceView.onResume();
        //未提交时保存作业
        if (!submitted) {
            HomeworkCache.saveDoHomeworkModel(detailModel);
        }

        RxHttpBuilder rxHttpBuilder = RxHttpBuilder.get(ApiUrls.getCheckPassUrl());
        rxHttpBuilder.asClass(CheckPassResponse.class).compose(RxSchedulers.ioToMain()).as(RxLife.asOnMain(mActivity)).subscribe(checkPassResponse -> {
            //如果有返回响应回来的服务器时间戳，则重置
            if (checkPassResponse.getResponsetime() != 0) {
                AutoSubmitHelper.getInstance().serverTime = checkPassResponse.getResponsetime();
            }
        }, throwable -> LogUtils.log("dohomework", "checkPass error: " + throwable.getLocalizedMessage()));
    }


    /**
     * The extra keys match those read back in onFillEvaResult; the subject id is passed on only to
     * the fill-in activity. The adapter travels through the result callback so the right blank
     * list is refreshed.
     */
    public void startFillEvaActivity(BaseQuickAdapter adapter, FillEvaStuAnswerBean.AnswerBean answerBean, String smallId, int index) {
        Intent i = new Intent(mActivity, HomeWorkFillEvaActivity.class);
        i.putExtra("FILL_EVA_ANSWER", answerBean);
        i.putExtra("FILL_EVA_SMALL_ID", smallId);
        i.putExtra("FILL_EVA_BLANK_INDEX", index);
        i.putExtra("FILL_EVA_SUBJECT_ID", detailModel.getWorkInfo().getSubjectId());
        ActivityLauncher.init(this).startActivityForResult(i, (result, data) -> onFillEvaResult(adapter, result, data));
    }


    /**
     * Only the add-button entry reacts, and the same modeCode + 9 cap as onImagesSelected applies.
     * The annotation-style button first requests the storage permission and then launches
     * PizhuAnswerLauncher. The plain button opens the cropping camera, allowing 9 − (size −
     * modeCode) more images and a time limit taken from AutoSubmitHelper.
     */
    public void onAddImageClick(BaseQuickAdapter adapter, List<HomeWorkAnswerResBean> imgsList, int position) {
        HomeWorkAnswerResBean answerResBean = imgsList.get(position);
        if (answerResBean.isAddButton()) {
            if (imgsList.size() >= Flags.getModeCode() + 9) {
                ToastUtils.showShort("最多支持添加9张图片");
                return;
            }
            if (answerResBean.isPizhuButton()) {
                PermissionUtils.requestWithRationale(mActivity, true, () -> {
                    PizhuAnswerLauncher launcher = new PizhuAnswerLauncher(mActivity, new AnswerCallback() {
                        @Override
                        public void onResult(int i, List<String> list) {
                            // Same insertion rule as onImagesSelected: an image goes before the
                            // add button when that button sits at size − modeCode, and surplus
                            // paths stop at the cap.
                            for (String path : list) {
                                if (imgsList.size() >= Flags.getModeCode() + 9) {
                                    ToastUtils.showShort("最多支持添加9张图片");
                                    break;
                                }
                                HomeWorkAnswerResBean answerResBean = new HomeWorkAnswerResBean(path);
                                answerResBean.setResType(2);
                                if (imgsList.size() > 0) {
                                    if (imgsList.get(imgsList.size() - Flags.getModeCode()).isAddButton()) {
                                        imgsList.add(imgsList.size() - Flags.getModeCode(), answerResBean);
                                    } else {
                                        imgsList.add(answerResBean);
                                    }
                                } else {
                                    imgsList.add(answerResBean);
                                }
                            }
                            adapter.notifyDataSetChanged();
                            saveCache();
                        }
                    });
                    launcher.launch(detailModel.getWorkInfo().getWorkId(), answerResBean.getSmallId(), null, 9, imgsList.size() - 2, new ActivityLauncher.Callback() {
                        @Override
                        public void onActivityResult(int resultCode, @Nullable Intent data) {
                            // The activity result is forwarded to the launcher with fixed request
                            // and result values, and the launcher then calls onResult above.
                            launcher.onActivityResult(4, -1, data);
                        }
                    });
                    return null;
                }, new Function1<Integer, Unit>() {
                    @Override
                    public Unit invoke(Integer integer) {
                        // A denied permission is ignored; no images are added.
                        return null;
                    }
                }, "android.permission.WRITE_EXTERNAL_STORAGE");
                return;
            }
            TakePhotoWithCropActivity.open(mActivity, 9 - (imgsList.size() - Flags.getModeCode()), HomeworkFilePaths.getAnswerDir(), AutoSubmitHelper.getInstance().getLimitTime(homeWorkListBean), imgsList1 -> onImagesSelected(imgsList, adapter, imgsList1));
        }
    }

    @Override
    public int getLayoutId() {
        // The saved orientation decides both the layout and landscapeMode, which initViews and
        // bindData use to decide which views exist.
        boolean landscape = ScreenOrientation.readSavedOrientation();
        landscapeMode = landscape;
        if(ScreenOrientation.readSavedOrientation()){
            return Layouts.fragment_do_home_work_land;
        }else{
            return Layouts.fragment_do_home_work;
        }
    }

    @Override
    protected void initViews() {
        // Without arguments nothing is set up: no EventBus registration, no listeners, and the
        // view fields stay null.
        if (getArguments() == null) {
            return;
        }
        EventBus.getDefault().register(this);
        homeWorkListBean = getArguments().getParcelable("KEY_HOMEWORK_LIST_BEAN");
        fromClassRoom = getArguments().getBoolean("KEY_FROM_CLASS_ROOM", false);
        headerView = findView(Ids.mHeaderView);
        if (fromClassRoom) {
            headerView.setVisibility(View.GONE);
        } else {
            // The header routes its back button to onClick, which handles the iv_back id.
            headerView.setListener(this);
        }
        submitButton = findView(Ids.btn_submit);
        submitButton.setOnClickListener(this);
        submitting = false;
        if (isUploadWrongMode()) {
            submitButton.setText("确认完成作业");
            findView(Ids.tv_answer_topic).setVisibility(View.VISIBLE);
        } else {
            submitButton.setText("提交");
            findView(Ids.tv_answer_topic).setVisibility(View.GONE);
        }
        titleView = findView(Ids.worktitle);
        noDataTipView = findView(Ids.noDataTipView);
        noDataTipView.setOnNoDataClickListener(this::onNoDataRetry);
        resourceView = findView(Ids.layout_resource);
        remarksView = findView(Ids.tv_remarks);
        if(landscapeMode){
            requestView = findView(Ids.tv_request);
            rightKeyboardLayout = findView(Ids.fl_right_keyboard);
            workTitleView = findView(Ids.work_title);
        }

        // A missing bean turns the tip view's click into a back action instead of a retry, because
        // there is no shwId to reload.
        if (homeWorkListBean == null) {
            noDataTipView.setLoadFailText("作业数据错误，请点击返回，重新获取数据后再试");
            noDataTipView.setVisibility(View.VISIBLE);
            noDataTipView.setOnNoDataClickListener(this::onNoDataBack);
            return;
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        handleBackPress();
        return true;
    }

    /**
     * 自动提交
     */
    public void autoSubmit() {
        EventBus.getDefault().post(new HomeWorkAutoSubmitEvent());
        ActivityUtils.setKeepScreenOn(getActivity(), false);
        //关闭录音
        if (audioRecordDialog != null && audioRecordDialog.isShowing()) {
            audioRecordDialog.dismiss();
        }
        submitted = true;
        detailModel.submitType = 0;//0代表自动提交
        detailModel.autoSubmit = true;
        HomeworkCache.saveDoHomeworkModel(detailModel);
        //提交作业
        SubmitHomeWorkHelper.startSubmit(AppContextHolder.getContext(), detailModel.getWorkInfo().getShwId(), homeWorkListBean, false);
        AutoSubmitHelper.getInstance().setListener(null);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == Ids.btn_submit) {
            if (detailModel == null || detailModel.getBigQuesList() == null) {
                ToastUtils.showShort("没有作业数据");
                return;
            }
            if (isUploadWrongMode()) {
                //上传错题模式
                start(UploadWrongFragment.Companion.newInstance(getArguments(), detailModel));
                return;
            }
            String checkAllAnswer = SubmitHomeWorkHelper.checkAllAnswered(detailModel);
            if (TextUtils.isEmpty(checkAllAnswer)) {
                // Under the default school setting, the dialog offers only submit or cancel, and
                // submit keeps the model's current submitType.
                if (!SchoolConfigHelper.isCode074Equal1()) {
                    PopupDialogs.showTwoButtonDialog(getContext(), "提交后不可修改，确定提交吗？", null, "提交", "取消", (Function0<Unit>) () -> {
                        submitted = true;
                        submitting = true;
                        HomeworkCache.saveDoHomeworkModel(detailModel);
                        SubmitHomeWorkHelper.startSubmit(AppContextHolder.getContext(), detailModel.getWorkInfo().getShwId(), homeWorkListBean, false);
                        return null;
                    }, () -> null);
                } else {
                    // When isCode074Equal1() is true, the second button outside classroom mode
                    // becomes "保存", which also calls startSubmit but with submitType 1. In
                    // classroom mode that button reads "取消" and does nothing.
                    PopupDialogs.showTwoButtonDialog(getContext(), "提交后不可修改，确定提交吗？", null, "提交", fromClassRoom ? "取消" : "保存", (Function0<Unit>) () -> {
                        submitted = true;
                        submitting = true;
                        HomeworkCache.saveDoHomeworkModel(detailModel);
                        SubmitHomeWorkHelper.startSubmit(AppContextHolder.getContext(), detailModel.getWorkInfo().getShwId(), homeWorkListBean, false);
                        return null;
                    }, () -> {
                        if (!fromClassRoom) {
                            submitted = true;
                            submitting = true;
                            detailModel.submitType = 1;
                            HomeworkCache.saveDoHomeworkModel(detailModel);
                            SubmitHomeWorkHelper.startSubmit(AppContextHolder.getContext(), detailModel.getWorkInfo().getShwId(), homeWorkListBean, false);
                        }
                        return null;
                    });
                }
            } else {
                // When answers are missing, the default setting shows only a "继续作答" dialog. The
                // other setting adds the same save path as above, which submits with submitType 1
                // even though answers are incomplete.
                if (!SchoolConfigHelper.isCode074Equal1()) {
                    PopupDialogs.showCancelableDialog(getContext(), checkAllAnswer, null, "继续作答", true, (Function0<Unit>) () -> {
                        return null;
                    });
                } else {
                    PopupDialogs.showTwoButtonDialog(getContext(), checkAllAnswer, null, "继续作答", fromClassRoom ? "取消" : "保存", (Function0<Unit>) () -> {
                        return null;
                    }, () -> {
                        if (!fromClassRoom) {
                            submitted = true;
                            submitting = true;
                            detailModel.submitType = 1;
                            HomeworkCache.saveDoHomeworkModel(detailModel);
                            SubmitHomeWorkHelper.startSubmit(AppContextHolder.getContext(), detailModel.getWorkInfo().getShwId(), homeWorkListBean, false);
                        }
                        return null;
                    });
                }
            }
        } else if (view.getId() == Ids.iv_back) {
            handleBackPress();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        AutoSubmitHelper.getInstance().setListener(null);
        if (countDownTimer != null) {
            countDownTimer.cancelAndGetCount();
        }
        resourceView.onPause();
        AudioPlayManager.INSTANCE.release();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void subscribeHomeWorkAutoSubmitEvent(HomeWorkAutoSubmitEvent statusEvent) {
    }


}
