/*
 * Shows a pager of practice questions similar to one source question of a homework and lets the
 * student answer and submit them one at a time. The static start method first checks that the
 * server has at least one item, or hands type code "103" to another activity. initViews reads the
 * intent extras and calls loadQuestions, which fetches five items per page. onItemsLoaded prepares
 * them, appends them to similarQuesItems and builds or refreshes the pager. A submit either goes
 * straight to submitQues or first fetches the question detail; the helper callback then updates
 * the record and unlocks swiping. The shared state between these calls is similarQuesItems,
 * currentIndex and page.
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
import com.brasavia.homework.dotikuhomework.model.SubmitTikuSimilarResponse;
import com.brasavia.homework.dotikuhomework.model.TikuModel.TiKuQuesModelResponse;
import com.brasavia.homework.dotikuhomework.model.TikuModel.TiKuSmallQuesBean;
import com.brasavia.homework.dotikuhomework.model.TikuSimilar.TiKuSimilarQuesItemModel;
import com.brasavia.homework.dotikuhomework.model.TikuWebObjQuesModel;
import com.brasavia.homework.dotikuhomework.preview.TiKuHtmlBuilder;
import com.brasavia.homework.dotikuhomework.preview.TikuSimilarSubmitHelper;
import com.brasavia.homework.dotikuhomework.view.FixedViewPager;
import com.brasavia.homework.stuhomeworklist.model.HomeWorkListBean;
import com.renmenex.mango.ImageBrowseActivity;
import com.renmenex.mango.model.MangoConfigModel;
import com.renmenex.mango.model.MultiplexImage;
import com.drabelia.mkbase.base.BaseActivity;
import com.drabelia.mkbase.http.RxHttpBuilder;
import com.drabelia.mkbase.pointreport.model.PointNormal;
import com.drabelia.mkbase.utils.GsonUtil;
import com.drabelia.mkbase.utils.RxSchedulers;
import com.drabelia.mkbase.utils.ScreenUtils;
import com.drabelia.mkbase.utils.ToastUtils;
import com.drabelia.mkbase.utils.FileUtils;
import com.rxjava.rxlife.RxLife;

import app.student.homework.R;
import app.config.flags.ApiUrls;
import app.config.flags.HomeworkFilePaths;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TikuSimilarQuesActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Filled from the intent extras in initViews before the first loadQuestions call, because
     * loading and prepareItems read these fields.
     */
    private HomeWorkListBean workListBean;
    private HomeWorkInfoBean workInfoBean;
    private String questionId;
    /**
     * Holds every page loaded so far in pager order; each item's index is its position here, and
     * the adapter is built over this same list.
     */
    private List<TiKuSimilarQuesItemModel> similarQuesItems;


    private FixedViewPager viewPager;
    /**
     * Position of the visible page, updated in onPageSelected; the submit callbacks and onPause
     * use it to address the adapter.
     */
    private int currentIndex;
    private TextView titleView;
    private TikuSimilarQuesViewPageAdapter pagerAdapter;
    //键盘
    private CustomKeyboardView keyboardView;
    private View bottomBar;
    private Button submitButton;
    private Button lastButton;
    private Button nextButton;
    /**
     * Next page number to request; it starts at 1 in initViews and grows only after a non-empty
     * response.
     */
    private int page;
    private NoDataTipView noDataTipView;


    /**
     * Must run before the addAll at the end, because each index is the current list size plus the
     * batch offset; with five items already loaded, a new batch gets indices 5 to 9.
     */
    private void prepareItems(List<TiKuSimilarQuesItemModel> items) {
        for (int i = 0; i < items.size(); i++) {
            TiKuSimilarQuesItemModel item = items.get(i);
            item.setIndex(similarQuesItems.size() + i);
            // A record that already carries a questionId from the server counts as submitted;
            // otherwise the fields below are filled so the helper can submit it later.
            item.getStuSimilarRecords().setSubmit(!TextUtils.isEmpty(item.getStuSimilarRecords().getQuestionId()));
            if (!item.getStuSimilarRecords().isSubmit()) {
                item.getStuSimilarRecords().setWorkId(workInfoBean.getWorkId());
                item.getStuSimilarRecords().setOldQuestionId(questionId);
                item.getStuSimilarRecords().setQuestionId(item.getQueId());
                item.getStuSimilarRecords().setStuId(UserInfoHelper.getStudentId());
                item.getStuSimilarRecords().setTeaId(workListBean.getTeaId());
                item.getStuSimilarRecords().setSubjectId(workListBean.getBankId());
                item.getStuSimilarRecords().setTypeId(String.valueOf(item.getStuSimilarQues().getTypeid()));
                item.getStuSimilarRecords().setTypeName(item.getStuSimilarQues().getTypename());
            }
            // For objective questions, builds one web model per small question and collects the
            // reference answers and the total score.
            if (item.isObjQues()) {
                List<String> objAnswerStr = new ArrayList<>();
                float objTotalScore = 0;
                List<TikuWebObjQuesModel> objQuesModelList = new ArrayList<>();
                for (int j = 0; j < item.getStuSimilarQues().getQs().size(); j++) {
                    TiKuSmallQuesBean smallQuesBean = item.getStuSimilarQues().getQs().get(j);
                    // Float.valueOf throws NumberFormatException on a non-numeric score; scores
                    // "2" and "3" sum to 5.0, later stored as "5.0".
                    objTotalScore += Float.valueOf(smallQuesBean.getScore());
                    String stuAnswer;
                    // Without a per-question answer list or map, the single stuAnswer string is
                    // given to every small question; otherwise the map is keyed by the small
                    // question's index as a string, "0", "1" and so on.
                    if (TextUtils.isEmpty(item.getStuSimilarRecords().getStuAnswerList()) || item.getStuSimilarRecords().getStuAnswerMap() == null) {
                        stuAnswer = item.getStuSimilarRecords().getStuAnswer();
                    } else {
                        stuAnswer = item.getStuSimilarRecords().getStuAnswerMap().get(String.valueOf(j));
                    }
                    TikuWebObjQuesModel smallWebQuesInfo = new TikuWebObjQuesModel(item,
                            smallQuesBean,
                            stuAnswer, item.getStuSimilarRecords().isSubmit());
                    // Only a question with a single small question uses the whole question HTML as
                    // the stem.
                    if (item.getStuSimilarQues().getQs().size() <= 1) {
                        smallWebQuesInfo.setStem(item.getStuSimilarQues().getHtml());
                    }
                    objQuesModelList.add(smallWebQuesInfo);
                    // Non-string answers become an empty string so that positions in the JSON
                    // array stay aligned with the small questions.
                    if (smallQuesBean.getAns() instanceof String) {
                        objAnswerStr.add((String) smallQuesBean.getAns());
                    } else {
                        objAnswerStr.add("");
                    }
                }
                item.setQuestionWebModelList(objQuesModelList);
                item.getStuSimilarRecords().setAnswer(GsonUtil.toJson(objAnswerStr));
                //设置最高分
                item.getStuSimilarRecords().setScore(String.valueOf(objTotalScore));
            }
        }
        similarQuesItems.addAll(items);
    }

    /**
     * An empty page only shows a toast and leaves page unchanged, so the next load asks for the
     * same page again.
     */
    private void onItemsLoaded(List<TiKuSimilarQuesItemModel> items) {
        if (items.size() > 0) {
            prepareItems(items);
            setupPager();
            page++;
            // page above 2 after the increment means this batch was not the first one, so it came
            // from goNext at the end of the list. Example: the first load takes page from 1 to 2
            // and stays put; the next takes it from 2 to 3 and moves from index 4 to index 5.
            if (page > 2) {
                goNext();
            }
        } else {
            ToastUtils.show("没有更多题目了~");
        }
    }

    private void onQuesDetailLoaded(TiKuSimilarQuesItemModel item, TiKuQuesModelResponse.DataContentBean response) {
        // Only type code "105" passes the fetched HTML through fixQuesHtml before it is merged
        // into the item.
        if (TextUtils.equals(workListBean.getHwTypeCode(), "105")) {
            TiKuHtmlBuilder.fixQuesHtml(response.getData().getData());
        }
        submitQues(item, response.getData());
    }


    /**
     * 退出
     */
    private void exitWithReport() {
        // The report is saved after finish. typeName ends up as the last item's type, and the
        // count is the number of submitted items; an empty list reports "" and 0.
        finish();
        if (similarQuesItems == null) {
            return;
        }
        String typeName = "";
        int tempIndex = 0;
        for (TiKuSimilarQuesItemModel tempItem : similarQuesItems) {
            typeName = tempItem.getStuSimilarRecords().getTypeName();
            if (tempItem.getStuSimilarRecords().isSubmit()) {
                tempIndex++;
            }
        }
        Map<String, String> countMap = new HashMap<>();
        countMap.put("type", typeName);
        countMap.put("count", String.valueOf(tempIndex));
        // Saves event "0066" with the count map as its dy_data; the lambda returns null.
        PointNormal.save("0066", pointNormal -> {
            pointNormal.setDy_data(countMap);
            return null;
        });
    }


    private void loadQuestions() {
        // The "limit" of "5" sets the page size. The result arrives on the main thread and is tied
        // to this activity's lifecycle through RxLife; errors only show their message.
        RxHttpBuilder builder = RxHttpBuilder.get(ApiUrls.getSimilarQuestionUrl());
        builder.addParam("stuId", UserInfoHelper.getStudentId());
        builder.addParam("subId", workListBean.getBankId());
        builder.addParam("questionId", questionId);
        builder.addParam("page", String.valueOf(page));
        builder.addParam("limit", "5");
        builder.asList(TiKuSimilarQuesItemModel.class)
                .compose(RxSchedulers.ioToMain())
                .as(RxLife.asOnMain(this))
                .subscribe(this::onItemsLoaded, e -> ToastUtils.show(e.getLocalizedMessage()));
    }

    /**
     * result is null for type codes 104, 110 and 112, and whenever the detail response has no
     * data. In both cases a toast is shown and the submission still goes ahead. The detail's qs
     * list is read by the same index as the item's, so it must be at least as long.
     */
    private void submitQues(TiKuSimilarQuesItemModel item, TiKuQuesModelResponse.DataBean result) {
        if (result != null) {
            item.getStuSimilarQues().setHtml(result.getData().getHtml());
            item.getStuSimilarQues().setTag_ids(result.getData().getTag_ids());
            for (int i = 0; i < item.getStuSimilarQues().getQs().size(); i++) {
                TiKuSmallQuesBean smallQuesBean = item.getStuSimilarQues().getQs().get(i);
                TiKuSmallQuesBean resultSmallQuesBean = result.getData().getQs().get(i);
                smallQuesBean.setQ_html(resultSmallQuesBean.getQ_html());
                smallQuesBean.setTag_ids(resultSmallQuesBean.getTag_ids());
                smallQuesBean.setQuality(resultSmallQuesBean.getQuality());
            }
        } else {
            ToastUtils.show("获取题目为空!");
        }

        // The helper takes the item and the work context; its callback reports success or failure
        // back on this screen.
        TikuSimilarSubmitHelper.start(this, workListBean, workInfoBean, questionId, item, new TikuSimilarSubmitHelper.SubmitCallback() {
            @Override
            public void onSuccess(SubmitTikuSimilarResponse.SubmitResult result) {
                // On success the server's scores and answers replace the local ones, and the item
                // is marked submitted.
                item.getStuSimilarRecords().setSubmit(true);
                item.getStuSimilarRecords().setScore(result.getScore());
                item.getStuSimilarRecords().setStuScore(result.getStuScore());
                item.getStuSimilarRecords().setStuAnswer(result.getStuAnswer());
                item.getStuSimilarRecords().setStuAnswerList(result.getStuAnswerList());

                //更新客观题答案
                if (!TextUtils.isEmpty(result.getStuAnswerList()) && item.getQuestionWebModelList() != null) {
                    Map<String, Object> subStuAnsMap = GsonUtil.jsonToMap(result.getStuAnswerList());
                    if (subStuAnsMap != null) {
                        for (int i = 0; i < item.getQuestionWebModelList().size(); i++) {
                            item.getQuestionWebModelList().get(i).setStuAnswer((String) subStuAnsMap.get(String.valueOf(i)));
                        }
                    }
                }
                // Refreshes the page at currentIndex at callback time, hides submit and allows
                // swiping to other questions.
                pagerAdapter.refreshItem(currentIndex);
                submitButton.setVisibility(View.GONE);
                viewPager.setCanScroll(true);
            }

            @Override
            public void onError(String msg) {
                // On failure the item stays unsubmitted and swiping stays locked; the button text
                // changes to a retry label.
                item.getStuSimilarRecords().setSubmit(false);
                pagerAdapter.refreshItem(currentIndex);
                ToastUtils.show(msg);
                submitButton.setText("重试保存");
            }
        });
    }

    private void setupPager() {
        // The first call creates the adapter over the shared list; later calls only notify it,
        // since addAll already grew that list.
        if (pagerAdapter == null) {
            pagerAdapter = new TikuSimilarQuesViewPageAdapter(this, similarQuesItems, keyboardView, new HomeWorkItemListener() {
                @Override
                public void onAddImageClick(BaseQuickAdapter adapter, List<HomeWorkAnswerResBean> answerList, int position) {
                    if (answerList.get(position).isAddButton()) {
                        // The list holds at most 10 entries, nine photos plus the add button. With
                        // two photos and the button there are 3 entries, so 9 - 2 = 7 more photos
                        // may be picked.
                        if (answerList.size() >= 10) {
                            ToastUtils.show("最多支持添加9张图片");
                            return;
                        }
                        int selectPhotoNum = 9 - (answerList.size() - 1);
                        TakePhotoWithCropActivity.open(TikuSimilarQuesActivity.this, selectPhotoNum, HomeworkFilePaths.getTikuSimilarDir(), files -> {
                            for (String file : files) {
                                // The size is checked again per file because the list grows inside
                                // this loop.
                                if (answerList.size() >= 10) {
                                    ToastUtils.show("最多支持添加9张图片");
                                    break;
                                }
                                HomeWorkAnswerResBean bean = new HomeWorkAnswerResBean(file);
                                bean.setResType(2);
                                // New photos go before a trailing add button so that the button
                                // stays last; if there is no button, they are appended.
                                if (answerList.size() <= 0 || !answerList.get(answerList.size() - 1).isAddButton()) {
                                    answerList.add(bean);
                                } else {
                                    answerList.add(answerList.size() - 1, bean);
                                }
                            }
                            adapter.notifyDataSetChanged();
                            return null;
                        });
                    } else {
                        // Tapping a photo opens the viewer over the non-button images, starting at
                        // the tapped position.
                        ImageBrowseActivity.start(TikuSimilarQuesActivity.this, new MangoConfigModel(toMultiplexImages(answerList), position, true));
                    }
                }

                @Override
                public void onItemFillEvaClick(BaseQuickAdapter adapter, FillEvaStuAnswerBean.AnswerBean quizzesBean, String quizzesCode, int position) {

                }

                @Override
                public void onSaveAnswer() {

                }

                @Override
                public void onItemSingleChoiceClick(HomeWorkSmallQuesBean quesBean, int quesPosition) {

                }

                @Override
                public void onItemMultipleChoiceClick(HomeWorkSmallQuesBean quesBean, int quesPosition) {

                }

                @Override
                public void onItemJudgeClick(HomeWorkSmallQuesBean quesBean, int quesPosition) {

                }
            });
            viewPager.setAdapter(pagerAdapter);
            viewPager.setOffscreenPageLimit(1);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Pauses the page being left before currentIndex moves to the new one.
                    pagerAdapter.pauseItem(currentIndex);
                    currentIndex = position;
                    updateTitle();
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            // Set by hand because onPageSelected is not fired for the initial page.
            currentIndex = 0;
            updateTitle();
        } else {
            pagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows the bottom bar and a title such as "3、<type name>" when currentIndex is 2. Submit is
     * hidden and swiping enabled only once the current item is submitted.
     */
    private void updateTitle() {
        TiKuSimilarQuesItemModel item = similarQuesItems.get(currentIndex);
        bottomBar.setVisibility(View.VISIBLE);
        submitButton.setVisibility(item.getStuSimilarRecords().isSubmit() ? View.GONE : View.VISIBLE);
        titleView.setText(String.format("%s、%s", currentIndex + 1, item.getStuSimilarQues().getTypename()));
        viewPager.setCanScroll(item.getStuSimilarRecords().isSubmit());
    }


    /**
     * On the last loaded item this loads the next page instead, and onItemsLoaded then moves
     * forward once the page arrives.
     */
    private void goNext() {
        if (currentIndex >= similarQuesItems.size() - 1) {
            //加载新题
            loadQuestions();
        } else {
            viewPager.setCurrentItem(currentIndex + 1);
        }
    }

    /**
     * This pre-check request has no lifecycle binding and only decides whether to open the screen.
     * The screen then requests page 1 again in initViews. The student id falls back to "" when no
     * user info model is stored.
     */
    @SuppressLint("CheckResult")
    public static void start(Context context, HomeWorkListBean model, HomeWorkInfoBean infoBean, String questionId) {
        if (TextUtils.equals("103", model.getHwTypeCode())) {
            TikuSimilarJYQuesActivity.start(context, model, infoBean, questionId);
            return;
        }
        RxHttpBuilder builder = RxHttpBuilder.get(ApiUrls.getSimilarQuestionUrl());
        builder.addParam("stuId", UserInfoHelper.getUserInfoModel(context) != null ? UserInfoHelper.getUserInfoModel(context).getData().getId() : "");
        builder.addParam("subId", model.getBankId());
        builder.addParam("questionId", questionId);
        builder.addParam("page", String.valueOf(1));
        builder.addParam("limit", "5");
        builder.asList(TiKuSimilarQuesItemModel.class)
                .compose(RxSchedulers.ioToMain())
                .subscribe(items -> {
                    if (items.size() > 0) {
                        Intent intent = new Intent(context, TikuSimilarQuesActivity.class);
                        intent.putExtra("homeWorkListBean", model);
                        intent.putExtra("homeWorkInfoBean", infoBean);
                        intent.putExtra("questionId", questionId);
                        context.startActivity(intent);
                    } else {
                        ToastUtils.show("该题暂无巩固练习");
                    }
                }, e -> ToastUtils.show(e.getLocalizedMessage()));
    }

    /**
     * Returns when currentIndex lies beyond the list, and stops with a toast when the helper finds
     * the answer incomplete.
     */
    private void onSubmitClicked() {
        if (similarQuesItems.size() <= currentIndex) {
            return;
        }
        TiKuSimilarQuesItemModel item = similarQuesItems.get(currentIndex);
        if (!TikuSimilarSubmitHelper.isAnswerComplete(item)) {
            ToastUtils.show("请先作答");
            return;
        }
        // These three type codes submit without fetching the question detail.
        if (TextUtils.equals(workListBean.getHwTypeCode(), "104")
                || TextUtils.equals(workListBean.getHwTypeCode(), "110")
                || TextUtils.equals(workListBean.getHwTypeCode(), "112")) {
            submitQues(item, null);
            return;
        }
        //查询题目信息
        RxHttpBuilder builder = RxHttpBuilder.get(ApiUrls.getQuesInfosUrl());
        builder.addParam("questionId", item.getQueId());
        builder.addParam("subId", workListBean.getBankId());
        builder.addParam("stuId", UserInfoHelper.getStudentId());
        builder.asBean(TiKuQuesModelResponse.DataContentBean.class).compose(RxSchedulers.ioToMain()).as(RxLife.asOnMain(this))
                .subscribe(response -> onQuesDetailLoaded(item, response), e -> ToastUtils.show(e.getLocalizedMessage()));
    }


    /**
     * Skips add-button entries and wraps each remaining path or URL for the image viewer.
     */
    public List<MultiplexImage> toMultiplexImages(List<HomeWorkAnswerResBean> photos) {
        List<MultiplexImage> images = new ArrayList<>();
        int length = photos.size();
        for (int i = 0; i < length; i++) {
            HomeWorkAnswerResBean resource = photos.get(i);
            if (!photos.get(i).isAddButton()) {
                images.add(new MultiplexImage(resource.getPathOrRealUrl()));
            }
        }
        return images;
    }


    @Override
    public void onBack() {
        // Back first closes the custom keyboard when it is showing; only a second press leaves the
        // screen.
        if (keyboardView.getVisibility() == View.VISIBLE) {
            keyboardView.hideKeyboard();
        } else {
            super.onBack();
        }
    }

    @Override
    public void onClick(View v) {
        // The last button and the header's back icon both leave through exitWithReport; the header
        // routes its clicks to this method too.
        if (v == lastButton) {
            exitWithReport();
        } else if (v == nextButton) {
            goNext();
        } else if (v == submitButton) {
            onSubmitClicked();
        } else if (v.getId() == R.id.iv_back) {
            exitWithReport();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the directory that the photo picker writes into, so captured images do not
        // outlive the screen.
        FileUtils.deleteDir(HomeworkFilePaths.getTikuSimilarDir());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The adapter is null until the first non-empty page is loaded.
        if (pagerAdapter != null) {
            pagerAdapter.pauseItem(currentIndex);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tiku_similar_ques;
    }

    @Override
    protected void initViews() {
        // Tablets are held in landscape and phones in portrait.
        if (ScreenUtils.isTablet()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // The list and page are set before any load, because prepareItems and loadQuestions read
        // them.
        similarQuesItems = new ArrayList<>();
        page = 1;
        CommonHeaderView headerView = findViewById(R.id.mHeaderView);
        headerView.setListener(this::onClick);

        noDataTipView = findViewById(R.id.noDataTipView);

        workListBean = getIntent().getParcelableExtra("homeWorkListBean");
        workInfoBean = getIntent().getParcelableExtra("homeWorkInfoBean");
        questionId = getIntent().getStringExtra("questionId");

        bottomBar = findViewById(R.id.fl_bottom_bar);
        submitButton = findViewById(R.id.btn_submit);
        lastButton = findViewById(R.id.btn_last);
        nextButton = findViewById(R.id.btn_next);


        submitButton.setOnClickListener(this);
        lastButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        titleView = findViewById(R.id.tv_ques_title);
        viewPager = findViewById(R.id.viewPager);
        noDataTipView.setOnNoDataClickListener(new NoDataTipView.OnNoDataClickListener() {
            @Override
            public void onNoDataClick(View v) {
                // Retrying from the empty-state view reloads the current page.
                loadQuestions();
            }
        });

        keyboardView = findViewById(R.id.custom_keyboard);
        // The keyboard must be found before loadQuestions, since setupPager hands it to the
        // adapter.
        keyboardView.setSwitchView(findViewById(R.id.group_switch));
        loadQuestions();
    }
}
