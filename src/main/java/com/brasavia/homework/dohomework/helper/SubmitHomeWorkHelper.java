/*
 * Submits one student's cached homework to the server and provides static checks and cleanup for
 * cached homework. A submission runs in a fixed order: startSubmit creates a helper and calls
 * beginSubmit. beginSubmit collects answer files and objective answers from the cached detail
 * model. uploadAnswerFiles then uploads the local files one by one. The chain ends in
 * submitRevise, or in uploadInkAndSubmit followed by doSubmit, and the HTTP result reaches
 * finishSubmit or handleSubmitError. Each stage saves the list bean's submit state to the database
 * and posts a SubmitResult on EventBus, and live helpers are kept in a static map keyed by shwId.
 */
package com.brasavia.homework.dohomework.helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.brasavia.common.user.stuuser.UserInfoHelper;
import com.brasavia.homework.dohomework.submit.SubmitResult;
import com.brasavia.homework.dohomework.filleva.bean.FillEvaStuAnswerBean;
import com.brasavia.homework.dohomework.model.HomeWorkAnswerResBean;
import com.brasavia.homework.dohomework.model.HomeWorkBigQuesBean;
import com.brasavia.homework.dohomework.model.HomeWorkDetailModel;
import com.brasavia.homework.dohomework.model.HomeWorkResourceListBean;
import com.brasavia.homework.dohomework.model.HomeWorkSmallQuesBean;
import com.brasavia.homework.dohomework.model.HomeWorkSubmitInfo;
import com.brasavia.homework.dohomework.model.HomeWorkSubmitResultResponse;
import com.brasavia.homework.dohomework.model.SubmitHomeWorkQues;
import com.brasavia.homework.dohomework.model.SubmitHomeWorkRes;
import com.brasavia.homework.stuhomeworklist.db.HomeWorkListDateBase;
import com.brasavia.homework.stuhomeworklist.model.HomeWorkListBean;
import com.drabelia.mkbase.http.RxHttpBuilder;
import com.drabelia.mkbase.oss.OssCallback;
import com.drabelia.mkbase.oss.OssHelper;
import com.drabelia.mkbase.utils.GsonUtil;
import com.drabelia.mkbase.utils.LogUtils;
import com.drabelia.mkbase.utils.TimeUtils;
import com.drabelia.mkbase.utils.ToastUtils;
import com.drabelia.mkbase.utils.AppContextHolder;
import com.drabelia.mkbase.utils.ActivityUtils;
import com.drabelia.mkbase.utils.AppInfoUtils;
import com.drabelia.mkbase.utils.FileUtils;
import com.drabelia.mkbase.utils.DeviceUtils;
import com.drabelia.mkbase.view.CommonLoadView;

import app.config.flags.ApiUrls;
import app.screen.orientation.HomeworkCache;
import app.ink.InkRecorder;
import app.ink.InkMP4Recorder;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Each instance serves one submission of one shwId. The answerResList and quesList it fills are
 * read by later steps of the chain and by the log lines.
 */
public class SubmitHomeWorkHelper {
    /**
     * Holds the helpers for submissions that have started, keyed by shwId. getSubmitState reads
     * it, and finishSubmit and clearCachedSubmits remove entries, so a finished shwId reports
     * state 0 again.
     */
    private static Map<String, SubmitHomeWorkHelper> submitHelpers = new HashMap<>();
    /**
     * Shared by every helper, so the value from the most recent startSubmit call applies to any
     * submission that finishes afterwards.
     */
    private static boolean keepOpen;
    private Context context;
    private String shwId;
    private HomeWorkListBean listBean;
    private HomeWorkDetailModel detailModel;
    /**
     * Answer resources gathered by the collect methods. They are references into the detail
     * model's lists, so the URL set after an upload also lands in the model.
     */
    private List<HomeWorkAnswerResBean> answerResList;
    /**
     * Objective answers, filled only by collectAnswers and sent as workJson. A revision submission
     * leaves it empty.
     */
    private List<SubmitHomeWorkQues> quesList;
    /**
     * Recorder obtained by the work id of the cached model. It stays null when no model is cached
     * for this shwId.
     */
    private InkRecorder inkManager;

    /**
     * Reads the detail model from the cache by shwId. The model may be null, and beginSubmit
     * checks for that before anything else runs.
     */
    private SubmitHomeWorkHelper(Context context, String shwId, HomeWorkListBean listBean) {
        this.context = context;
        this.shwId = shwId;
        // Without a given list bean, one built from shwId is used, so the submit state can still
        // be stored and reported.
        if (listBean == null) {
            this.listBean = new HomeWorkListBean(shwId);
        } else {
            this.listBean = listBean;
        }
        this.detailModel = HomeworkCache.getDoHomeworkModel(shwId);
        this.answerResList = new ArrayList<>();
        this.quesList = new ArrayList<>();
        inkManager = this.detailModel == null ? null : InkMP4Recorder.getInstance(this.detailModel.getWorkInfo().getWorkId());
    }

    /**
     * beginSubmit runs synchronously until the first asynchronous upload or request starts. Only
     * after it returns is the helper registered and keepOpen updated.
     */
    public static void startSubmit(Context context, String shwId, HomeWorkListBean listBean, boolean keepOpen) {
        SubmitHomeWorkHelper homeWorkHelper = new SubmitHomeWorkHelper(context, shwId, listBean);
        homeWorkHelper.beginSubmit();
        submitHelpers.put(shwId, homeWorkHelper);
        SubmitHomeWorkHelper.keepOpen = keepOpen;
    }

