/*
 * Runs a practice session of questions similar to one homework question. The static start method
 * probes the related-questions endpoint and opens the screen only if page 1 is non-empty. Once
 * open, loadQuestions fetches pages of five, addQuestions prepares each item's record and web
 * model, and setupPager shows them in a pager whose swiping stays locked until the current item is
 * submitted. Submitting first fetches the full question detail and then hands the item to
 * TikuSimilarSubmitHelper. Leaving saves a point report with the number of submitted items, and
 * destruction deletes the photo directory used for answers.
 */
package com.brasavia.homework.dotikuhomework;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brasavia.camera.ui.TakePhotoWithCropActivity;
import com.brasavia.common.user.stuuser.UserInfoHelper;
import com.brasavia.common.view.CommonHeaderView;
import com.brasavia.common.view.CustomKeyboardView;
import com.brasavia.homework.common.view.NoDataTipView;
import com.brasavia.homework.dohomework.filleva.bean.FillEvaStuAnswerBean;
import com.brasavia.homework.dohomework.helper.HomeWorkItemListener;
import com.brasavia.homework.dohomework.model.HomeWorkAnswerResBean;
import com.brasavia.homework.dohomework.model.HomeWorkInfoBean;
import com.brasavia.homework.dohomework.model.HomeWorkSmallQuesBean;
import com.brasavia.homework.dotikuhomework.adapter.TikuSimilarQuesViewPageAdapter;
import com.brasavia.homework.dotikuhomework.model.JYTikuModel.JYTiKuQuesModel;
import com.brasavia.homework.dotikuhomework.model.SubmitTikuSimilarResponse;
import com.brasavia.homework.dotikuhomework.model.TikuSimilar.TiKuSimilarQuesItemModel;
import com.brasavia.homework.dotikuhomework.model.TikuWebObjQuesModel;
import com.brasavia.homework.dotikuhomework.preview.TikuSimilarSubmitHelper;
import com.brasavia.homework.dotikuhomework.view.FixedViewPager;
import com.brasavia.homework.stuhomeworklist.model.HomeWorkListBean;
import com.renmenex.mango.ImageBrowseActivity;
import com.renmenex.mango.model.MangoConfigModel;
import com.renmenex.mango.model.MultiplexImage;
import com.drabelia.mkbase.base.BaseActivity;
import com.drabelia.mkbase.http.RxHttpBuilder;
import com.drabelia.mkbase.pointreport.model.PointNormal;
import com.drabelia.mkbase.utils.FileUtils;
import com.drabelia.mkbase.utils.GsonUtil;
import com.drabelia.mkbase.utils.RxSchedulers;
import com.drabelia.mkbase.utils.ScreenUtils;
import com.drabelia.mkbase.utils.ToastUtils;
import com.rxjava.rxlife.RxLife;

import app.layout.LayoutIds;
import app.homework.res.ViewIds;
import app.config.flags.ApiUrls;
import app.config.flags.HomeworkFilePaths;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Screen state is the growing item list, the current pager index and the next page number to
 * request.
 */
public class TikuSimilarJYQuesActivity extends BaseActivity implements View.OnClickListener {

    private NoDataTipView noDataTipView;
    private View bottomBar;
    private Button btnSubmit, btnLast, btnNext;
    private TextView tvQuesTitle;
    private FixedViewPager viewPager;
    private CustomKeyboardView keyboard;
    private TikuSimilarQuesViewPageAdapter viewPageAdapter;

    private HomeWorkListBean homeWorkListBean;
    private HomeWorkInfoBean homeWorkInfoBean;
    private String questionId;
    /**
     * Position in homeWorkQuestItemList of the page on screen; onPageSelected keeps it in sync and
     * the submit callbacks use it to refresh that page.
     */
    private int currentIndex;
    /**
     * Every loaded item in display order; the adapter is built over this same list, so later
     * appends appear after notifyDataSetChanged.
     */
    private List<TiKuSimilarQuesItemModel> homeWorkQuestItemList;
    /**
     * Next page number to request; it grows only after a non-empty response, so page > 2 means at
     * least two batches have arrived.
     */
    private int page;