    /**
     * Runs after all answer files have URLs and any ink video has been uploaded. It turns the
     * collected lists into form parameters and posts them once.
     */
    @SuppressLint("CheckResult")
    private void doSubmit() {
        List<SubmitHomeWorkRes> uploadJson = new ArrayList<>();
        // Wraps each collected resource into the upload form. At this point every entry has
        // already passed through uploadAnswerFiles.
        for (HomeWorkAnswerResBean homeWorkAnswerResBean : answerResList) {
            SubmitHomeWorkRes submitHomeWorkRes = new SubmitHomeWorkRes(homeWorkAnswerResBean);
            uploadJson.add(submitHomeWorkRes);
        }
        List<String> wrongQueIdList = new ArrayList<>();
        // Gathers the selected small-question ids of every big question. For example, selections
        // ["a","b"] and ["c"] are joined further down into "a,b,c".
        for (HomeWorkBigQuesBean bigQuesBean : detailModel.getBigQuesList()) {
            wrongQueIdList.addAll(bigQuesBean.getSelectSmallList());
        }
        LogUtils.log("subHomeWork", "HttpOkGoHelper stuSubmitHomework doHomeWorkShwName= " + detailModel.getWorkInfo().getTitle() + "   ShwId= " + detailModel.getWorkInfo().getShwId() + "   homeWorkAnswerResBeanList = " + GsonUtil.toJson(answerResList));
        LogUtils.log("subHomeWork", "HttpOkGoHelper stuSubmitHomework doHomeWorkShwName= " + detailModel.getWorkInfo().getTitle() + "   ShwId= " + detailModel.getWorkInfo().getShwId() + "   subHomeWorkQuesList = " + GsonUtil.toJson(quesList));
        LogUtils.log("subHomeWork", "HttpOkGoHelper stuSubmitHomework doHomeWorkShwName= " + detailModel.getWorkInfo().getTitle() + "   ShwId= " + detailModel.getWorkInfo().getShwId() + "   uploadJson = " + GsonUtil.toJson(uploadJson));
        // Auto submission always sends "2". Otherwise the model's numeric submitType is sent as
        // text, so submitType 1 becomes "1". The same string is passed to onSubmitSuccess.
        String submitType = detailModel.autoSubmit ? "2" : String.valueOf(detailModel.submitType);
        // The endpoint is chosen in order. A list-bean firstType of 2 selects the autonomy URL.
        // Otherwise a work-info hwType of 1 selects the Tk URL, and any other value selects the
        // default homework URL.
        RxHttpBuilder builder = RxHttpBuilder.postForm(listBean.getFirstType() == 2 ?
                ApiUrls.getSubmitAutonomyWorkUrl() :
                detailModel.getWorkInfo().getHwType() == 1 ? ApiUrls.getSubmitHomeworkTkUrl() :
                        ApiUrls.getSubmitHomeworkUrl());
        builder.addParam("shwId", shwId);
        builder.addParam("userId", UserInfoHelper.getUserInfoModel(context).getData().getId());
        // Joins the device model, Android release, app version name and channel with underscores
        // into one value.
        builder.addParam("appVersion", DeviceUtils.getDeviceModel() + "_" + Build.VERSION.RELEASE + "_" + AppInfoUtils.getVersionName() + "_" + DeviceUtils.getChannel());
        builder.addParam("hwDuration", String.valueOf(detailModel.getWorkInfo().getHwDuration()));
        builder.addParam("workJson", GsonUtil.toJson(quesList));
        builder.addParam("uploadJson", GsonUtil.toJson(uploadJson));
        builder.addParam("submitType", submitType);
        // This firstType comes from the work info, while the endpoint choice above reads firstType
        // from the list bean.
        builder.addParam("firstType", String.valueOf(detailModel.getWorkInfo().getFirstType()));
        builder.addParam("wrongQueIds", TextUtils.join(",", wrongQueIdList));
        // Both outcomes go through the helper methods below, which update the submit state, the
        // cache and the UI.
        builder.asResponse2(HomeWorkSubmitResultResponse.HomeWorkSubmitResult.class)
                .subscribe(result -> onSubmitSuccess(submitType, result), error -> onSubmitFailure(error));
    }

    /**
     * Used in place of doSubmit when the work is waiting for revision. It sends only the uploaded
     * correction resources as reviseJson, to the Tk or default revise URL according to hwType.
     */
    @SuppressLint("CheckResult")
    private void submitRevise() {
        List<SubmitHomeWorkRes> uploadJson = new ArrayList<>();
        for (HomeWorkAnswerResBean homeWorkAnswerResBean : answerResList) {
            SubmitHomeWorkRes submitHomeWorkRes = new SubmitHomeWorkRes(homeWorkAnswerResBean);
            uploadJson.add(submitHomeWorkRes);
        }
        RxHttpBuilder builder = RxHttpBuilder.postForm(detailModel.getWorkInfo().getHwType() == 1 ? ApiUrls.getSubmitReviseTkUrl() : ApiUrls.getSubmitReviseUrl());
        builder.addParam("shwId", shwId);
        builder.addParam("userId", UserInfoHelper.getUserInfoModel(context).getData().getId());
        builder.addParam("reviseJson", GsonUtil.toJson(uploadJson));
        builder.asResponse2(Object.class)
                .subscribe(result -> onReviseSuccess(result),
                        error -> onReviseFailure(error));
    }

    //    转化后的视频上传结果
    private void uploadInkAndSubmit() {
        // The video is uploaded only when recording had started and the output file exists with a
        // length above 10. In every other case the form is posted directly.
        if (inkManager.isStarted()) {
            String inkPath = inkManager.getOutputPath();
            if (FileUtils.isExists(inkPath) && FileUtils.getFileLength(inkPath) > 10) {
                // The object key is fixed per shwId, so a new upload for the same homework targets
                // the same key.
                String aliurl = "homework/zuodaguiji/" + shwId + ".mp4";
                LogUtils.log("subHomeWork", "uploadInkMP4 path= " + inkPath + "   aliurl= " + aliurl);
                // On failure the chain stops at handleSubmitError and doSubmit is never called. On
                // success the form is posted.
                OssHelper.Companion.uploadAsync(aliurl, inkPath, "datedu", new OssCallback() {
                    @Override
                    public void onFailure(String msg) {
                        handleSubmitError(msg);
                    }

                    @Override
                    public void onSuccess() {
                        doSubmit();
                    }

                    @Override
                    public void onProgress(float progress) {

                    }
                });
                // Runs as soon as the upload has been started, before its outcome is known.
                LogUtils.log("post subHomeWork uploadFileResultEvent", "type = " + 1 + "index = " + 0 + "result = " + "");
            } else {
                doSubmit();
            }
        } else {
            doSubmit();
        }
    }

    /**
     * Writes the list bean, objective answers and resources to the log when an answer file is
     * missing, then uploads the log bundle.
     */
    @SuppressLint("CheckResult")
    private void logMissingFile(int index) {
        LogUtils.log("文件不存在", "version = " + AppInfoUtils.getVersionName(), "index = " + index, "ListBean = " + GsonUtil.toJson(listBean),
                "QuesBean = " + GsonUtil.toJson(quesList),
                "ResBean = " + GsonUtil.toJson(answerResList)
        );
        LogUtils.Companion.uploadLog("文件不存在问题/");
    }