    /**
     * Sends the same request that loadQuestions makes for page 1, but only to decide whether to
     * launch; the fetched list is not passed on and the activity requests page 1 again.
     */
    @SuppressLint("CheckResult")
    public static void start(Context context, HomeWorkListBean homeWorkListBean, HomeWorkInfoBean homeWorkInfoBean, String questionId) {
        RxHttpBuilder httpBuilder = RxHttpBuilder.get(ApiUrls.getRelativeQuestionsUrl());
        // With no stored user info the student id is sent as an empty string.
        httpBuilder.addParam("stuId", UserInfoHelper.getUserInfoModel(context) != null ? UserInfoHelper.getUserInfoModel(context).getData().getId() : "");
        httpBuilder.addParam("teaId", homeWorkListBean.getTeaId());
        httpBuilder.addParam("subjectId", homeWorkListBean.getBankId());
        httpBuilder.addParam("id", questionId);
        httpBuilder.addParam("page", String.valueOf(1));
        // Both this probe and loadQuestions ask for five items per page.
        httpBuilder.addParam("limit", "5");
        httpBuilder.asList(TiKuSimilarQuesItemModel.class)
                .compose(RxSchedulers.ioToMain())
                .subscribe(homeWorkQuestItems -> {
                    if (homeWorkQuestItems.size() > 0) {
                        Intent intent = new Intent(context, TikuSimilarJYQuesActivity.class);
                        intent.putExtra("homeWorkListBean", homeWorkListBean);
                        intent.putExtra("homeWorkInfoBean", homeWorkInfoBean);
                        intent.putExtra("questionId", questionId);
                        context.startActivity(intent);
                    } else {
                        ToastUtils.showShort("该题暂无巩固练习");
                    }
                }, throwable -> ToastUtils.showShort(throwable.getLocalizedMessage()));
    }

    @Override
    public void handleBackPressed() {
        if (keyboard.getVisibility() == View.VISIBLE)
            keyboard.hide();
        else
            super.handleBackPressed();
    }

    @Override
    public void onClick(View v) {
        if (v == btnLast) {
            exitWithReport();
        } else if (v == btnNext) {
            showNextQuestion();
        } else if (v == btnSubmit) {
            submitAnswer();
        } else if (v.getId() == ViewIds.iv_back) {
            exitWithReport();
        }
    }

    /**
     * 提交答案
     */
    private void submitAnswer() {
        // Guards the empty list: before any question loads, currentIndex is 0 and size is 0, so
        // nothing is sent.
        if (homeWorkQuestItemList.size() <= currentIndex) {
            return;
        }
        TiKuSimilarQuesItemModel homeWorkQuestItem = homeWorkQuestItemList.get(currentIndex);
        if (!TikuSimilarSubmitHelper.isAnswerComplete(homeWorkQuestItem)) {
            ToastUtils.showShort("请先作答");
            return;
        }

        // Loads the full question by the item's queId; the userId parameter carries the teacher id
        // from the list bean.
        RxHttpBuilder httpBuilder = RxHttpBuilder.get(ApiUrls.getQuestionUrl());
        httpBuilder.addParam("id", homeWorkQuestItem.getQueId());
        httpBuilder.addParam("subjectId", homeWorkListBean.getBankId());
        httpBuilder.addParam("userId", homeWorkListBean.getTeaId());
        httpBuilder.asObject(JYTiKuQuesModel.class)
                .compose(RxSchedulers.ioToMain())
                .as(RxLife.asOnMain(this))
                .subscribe(quesModel -> onQuestionDetailLoaded(homeWorkQuestItem, quesModel), throwable -> ToastUtils.showShort(throwable.getLocalizedMessage()));
    }