    /**
     * Uploads answerResList one item at a time. The next index is visited only from the previous
     * upload's onSuccess, so uploads run in sequence and the first failure stops the chain. For
     * example, with three items where the first already has a URL, item 0 is skipped, item 1
     * uploads and gets its URL, and a missing file at item 2 reports number 3 and stops.
     */
    private void uploadAnswerFiles(int index) {
        if (answerResList != null && answerResList.size() > index) {
            HomeWorkAnswerResBean resBean = answerResList.get(index);
            // An entry that already holds a URL was uploaded in an earlier attempt. It is skipped,
            // so a retry after a failure resumes without uploading it again.
            if (!TextUtils.isEmpty(resBean.getUrl())) {
                uploadAnswerFiles(index + 1);
                return;
            } else if (!FileUtils.isExists(resBean.getPath())) {
                // The message numbers items from 1, which is why it uses index + 1.
                handleSubmitError("第 " + (index + 1) + " 个图片或音频本地文件不存在，请删除重新添加");
                logMissingFile(index);
                return;
            }
            // The remote path is built from the local file name and shwId.
            String aliurl = ApiUrls.buildUploadPath(FileUtils.getFileName(resBean.getPath()), shwId);
            LogUtils.log("subHomeWork", "上传 uploadResIndex= " + index + "   aliurl= " + aliurl + "   filesiez:" + FileUtils.getFileSize(resBean.getPath()));
            OssHelper.Companion.uploadAsync(aliurl, resBean.getPath(), "datedu", new OssCallback() {
                @Override
                public void onSuccess() {
                    // The URL is stored on the bean before moving on, so it is sent in the form
                    // and survives in the model if a later step fails.
                    resBean.setUrl(aliurl);
                    uploadAnswerFiles(index + 1);
                }

                @Override
                public void onFailure(String msg) {
                    LogUtils.log("subHomeWork", "uploadResIndex= " + index + "   aliurl= " + aliurl + "  onFailure = " + msg);
                    handleSubmitError(msg);
                }

                @Override
                public void onProgress(float progress) {

                }
            });
        } else {
            // Reached once the index passes the end of the list, which includes an empty list. The
            // revise test matches the one in beginSubmit.
            boolean isRevise = detailModel.getWorkInfo().getIsRevise() == 1
                    && detailModel.getWorkInfo().getReviseState() == 0;
            if (isRevise) {
                submitRevise();
            } else {
                uploadInkAndSubmit();
            }

        }
    }

    /*
    提交入口
     * */
    private void beginSubmit() {
        // A missing cached model cannot be submitted. The error is reported and nothing is
        // uploaded.
        if (detailModel == null) {
            handleSubmitError("作业数据不存在，请检查作业重新提交");
            return;
        }

        // Only a computed type of "1" shows the saving tip. Auto submission and every other type
        // show the submitting tip.
        String submitType = detailModel.autoSubmit ? "2" : String.valueOf(detailModel.submitType);
        if (submitType.equals("1")) {
            CommonLoadView.showWithTip("正在保存，请稍等。");
        } else {
            CommonLoadView.showWithTip("正在提交，请稍等。");
        }

        if (detailModel.autoSubmit) {
            // Cancels the pending automatic submission for this shwId, so the same work is not
            // submitted a second time while this one runs.
            AutoSubmitHelper.getInstance().cancelAutoSubmit(detailModel.getWorkInfo().getShwId());
        }

        // The state is saved and broadcast before any upload, so clearCachedSubmits and
        // getSubmitState treat this work as being submitted.
        markSubmitting();
        // Stops recording before uploads start, so uploadInkAndSubmit later reads a finished
        // output file.
        inkManager.stopRecording();
        boolean isRevise = detailModel.getWorkInfo().getIsRevise() == 1
                && detailModel.getWorkInfo().getReviseState() == 0;
        if (isRevise) {
            LogUtils.log("subHomeWork", "beginSubmit:  ReviseShwName= " + detailModel.getWorkInfo().getTitle() + "   ShwId= " + detailModel.getWorkInfo().getShwId() + "   VERSION = " + Build.VERSION.RELEASE);
            LogUtils.log("subHomeWork", "beginSubmit:  homeWorkDetailModel ReviseShwName  = " + detailModel.getWorkInfo().getTitle() + "  ShwId= " + detailModel.getWorkInfo().getShwId() + "  str = " + GsonUtil.toJson(detailModel));
            // Revision mode collects only new correction resources. The normal branch below
            // collects answer files and objective answers.
            collectReviseAnswers();
            LogUtils.log("subHomeWork", "beginSubmit:  homeWorkAnswerResBeanList ReviseShwName  = " + detailModel.getWorkInfo().getTitle() + "  ShwId= " + detailModel.getWorkInfo().getShwId() + "  str = " + GsonUtil.toJson(answerResList));
            LogUtils.log("subHomeWork", "beginSubmit:  subHomeWorkQuesList ReviseShwName  = " + detailModel.getWorkInfo().getTitle() + "  ShwId= " + detailModel.getWorkInfo().getShwId() + "  str = " + GsonUtil.toJson(quesList));
        } else {
            LogUtils.log("subHomeWork", "beginSubmit:  doHomeWorkShwName= " + detailModel.getWorkInfo().getTitle() + "   ShwId= " + detailModel.getWorkInfo().getShwId() + "   VERSION = " + Build.VERSION.RELEASE);
            LogUtils.log("subHomeWork", "beginSubmit:  homeWorkDetailModel doHomeWorkShwName  = " + detailModel.getWorkInfo().getTitle() + "  ShwId= " + detailModel.getWorkInfo().getShwId() + "  str = " + GsonUtil.toJson(detailModel));
            collectAnswers();
            LogUtils.log("subHomeWork", "beginSubmit:  homeWorkAnswerResBeanList doHomeWorkShwName  = " + detailModel.getWorkInfo().getTitle() + "  ShwId= " + detailModel.getWorkInfo().getShwId() + "  str = " + GsonUtil.toJson(answerResList));
            LogUtils.log("subHomeWork", "beginSubmit:  subHomeWorkQuesList doHomeWorkShwName  = " + detailModel.getWorkInfo().getTitle() + "  ShwId= " + detailModel.getWorkInfo().getShwId() + "  str = " + GsonUtil.toJson(quesList));
        }

        // Starts the upload chain. The rest of the submission runs from callbacks.
        uploadAnswerFiles(0);
    }