    /**
     * 补全题目解析后保存作答
     */
    private void onQuestionDetailLoaded(TiKuSimilarQuesItemModel homeWorkQuestItem, JYTiKuQuesModel quesModel) {
        // Copies analysis, points, method, discussion and options onto the item's question, then
        // rebuilds its web model with the last flag set to true, so the page renders in its
        // answered form.
        if (quesModel != null) {
            homeWorkQuestItem.jyeooSimilarQues.setAnalyse(quesModel.getAnalyse());
            homeWorkQuestItem.jyeooSimilarQues.setPoints(quesModel.getPoints());
            homeWorkQuestItem.jyeooSimilarQues.setMethod(quesModel.getMethod());
            homeWorkQuestItem.jyeooSimilarQues.setDiscuss(quesModel.getDiscuss());
            homeWorkQuestItem.jyeooSimilarQues.setOptions(quesModel.getOptions());
            List<TikuWebObjQuesModel> questionWebModelList = new ArrayList<>();
            questionWebModelList.add(new TikuWebObjQuesModel(true, homeWorkQuestItem.getStuSimilarRecords().getStuAnswer(), homeWorkQuestItem.jyeooSimilarQues, true));
            homeWorkQuestItem.setQuestionWebModelList(questionWebModelList);
        } else {
            // A null detail only shows a toast; the answer is still submitted below without the
            // extra fields.
            ToastUtils.showShort("获取题目为空!");
        }
        TikuSimilarSubmitHelper.start(this, homeWorkListBean, homeWorkInfoBean, questionId, homeWorkQuestItem, new TikuSimilarSubmitHelper.SubmitCallback() {
            @Override
            public void onError(String msg) {
                // On failure the record is marked unsubmitted again, the page at the current index
                // is redrawn and the button becomes a retry label, so the next tap repeats the
                // whole detail-and-submit path.
                homeWorkQuestItem.getStuSimilarRecords().setSubmit(false);
                viewPageAdapter.refreshItem(currentIndex);
                ToastUtils.showShort(msg);
                btnSubmit.setText("重试保存");
            }

            @Override
            public void onSuccess(SubmitTikuSimilarResponse.SubmitResult result) {
                // On success the server's score, student score and answer replace the local ones
                // before the page redraws.
                homeWorkQuestItem.getStuSimilarRecords().setSubmit(true);
                homeWorkQuestItem.getStuSimilarRecords().setScore(result.getScore());
                homeWorkQuestItem.getStuSimilarRecords().setStuScore(result.getStuScore());
                homeWorkQuestItem.getStuSimilarRecords().setStuAnswer(result.getStuAnswer());
                viewPageAdapter.refreshItem(currentIndex);
                btnSubmit.setVisibility(View.GONE);
                // Swiping is unlocked here because refreshQuestionView locks it for any
                // unsubmitted item.
                viewPager.setCanScroll(true);
            }
        });
    }