    /*
     * 是否全部作答
     * */
    public static String checkAllAnswered(HomeWorkDetailModel hwDetailModel) {
        if (hwDetailModel != null) {
            LogUtils.log("subHomeWork", "checkIsAllAnswer   = " + hwDetailModel.getWorkInfo().getTitle() + "  ShwId= " + hwDetailModel.getWorkInfo().getShwId() + "  homeWorkDetailModel  = " + GsonUtil.toJson(hwDetailModel));
        } else {
            LogUtils.log("subHomeWork", "checkIsAllAnswer   =   homeWorkDetailModel null");
        }
        if (hwDetailModel != null && hwDetailModel.getBigQuesList() != null) {
            for (HomeWorkBigQuesBean bigQuesBean : hwDetailModel.getBigQuesList()) {
                if (bigQuesBean.getIsPhoto() == 1) {
                    if (bigQuesBean.getAnswerResListWithAdd().size() <= 1) {
                        // A photo-answer model gets the prompt without the big question title.
                        if (hwDetailModel.isPhotoAnswer()) {
                            return "尚未作答，请全部作答后再提交";
                        }
                        return bigQuesBean.getTitle() + " 尚未作答，请全部作答后再提交";
                    }
                } else {
                    for (HomeWorkSmallQuesBean smallQuesBean : bigQuesBean.getSmallQuesList()) {
                        if (3 == Integer.valueOf(smallQuesBean.getTypeId()) || 6 == Integer.valueOf(smallQuesBean.getTypeId())) {
                            if (smallQuesBean.getIsPhoto() == 1) {
                                if (smallQuesBean.getAnswerResListWithAdd().size() <= 1) {
                                    return bigQuesBean.getTitle() + " 第" + smallQuesBean.getSort() + "题 " + "尚未作答，请全部作答后再提交";
                                }
                            }
                        } else if (4 == Integer.valueOf(smallQuesBean.getTypeId())) {
                            if (smallQuesBean.getAnswerResList().isEmpty()
                                    || smallQuesBean.getAnswerResList().get(0).isAddButton()) {
                                return bigQuesBean.getTitle() + " 第" + smallQuesBean.getSort() + "题 " + "尚未作答，请全部作答后再提交";
                            }
                        } else if (7 == Integer.valueOf(smallQuesBean.getTypeId())) {
                            // A stuAnswer that parses to null, or that has no answer array, counts
                            // as unanswered.
                            FillEvaStuAnswerBean fillEvaStuAnswerBean = GsonUtil.fromJson(smallQuesBean.getStuAnswer(), FillEvaStuAnswerBean.class);
                            if (fillEvaStuAnswerBean == null || fillEvaStuAnswerBean.getAnswer() == null) {
                                return bigQuesBean.getTitle() + " 第" + smallQuesBean.getSort() + "题 " + "尚未作答，请全部作答后再提交";
                            } else {
                                boolean isAll = true;
                                for (FillEvaStuAnswerBean.AnswerBean answerBean : fillEvaStuAnswerBean.getAnswer()) {
                                    if (TextUtils.isEmpty(answerBean.getStuAnswer())) {
                                        isAll = false;
                                        break;
                                    }
                                }
                                if (!isAll) {
                                    return bigQuesBean.getTitle() + " 第" + smallQuesBean.getSort() + "题 " + "尚未作答，请全部作答后再提交";
                                }
                            }
                        } else {
                            if (TextUtils.isEmpty(smallQuesBean.getStuAnswer())) {
                                return bigQuesBean.getTitle() + " 第" + smallQuesBean.getSort() + "题 " + "尚未作答，请全部作答后再提交";
                            }
                        }
                    }
                }
            }
        }
        LogUtils.log("subHomeWork", "checkIsAllAnswer   =   " + "\"\" ");

        return "";
    }

    /*
     * 清理作业缓存bean
     * */
    public static void clearCachedSubmits() {
        for (String shwId : HomeworkCache.getAllDoHomeworkShwIds()) {
            HomeWorkListBean listBean = HomeWorkListDateBase.Companion.getInstance().homeWorkListDao().findByShwId(shwId);
            // A shwId with no database row gives a null listBean, so the test fails and that entry
            // is deleted.
            if (listBean != null && (listBean.getSubmitState() == 1
                    || 1 == SubmitHomeWorkHelper.getSubmitState(listBean.getShwId())
                    || listBean.getIsSubmit() == 0
                    && listBean.getIsAutoSubmit() == 1
                    && listBean.getIsRepulse() != 1
                    && (listBean.getSubmitState() == 3
                    || 3 == SubmitHomeWorkHelper.getSubmitState(listBean.getShwId())))) {
                continue;
            }
            HomeWorkDetailModel hwDetailModel =
                    HomeworkCache.getDoHomeworkModel(shwId);
            // For every entry that is not kept, the downloaded resource files and the local answer
            // files are deleted. A state-0 event is posted, and the helper, the cache entry and
            // the database row are removed.
            if (hwDetailModel.getQuesResourceList() != null) {
                for (HomeWorkResourceListBean resourceListBean : hwDetailModel.getQuesResourceList()) {
                    FileUtils.delete(resourceListBean.getFileLocalPath());
                }
            }
            deleteLocalAnswerFiles(hwDetailModel);
            EventBus.getDefault().post(new SubmitResult(0, shwId, hwDetailModel.submitType));
            submitHelpers.remove(shwId);
            HomeworkCache.removeDoHomeworkModel(shwId);
            HomeWorkListDateBase.Companion.getInstance().homeWorkListDao().deleteByShwId(shwId);
        }
        LogUtils.log("SubmitHomeWorkHelper", "清除作业缓存数据成功");
    }

    /**
     * Deletes local files only for answers without a resId, skipping add-button items and
     * objective small questions. The loops match the ones collectAnswers walks.
     */
    private static void deleteLocalAnswerFiles(HomeWorkDetailModel hwDetailModel) {
        for (HomeWorkBigQuesBean bigQuesBean : hwDetailModel.getBigQuesList()) {
            if (bigQuesBean.getIsPhoto() == 1) {
                for (HomeWorkAnswerResBean answerResBean : bigQuesBean.getAnswerResListWithAdd()) {
                    if (!answerResBean.isAddButton() && TextUtils.isEmpty(answerResBean.getResId())) {
                        FileUtils.delete(answerResBean.getPath());
                    }
                }
            } else {
                for (HomeWorkSmallQuesBean smallQuesBean : bigQuesBean.getSmallQuesList()) {
                    if (!smallQuesBean.isObjQues() && smallQuesBean.getIsPhoto() == 1) {
                        for (HomeWorkAnswerResBean answerResBean : smallQuesBean.getAnswerResListWithAdd()) {
                            if (!answerResBean.isAddButton() && TextUtils.isEmpty(answerResBean.getResId())) {
                                FileUtils.delete(answerResBean.getPath());
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 获取当前这份作业的答题状态并封装成submitInfo返回
     */
    public static HomeWorkSubmitInfo getAnswerState(HomeWorkDetailModel hwDetailModel) {
        if (hwDetailModel != null) {
            LogUtils.log("subHomeWork", "getAnswerState   = " + hwDetailModel.getWorkInfo().getTitle() + "  ShwId= " + hwDetailModel.getWorkInfo().getShwId() + "  homeWorkDetailModel  = " + GsonUtil.toJson(hwDetailModel));
        } else {
            LogUtils.log("subHomeWork", "getAnswerState   =  homeWorkDetailModel null ");
        }
        HomeWorkSubmitInfo resultSubmitInfo = new HomeWorkSubmitInfo();
        resultSubmitInfo.unDoNum = 0;
        resultSubmitInfo.haveDownNum = 0;
        if (hwDetailModel != null && hwDetailModel.getBigQuesList() != null) {
            for (HomeWorkBigQuesBean bigQuesBean : hwDetailModel.getBigQuesList()) {
                // A photo big question marked objective is not counted here. It falls through to
                // the small-question loop.
                if (bigQuesBean.getIsPhoto() == 1 && !bigQuesBean.isObjQues()) {//一道大题属于拍照题，则直接检查它的答案列表中答案个数是否大于1
                    if (bigQuesBean.getAnswerResListWithAdd().size() <= 1) {//如果答案列表中数据个数小于等于1,则代表答案列表中选项只有有"+"按钮一个对象，也就是说没有答案
                        resultSubmitInfo.unDoNum++;
                        resultSubmitInfo.setUnDoBigQuesIndex(hwDetailModel.getBigQuesList().indexOf(bigQuesBean));
                        resultSubmitInfo.setUnDoSmallQuesIndex(0);
                        resultSubmitInfo.setUnDoSubQuesIndex(0);
                    } else {
                        resultSubmitInfo.haveDownNum++;
                    }

                } else {//否则就是非拍照题或者不属于上述大题的情况要逐个判断小题
                    for (HomeWorkSmallQuesBean smallQuesBean : bigQuesBean.getSmallQuesList()) {

                        if (smallQuesBean.isObjQues()) {//只有在发现是客观题时才遍历它的子题
                            if (smallQuesBean.getSmallSubQuesList() != null && smallQuesBean.getSmallSubQuesList().size() > 0) {
                                boolean subAllIsDone = true;
                                for (HomeWorkSmallQuesBean subBean : smallQuesBean.getSmallSubQuesList()) {
                                    // The flag is reassigned on every pass, and the loop breaks at
                                    // the first unanswered sub-question. A true value after the
                                    // loop therefore means every sub-question was answered.
                                    subAllIsDone = isSmallQuesAnswered(subBean);
                                    if (!subAllIsDone) {
                                        resultSubmitInfo.setUnDoSubQuesIndex(smallQuesBean.getSmallSubQuesList().indexOf(subBean));
                                        break;
                                    }
                                }
                                if (subAllIsDone) {
                                    resultSubmitInfo.haveDownNum++;
                                } else {
                                    // A small question with any unanswered sub-question counts
                                    // once as undone, not once per sub-question.
                                    resultSubmitInfo.setUnDoBigQuesIndex(hwDetailModel.getBigQuesList().indexOf(bigQuesBean));
                                    resultSubmitInfo.setUnDoSmallQuesIndex(bigQuesBean.getSmallQuesList().indexOf(smallQuesBean));
                                    resultSubmitInfo.unDoNum++;
                                }
                            } else {
                                if (isSmallQuesAnswered(smallQuesBean)) {//作答了
                                    resultSubmitInfo.haveDownNum++;
                                } else {
                                    resultSubmitInfo.setUnDoBigQuesIndex(hwDetailModel.getBigQuesList().indexOf(bigQuesBean));
                                    resultSubmitInfo.setUnDoSmallQuesIndex(bigQuesBean.getSmallQuesList().indexOf(smallQuesBean));
                                    resultSubmitInfo.setUnDoSubQuesIndex(0);
                                    resultSubmitInfo.unDoNum++;
                                }
                            }
                        } else {//非客观题，进一步检查它是否有未做题,
                            if (smallQuesBean.getIsPhoto() == 1) {//如果是拍照题则判断答案列表个数,剔除列表中有+按钮的那个视图对象
                                if (smallQuesBean.getAnswerResListWithAdd().size() <= 1) {
                                    resultSubmitInfo.setUnDoBigQuesIndex(hwDetailModel.getBigQuesList().indexOf(bigQuesBean));
                                    resultSubmitInfo.setUnDoSmallQuesIndex(bigQuesBean.getSmallQuesList().indexOf(smallQuesBean));
                                    resultSubmitInfo.setUnDoSubQuesIndex(0);
                                    resultSubmitInfo.unDoNum++;

                                } else {
                                    resultSubmitInfo.haveDownNum++;
                                }
                            }
                        }
                    }

                }
            }
        }
        LogUtils.log("subHomeWork", "getAnswerState   = " + "submitInfo = " + GsonUtil.toJson(resultSubmitInfo));
        return resultSubmitInfo;
    }

    /**
     * Returns the live helper's list-bean state for shwId, or 0 when no helper is registered.
     * After finishSubmit removes the helper, this returns 0 even though state 2 was set.
     */
    public static int getSubmitState(String shwId) {
        if (submitHelpers == null) {
            return 0;
        }
        SubmitHomeWorkHelper helper = submitHelpers.get(shwId);
        if (helper == null) {
            return 0;
        }
        return helper.listBean.getSubmitState();
    }


    /*
    获取未订正题数量
     * */
    public static int getReviseUnDoCount(HomeWorkDetailModel hwDetailModel) {
        if (hwDetailModel != null) {
            LogUtils.log("subHomeWork", "getReviseAnswerState   = " + hwDetailModel.getWorkInfo().getTitle() + "  ShwId= " + hwDetailModel.getWorkInfo().getShwId() + "  homeWorkDetailModel  = " + GsonUtil.toJson(hwDetailModel));
        } else {
            LogUtils.log("subHomeWork", "getReviseAnswerState   =   hwDetailModel null");
        }
        int unDoNum = 0;
        if (hwDetailModel != null && hwDetailModel.getBigQuesList() != null) {
            for (HomeWorkBigQuesBean bigQuesBean : hwDetailModel.getBigQuesList()) {
                if (!bigQuesBean.isObjQues()) {
                    if (bigQuesBean.getIsPhoto() == 1) {
                        if (bigQuesBean.getIsRevise() == 1
                                && bigQuesBean.getReviseState() == 0) {
                            boolean all = false;
                            for (HomeWorkAnswerResBean answerResBean : bigQuesBean.getCorrectListWithAdd()) {
                                if (TextUtils.isEmpty(answerResBean.getResId())) {
                                    if (!answerResBean.isAddButton()) {
                                        all = true;
                                        break;
                                    }
                                }
                            }
                            if (!all) {
                                unDoNum++;
                            }
                        }

                    } else {
                        for (HomeWorkSmallQuesBean smallQuesBean : bigQuesBean.getSmallQuesList()) {
                            if (smallQuesBean.getIsRevise() == 1
                                    && smallQuesBean.getReviseState() == 0) {
                                boolean all = false;
                                for (HomeWorkAnswerResBean answerResBean : smallQuesBean.getCorrectListWithAdd()) {
                                    if (TextUtils.isEmpty(answerResBean.getResId())) {
                                        if (!answerResBean.isAddButton()) {
                                            all = true;
                                            break;
                                        }
                                    }
                                }
                                if (!all) {
                                    unDoNum++;
                                }
                            }
                        }
                    }
                }
            }
        }
        LogUtils.log("subHomeWork", "未订正的题 " + "getReviseAnswerState   =   " + "unDoNum= " + unDoNum);
        return unDoNum;
    }

    /**
     * Type 7 needs every blank in the parsed stuAnswer to be non-empty. An empty answer array
     * passes because the loop never runs. Other types only need non-empty stuAnswer text.
     */
    public static boolean isSmallQuesAnswered(HomeWorkSmallQuesBean sbQuesBean) {
        if (Integer.valueOf(sbQuesBean.getTypeId()) == 7) {
            FillEvaStuAnswerBean fillEvaStuAnswerBean = GsonUtil.fromJson(sbQuesBean.getStuAnswer(), FillEvaStuAnswerBean.class);
            if (fillEvaStuAnswerBean == null || fillEvaStuAnswerBean.getAnswer() == null) {
                return false;
            } else {
                for (FillEvaStuAnswerBean.AnswerBean answerBean : fillEvaStuAnswerBean.getAnswer()) {
                    if (TextUtils.isEmpty(answerBean.getStuAnswer())) {
                        return false;
                    }
                }
                return true;
            }
        } else {
            return !TextUtils.isEmpty(sbQuesBean.getStuAnswer());
        }
    }

    /**
     * Cleanup and UI updates happen in finishSubmit. This method adds logging around it.
     */
    private void onSubmitSuccess(String submitType, HomeWorkSubmitResultResponse.HomeWorkSubmitResult result) {
        LogUtils.log("subHomeWork", "提交成功 time = " + TimeUtils.getCurrentTime() + " submitType = " + submitType);
        finishSubmit(result);
        LogUtils.log("subHomeWork", "success doHomeWorkShwName= " + detailModel.getWorkInfo().getTitle() + "   ShwId= " + detailModel.getWorkInfo().getShwId() + "   answerImgCount= " + answerResList.size() + "   stringCount= " + quesList.size());
    }

    /**
     * Shows the request error's localized message and marks the state 3 through handleSubmitError.
     */
    private void onSubmitFailure(Throwable error) {
        handleSubmitError(error.getLocalizedMessage());
        LogUtils.log("subHomeWork", "提交失败 onSubmitHomeWorkFail = 作业：" + (detailModel == null ? "" : detailModel.getWorkInfo().getTitle()) + " --- " + "code = " + "0000" + "  " + "msg = " + error.getLocalizedMessage());
        LogUtils.log("subHomeWork", "error doHomeWorkShwName= " + detailModel.getWorkInfo().getTitle() + "   ShwId= " + detailModel.getWorkInfo().getShwId() + "   answerImgCount= " + answerResList.size() + "   stringCount= " + quesList.size());
    }

    /**
     * A revision response carries no result body, so null is passed on and posted in the success
     * event.
     */
    private void onReviseSuccess(Object object) {
        finishSubmit(null);
        LogUtils.log("subHomeWork", "订正提交: success ReviseShwName= " + detailModel.getWorkInfo().getTitle() + "   ShwId= " + detailModel.getWorkInfo().getShwId() + "   answerimgcount= " + answerResList.size() + "   stringcount= " + quesList.size());
    }

    private void onReviseFailure(Throwable error) {
        handleSubmitError(error.getLocalizedMessage());
        LogUtils.log("subHomeWork", "订正提交: error ReviseShwName= " + detailModel.getWorkInfo().getTitle() + "   ShwId= " + detailModel.getWorkInfo().getShwId() + "   answerimgcount= " + answerResList.size() + "   stringcount= " + quesList.size());
    }

    /**
     * Sets state 1, saves the list bean, and broadcasts the change with the model's submitType.
     */
    private void markSubmitting() {
        listBean.setSubmitState(1);
        HomeWorkListDateBase.Companion.getInstance().homeWorkListDao().insert(listBean);
        EventBus.getDefault().post(new SubmitResult(1, shwId, detailModel.submitType));
    }

    /**
     * Used by every failure path: missing model, missing file, upload failure and request failure.
     * It closes the loading views on the main thread, saves state 3, and shows a toast.
     */
    private void handleSubmitError(String errMsg) {
        AppContextHolder.runOnMain(CommonLoadView::dismissAllViews);
        listBean.setSubmitState(3);
        HomeWorkListDateBase.Companion.getInstance().homeWorkListDao().insert(listBean);
        if (detailModel != null) {
            // 保存作业的信息
            HomeworkCache.saveDoHomeworkModel(detailModel);
            EventBus.getDefault().post(new SubmitResult(3, shwId, errMsg, detailModel.submitType));
        }
        ToastUtils.show("作业：" + (detailModel == null ? "" : detailModel.getWorkInfo().getTitle()) + " --- " + errMsg);
        LogUtils.log("subHomeWork", "提交失败: onSubmitHomeWorkFail = 作业：" + (detailModel != null ? detailModel.getWorkInfo().getTitle() : "") + " --- " + errMsg);
    }

    private void postReset() {
        EventBus.getDefault().post(new SubmitResult(0, shwId, detailModel.submitType));
    }

    /**
     * Marks state 2, deletes the local answer and resource files, and posts the success event with
     * the result. It then drops the helper and the cached model and resets the stored answering
     * time to 0.
     */
    private void finishSubmit(HomeWorkSubmitResultResponse.HomeWorkSubmitResult result) {
        listBean.setSubmitState(2);
        // Only the collected answer files are deleted here. Files that were filtered out during
        // collection stay on disk.
        for (HomeWorkAnswerResBean answerResBean : answerResList) {
            FileUtils.delete(answerResBean.getPath());
        }
        if (detailModel.getQuesResourceList() != null) {
            for (HomeWorkResourceListBean resourceListBean : detailModel.getQuesResourceList()) {
                FileUtils.delete(resourceListBean.getFileLocalPath());
            }
        }
        EventBus.getDefault().post(new SubmitResult(2, shwId, result, detailModel.submitType));
        submitHelpers.remove(shwId);
        HomeworkCache.removeDoHomeworkModel(shwId);
        LogUtils.log("subHomeWork", "提交成功: onSubmitHomeWorkSuccess = " + "deleDoHomeWorkModelByShwId " + detailModel.getWorkInfo().getTitle() + "   ShwId= " + detailModel.getWorkInfo().getShwId() + "   shwid = " + shwId);
        //保存作业作答时间
        HomeworkCache.saveHomeworkTime(detailModel.getWorkInfo().getShwId(), 0);
        // After 500 ms the database row is deleted and a state-0 event is posted, so listeners
        // first see state 2 and then the reset. The task cancels its own timer.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                HomeWorkListDateBase.Companion.getInstance().homeWorkListDao().deleteByShwId(shwId);
                postReset();
                timer.cancel();
            }
        }, 500);

        LogUtils.log("subHomeWork", "submitType  " + detailModel.submitType + "     fromCR    " + detailModel.fromCR);

        // Uses the same submitType rule as doSubmit and beginSubmit, so a saved submission shows
        // the save toast.
        String submitType = detailModel.autoSubmit ? "2" : String.valueOf(detailModel.submitType);
        if (submitType.equals("1")) {
            ToastUtils.show("保存成功");
        } else {
            ToastUtils.show("提交成功");
        }
        CommonLoadView.dismissAllViews();
        // The screen stays open when the list bean has hwType 1 with firstType 2, or when keepOpen
        // is set. Otherwise the top activity is finished, unless the model came from CR.
        if ((listBean.getHwType() == 1 && listBean.getFirstType() == 2) ||
                keepOpen
        ) {
            return;
        }
        if (!detailModel.fromCR) {
            ActivityUtils.getTopActivity().finish();
        }
    }

    /**
     * Collects new correction resources (no resId, not the add item) for questions that need
     * revision. Every non-add entry advances index, including ones already on the server. With [A
     * with resId, B new, add], B gets index 2. Big type "4" gets resType 9, and other types get 8.
     */
    private void collectReviseAnswers() {
        for (HomeWorkBigQuesBean bigQuesBean : detailModel.getBigQuesList()) {
            if (bigQuesBean.getIsPhoto() == 1) {
                int index = 1;
                for (HomeWorkAnswerResBean homeWorkAnswerResBean : bigQuesBean.getCorrectList()) {
                    if (!homeWorkAnswerResBean.isAddButton()
                            && TextUtils.isEmpty(homeWorkAnswerResBean.getResId())
                            && bigQuesBean.getIsRevise() == 1
                            && bigQuesBean.getReviseState() == 0) {
                        homeWorkAnswerResBean.setBigId(bigQuesBean.getBigId());
                        homeWorkAnswerResBean.setSmallId("");
                        homeWorkAnswerResBean.setIndex(index);
                        if ("4".equals(bigQuesBean.getTypeId())) {
                            homeWorkAnswerResBean.setResType(9);
                        } else {
                            homeWorkAnswerResBean.setResType(8);
                        }
                        // A non-empty total score must parse as a float, or Float.parseFloat
                        // throws. An empty score leaves the bean's score unchanged.
                        if (!TextUtils.isEmpty(bigQuesBean.getTotalScore())) {
                            homeWorkAnswerResBean.setScore(Float.parseFloat(bigQuesBean.getTotalScore()));
                        }
                        answerResList.add(homeWorkAnswerResBean);
                    }
                    if (!homeWorkAnswerResBean.isAddButton()) {
                        index++;
                    }
                }
            } else {
                for (HomeWorkSmallQuesBean smallQuesBean : bigQuesBean.getSmallQuesList()) {
                    // Only subjective photo small questions can hold correction files. Objective
                    // ones are skipped.
                    if (!smallQuesBean.isObjQues() && smallQuesBean.getIsPhoto() == 1) {
                        int index = 1;
                        for (HomeWorkAnswerResBean homeWorkAnswerResBean : smallQuesBean.getCorrectList()) {
                            if (!homeWorkAnswerResBean.isAddButton()
                                    && TextUtils.isEmpty(homeWorkAnswerResBean.getResId())
                                    && smallQuesBean.getIsRevise() == 1
                                    && smallQuesBean.getReviseState() == 0) {
                                homeWorkAnswerResBean.setBigId(bigQuesBean.getBigId());
                                homeWorkAnswerResBean.setSmallId(smallQuesBean.getSmallId());
                                homeWorkAnswerResBean.setIndex(index);
                                homeWorkAnswerResBean.setScore(smallQuesBean.getScore());
                                if ("4".equals(bigQuesBean.getTypeId())) {
                                    homeWorkAnswerResBean.setResType(9);
                                } else {
                                    homeWorkAnswerResBean.setResType(8);
                                }
                                answerResList.add(homeWorkAnswerResBean);
                            }
                            if (!homeWorkAnswerResBean.isAddButton()) {
                                index++;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Collects new answer resources and objective answers. Resources use the same index rule as
     * collectReviseAnswers, with resType 3 for big type "4" and 2 for other types. During auto
     * submission an entry whose local file is missing is dropped, so the upload chain is not
     * stopped. In a manual submission it is kept, and uploadAnswerFiles reports the missing file.
     */
    private void collectAnswers() {
        for (HomeWorkBigQuesBean bigQuesBean : detailModel.getBigQuesList()) {
            if (bigQuesBean.getIsPhoto() == 1) {
                int index = 1;
                for (HomeWorkAnswerResBean homeWorkAnswerResBean : bigQuesBean.getAnswerResListWithAdd()) {
                    if (!homeWorkAnswerResBean.isAddButton()
                            && TextUtils.isEmpty(homeWorkAnswerResBean.getResId())) {
                        homeWorkAnswerResBean.setBigId(bigQuesBean.getBigId());
                        homeWorkAnswerResBean.setSmallId("");
                        homeWorkAnswerResBean.setIndex(index);
                        if ("4".equals(bigQuesBean.getTypeId())) {
                            homeWorkAnswerResBean.setResType(3);
                        } else {
                            homeWorkAnswerResBean.setResType(2);
                        }
                        if (!TextUtils.isEmpty(bigQuesBean.getTotalScore())) {
                            homeWorkAnswerResBean.setScore(Float.parseFloat(bigQuesBean.getTotalScore()));
                        }
                        if (!detailModel.autoSubmit || FileUtils.isExists(homeWorkAnswerResBean.getPath())) {
                            answerResList.add(homeWorkAnswerResBean);
                        }
                        // The log line is written in both modes, so a dropped auto-submit entry
                        // still leaves a trace.
                        if (!FileUtils.isExists(homeWorkAnswerResBean.getPath())) {
                            LogUtils.log("subHomeWork", "setAnswerList isFileExists = " + detailModel.getWorkInfo().getTitle() + "   ShwId= " + detailModel.getWorkInfo().getShwId() + " homeWorkDetailModel.autoSubmit = " + (detailModel.autoSubmit ? "true" : "false") + "  本地文件不存在 answerResBean = " + GsonUtil.toJson(homeWorkAnswerResBean));
                        }
                    }
                    if (!homeWorkAnswerResBean.isAddButton()) {
                        index++;
                    }
                }
            } else {
                for (HomeWorkSmallQuesBean smallQuesBean : bigQuesBean.getSmallQuesList()) {
                    if (smallQuesBean.isObjQues()) {
                        // Objective questions with sub-questions produce one entry per
                        // sub-question, carrying the sub id. Those without produce one entry per
                        // small question.
                        if (smallQuesBean.getSmallSubQuesList() != null && smallQuesBean.getSmallSubQuesList().size() > 0) {
                            for (HomeWorkSmallQuesBean subBean : smallQuesBean.getSmallSubQuesList()) {
                                // During auto submission an empty type-7 answer is filled from the
                                // question's own answer through FillEvaAnswerHelper. The bean
                                // itself is changed, not only the submitted copy.
                                if (detailModel.autoSubmit &&
                                        Integer.valueOf(subBean.getTypeId()) == 7 &&
                                        TextUtils.isEmpty(subBean.getStuAnswer())) {
                                    subBean.setStuAnswer(GsonUtil.toJson(FillEvaAnswerHelper.buildStuAnswer(subBean.getAnswer())));
                                }//处理填空题没有作答内容
                                quesList.add(new SubmitHomeWorkQues(bigQuesBean.getBigId(), smallQuesBean.getSmallId(), subBean.getSmallSubId(), subBean.getStuAnswer()));
                            }
                        } else {
                            if (detailModel.autoSubmit &&
                                    Integer.valueOf(smallQuesBean.getTypeId()) == 7 &&
                                    TextUtils.isEmpty(smallQuesBean.getStuAnswer())) {
                                smallQuesBean.setStuAnswer(GsonUtil.toJson(FillEvaAnswerHelper.buildStuAnswer(smallQuesBean.getAnswer())));
                            }//处理填空题没有作答内容
                            quesList.add(new SubmitHomeWorkQues(bigQuesBean.getBigId(), smallQuesBean.getSmallId(), smallQuesBean.getStuAnswer()));
                        }
                    } else {
                        // Subjective small questions contribute only photo resources. Non-photo
                        // subjective questions add nothing to either list.
                        if (smallQuesBean.getIsPhoto() == 1) {
                            int index = 1;
                            for (HomeWorkAnswerResBean homeWorkAnswerResBean : smallQuesBean.getAnswerResListWithAdd()) {
                                if (!homeWorkAnswerResBean.isAddButton()
                                        && TextUtils.isEmpty(homeWorkAnswerResBean.getResId())) {
                                    homeWorkAnswerResBean.setBigId(bigQuesBean.getBigId());
                                    homeWorkAnswerResBean.setSmallId(smallQuesBean.getSmallId());
                                    homeWorkAnswerResBean.setIndex(index);
                                    homeWorkAnswerResBean.setScore(smallQuesBean.getScore());
                                    if ("4".equals(bigQuesBean.getTypeId())) {
                                        homeWorkAnswerResBean.setResType(3);
                                    } else {
                                        homeWorkAnswerResBean.setResType(2);
                                    }
                                    if (!detailModel.autoSubmit || FileUtils.isExists(homeWorkAnswerResBean.getPath())) {
                                        answerResList.add(homeWorkAnswerResBean);
                                    }
                                    if (!FileUtils.isExists(homeWorkAnswerResBean.getPath())) {
                                        LogUtils.log("subHomeWork", "setAnswerList isFileExists = " + detailModel.getWorkInfo().getTitle() + "   ShwId= " + detailModel.getWorkInfo().getShwId() + " homeWorkDetailModel.autoSubmit = " + (detailModel.autoSubmit ? "true" : "false") + "  本地文件不存在 answerResBean = " + GsonUtil.toJson(homeWorkAnswerResBean));
                                    }
                                }
                                if (!homeWorkAnswerResBean.isAddButton()) {
                                    index++;
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