    /**
     * Calls finish first and still reports afterwards; with a null list no report is saved.
     */
    private void exitWithReport() {
        finish();
        if (homeWorkQuestItemList == null) {
            return;
        }
        int count = 0;
        String type = "";
        for (TiKuSimilarQuesItemModel homeWorkQuesItem : homeWorkQuestItemList) {
            // The reported type is the type name of the last item in the list, whichever items
            // were submitted.
            type = homeWorkQuesItem.getStuSimilarRecords().getTypeName();
            if (homeWorkQuesItem.getStuSimilarRecords().isSubmit()) {
                // Example: ten items loaded with three submitted gives count "3".
                count++;
            }
        }
        Map<String, String> map = new HashMap<>();
        map.put("type", type);
        map.put("count", String.valueOf(count));
        PointNormal.save("0066", pointNormal -> {
            pointNormal.setDy_data(map);
            return null;
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the directory into which TakePhotoWithCropActivity writes answer photos.
        FileUtils.deleteDir(HomeworkFilePaths.getTikuSimilarDir());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The adapter exists only after the first non-empty load, hence the null check.
        if (viewPageAdapter != null)
            viewPageAdapter.pauseItem(currentIndex);
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.activity_tiku_similar_ques;
    }

    @Override
    protected void initViews() {
        // Pads are forced to landscape and other devices to portrait.
        if (ScreenUtils.isPad()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Fresh list and first page before the initial load; addQuestions numbers items from this
        // list's size.
        homeWorkQuestItemList = new ArrayList<>();
        page = 1;

        CommonHeaderView headerView = findViewById(ViewIds.mHeaderView);
        headerView.setListener(this::onClick);
        noDataTipView = findViewById(ViewIds.noDataTipView);
        homeWorkListBean = getIntent().getParcelableExtra("homeWorkListBean");
        homeWorkInfoBean = getIntent().getParcelableExtra("homeWorkInfoBean");
        questionId = getIntent().getStringExtra("questionId");
        bottomBar = findViewById(ViewIds.fl_bottom_bar);
        btnSubmit = findViewById(ViewIds.btn_submit);
        btnLast = findViewById(ViewIds.btn_last);
        btnNext = findViewById(ViewIds.btn_next);
        btnSubmit.setOnClickListener(this);
        btnLast.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        tvQuesTitle = findViewById(ViewIds.tv_ques_title);
        viewPager = findViewById(ViewIds.viewPager);
        // Tapping the no-data tip retries the request for the current page.
        noDataTipView.setOnNoDataClickListener(new NoDataTipView.OnNoDataClickListener() {
            @Override
            public void onNoDataClick(View view) {
                loadQuestions();
            }
        });
        keyboard = findViewById(ViewIds.custom_keyboard);
        keyboard.setSwitchView(findViewById(ViewIds.group_switch));
        loadQuestions();
    }

    /**
     * 获取巩固练习题目列表
     */
    private void loadQuestions() {
        // Same query as start, but with the current page value; on error only a toast shows and
        // page is unchanged, so a retry asks for the same page.
        RxHttpBuilder httpBuilder = RxHttpBuilder.get(ApiUrls.getRelativeQuestionsUrl());
        httpBuilder.addParam("stuId", UserInfoHelper.getUserInfoModel(this) != null ? UserInfoHelper.getUserInfoModel(this).getData().getId() : "");
        httpBuilder.addParam("teaId", homeWorkListBean.getTeaId());
        httpBuilder.addParam("subjectId", homeWorkListBean.getBankId());
        httpBuilder.addParam("id", questionId);
        httpBuilder.addParam("page", String.valueOf(page));
        httpBuilder.addParam("limit", "5");
        httpBuilder.asList(TiKuSimilarQuesItemModel.class)
                .compose(RxSchedulers.ioToMain())
                .as(RxLife.asOnMain(this))
                .subscribe(homeWorkQuestItems -> onQuestionsLoaded(homeWorkQuestItems), throwable -> ToastUtils.showShort(throwable.getLocalizedMessage()));
    }

    /**
     * 加载到题目
     *
     * @param homeWorkQuestItems 题目列表
     */
    private void onQuestionsLoaded(List<TiKuSimilarQuesItemModel> homeWorkQuestItems) {
        // An empty page leaves the list, pager and page number untouched.
        if (homeWorkQuestItems.size() > 0) {
            addQuestions(homeWorkQuestItems);
            setupPager();
            page++;
            // The first load moves page from 1 to 2 and stays on item 0. Later loads come from
            // showNextQuestion at the last item, so the view moves on: with five items and
            // currentIndex 4, page 2 brings the list to ten, page becomes 3 and the pager moves to
            // item 5.
            if (page > 2)
                showNextQuestion();
        } else {
            ToastUtils.showShort("没有更多题目了~");
        }
    }

    /**
     * 将加载的题目添加到列表中
     *
     * @param homeWorkQuestItems 题目列表
     */
    private void addQuestions(List<TiKuSimilarQuesItemModel> homeWorkQuestItems) {
        // The list's size does not change until addAll after the loop, so indexes continue from
        // it: a second batch of five gets indexes 5 to 9.
        for (int i = 0; i < homeWorkQuestItems.size(); i++) {
            TiKuSimilarQuesItemModel homeWorkQuestItem = homeWorkQuestItems.get(i);
            homeWorkQuestItem.setIndex(homeWorkQuestItemList.size() + i);
            // An item counts as already submitted when the server sent its record with a non-empty
            // questionId.
            homeWorkQuestItem.getStuSimilarRecords().setSubmit(!TextUtils.isEmpty(homeWorkQuestItem.getStuSimilarRecords().getQuestionId()));
            // Only records not yet submitted are filled with the work, original question, student,
            // teacher, subject and type ids needed to submit them.
            if (!homeWorkQuestItem.getStuSimilarRecords().isSubmit()) {
                homeWorkQuestItem.getStuSimilarRecords().setWorkId(homeWorkInfoBean.getWorkId());
                homeWorkQuestItem.getStuSimilarRecords().setOldQuestionId(questionId);
                homeWorkQuestItem.getStuSimilarRecords().setQuestionId(homeWorkQuestItem.getQueId());
                homeWorkQuestItem.getStuSimilarRecords().setStuId(UserInfoHelper.getUserId());
                homeWorkQuestItem.getStuSimilarRecords().setTeaId(homeWorkListBean.getTeaId());
                homeWorkQuestItem.getStuSimilarRecords().setSubjectId(homeWorkListBean.getBankId());
                homeWorkQuestItem.getStuSimilarRecords().setTypeId(String.valueOf(homeWorkQuestItem.getTypeid()));
                homeWorkQuestItem.getStuSimilarRecords().setTypeName(homeWorkQuestItem.getTypename());
            }
            List<TikuWebObjQuesModel> questionWebModelList = new ArrayList<>();
            // The web model's last flag follows the submitted state, so answered items render in
            // their answered form from the start.
            questionWebModelList.add(new TikuWebObjQuesModel(true, homeWorkQuestItem.getStuSimilarRecords().getStuAnswer(), homeWorkQuestItem.jyeooSimilarQues, homeWorkQuestItem.getStuSimilarRecords().isSubmit()));
            homeWorkQuestItem.setQuestionWebModelList(questionWebModelList);
            // The correct answers are stored on the record as the GsonUtil.n result of the
            // question's answers, along with the question's score.
            homeWorkQuestItem.getStuSimilarRecords().setAnswer(GsonUtil.n(homeWorkQuestItem.getJyeooSimilarQues().getAnswers()));
            homeWorkQuestItem.getStuSimilarRecords().setScore(homeWorkQuestItem.getJyeooSimilarQues().getScore());
        }
        homeWorkQuestItemList.addAll(homeWorkQuestItems);
    }

    /**
     * 设置VP
     */
    private void setupPager() {
        // The adapter, page listener and starting index are set up only on the first non-empty
        // load; later loads only notify the adapter of the appended items.
        if (viewPageAdapter == null) {

            viewPageAdapter = new TikuSimilarQuesViewPageAdapter(this, homeWorkQuestItemList,
                    keyboard,
                    new HomeWorkItemListener() {
                        @Override
                        public void onAddImageClick(BaseQuickAdapter baseQuickAdapter, List<HomeWorkAnswerResBean> list, int adapterPosition) {
                            // The image list ends with an add-button entry, so at most nine photos
                            // plus that button gives a size limit of ten.
                            if (list.get(adapterPosition).isAddButton()) {
                                if (list.size() >= 10) {
                                    ToastUtils.showShort("最多支持添加9张图片");
                                } else {
                                    // Example: three photos plus the button gives size 4, so up to
                                    // 9 - 3 = 6 more may be taken.
                                    int maxCount = 9 - (list.size() - 1);
                                    TakePhotoWithCropActivity.open(TikuSimilarJYQuesActivity.this, maxCount, HomeworkFilePaths.getTikuSimilarDir(), paths -> {
                                        for (String path : paths) {
                                            // Rechecks the limit per returned path, since the list
                                            // may already be full while the picker was open.
                                            if (list.size() >= 10) {
                                                ToastUtils.showShort("最多支持添加9张图片");
                                                break;
                                            }
                                            HomeWorkAnswerResBean stuPhoto = new HomeWorkAnswerResBean(path);
                                            stuPhoto.setResType(2);
                                            // Each new photo goes just before the trailing add
                                            // button, keeping the button last.
                                            if (list.size() > 0 && list.get(list.size() - 1).isAddButton()) {
                                                list.add(list.size() - 1, stuPhoto);
                                            } else {
                                                list.add(stuPhoto);
                                            }
                                        }
                                        baseQuickAdapter.notifyDataSetChanged();
                                        return null;
                                    });
                                }
                            } else {
                                // Because toMultiplexImages drops only the trailing add button,
                                // adapterPosition still points at the same photo in the browser
                                // list.
                                ImageBrowseActivity.start(TikuSimilarJYQuesActivity.this, new MangoConfigModel(toMultiplexImages(list), adapterPosition, true));
                            }
                        }

                        @Override
                        public void onSaveAnswer() {

                        }

                        @Override
                        public void onItemSingleChoiceClick(HomeWorkSmallQuesBean homeWorkSmallQues, int lastAnsweredQue) {

                        }

                        @Override
                        public void onItemMultipleChoiceClick(HomeWorkSmallQuesBean homeWorkSmallQue, int smallQuestionState) {

                        }

                        @Override
                        public void onItemJudgeClick(HomeWorkSmallQuesBean homeWorkSmallQue, int startDoWork) {

                        }

                        @Override
                        public void onItemFillEvaClick(BaseQuickAdapter baseQuickAdapter, FillEvaStuAnswerBean.AnswerBean answerBean, String tag, int adapterPosition) {

                        }
                    });
            viewPager.setAdapter(viewPageAdapter);
            viewPager.setOffscreenPageLimit(1);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageScrolled(int position, float v, int i1) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Pauses the page being left before currentIndex moves to the new one.
                    viewPageAdapter.pauseItem(currentIndex);
                    currentIndex = position;
                    refreshQuestionView();
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            // The first batch opens on item 0.
            currentIndex = 0;
            refreshQuestionView();
        } else {
            viewPageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows the submit button and locks swiping only while the current item is unsubmitted; a
     * title reads "3、" plus the type name when currentIndex is 2.
     */
    private void refreshQuestionView() {
        TiKuSimilarQuesItemModel homeWorkQuestItem = homeWorkQuestItemList.get(currentIndex);
        bottomBar.setVisibility(View.VISIBLE);
        btnSubmit.setVisibility(homeWorkQuestItem.getStuSimilarRecords().isSubmit() ? View.GONE : View.VISIBLE);
        tvQuesTitle.setText(String.format("%s、%s", currentIndex + 1, homeWorkQuestItem.getTypename()));
        viewPager.setCanScroll(homeWorkQuestItem.getStuSimilarRecords().isSubmit());
    }

    /**
     * 进入下一题
     */
    private void showNextQuestion() {
        // At the last loaded item it requests the next page, and onQuestionsLoaded moves on once
        // items arrive; an empty page leaves the view where it is.
        if (currentIndex >= homeWorkQuestItemList.size() - 1)
            loadQuestions();
        else
            viewPager.setCurrentItem(currentIndex + 1);
    }

    /**
     * Keeps every entry except add-button placeholders, in their original order.
     */
    public List<MultiplexImage> toMultiplexImages(List<HomeWorkAnswerResBean> resList) {
        List<MultiplexImage> multis = new ArrayList<>();
        int size = resList.size();
        for (int i = 0; i < size; i++) {
            HomeWorkAnswerResBean resource = resList.get(i);
            if (!resList.get(i).isAddButton()) {
                MultiplexImage multiplexImage = new MultiplexImage(resource.getPathOrRealUrl());
                multis.add(multiplexImage);
            }
        }
        return multis;
    }
}
