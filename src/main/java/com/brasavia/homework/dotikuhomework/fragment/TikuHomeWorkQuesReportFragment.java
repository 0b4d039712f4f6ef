/*
 * Shows a homework report one question at a time, with a ViewPager page for each big question and
 * the small questions stepped through inside each page by the adapter. initViews reads the cached
 * detail model and the start position from the arguments, then calls initPager. In revise mode,
 * filterReviseQues first builds a trimmed copy that holds only the questions still awaiting
 * correction. initPager counts the questions, wires the adapter and page listener, and calls
 * refreshQuesView, which updates the progress, title, score and buttons and loads the current
 * question's content. Added photos are written back through HomeworkCache, using the full cached
 * model in revise mode.
 */
package com.brasavia.homework.dotikuhomework.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brasavia.camera.ui.TakePhotoWithCropActivity;
import com.brasavia.common.view.CommonHeaderView;
import com.brasavia.homework.R;
import app.screen.orientation.HomeworkCache;
import com.brasavia.homework.common.camera.CameraPathHelper;
import com.brasavia.homework.dohomework.filleva.bean.FillEvaStuAnswerBean;
import com.brasavia.homework.dohomework.helper.HomeWorkItemListener;
import com.brasavia.homework.dohomework.model.HomeWorkAnswerResBean;
import com.brasavia.homework.dohomework.model.HomeWorkBigQuesBean;
import com.brasavia.homework.dohomework.model.HomeWorkDetailModel;
import com.brasavia.homework.dohomework.model.HomeWorkSmallQuesBean;
import com.brasavia.homework.dotikuhomework.adapter.TikuHWReportQuesViewPageAdapter;
import com.brasavia.homework.dotikuhomework.preview.TikuSimilarSubmitHelper;
import com.brasavia.homework.homeworkreport.comment.HomeWorkResCommentFragment;
import com.brasavia.homework.stuhomeworklist.model.HomeWorkListBean;
import com.drabelia.mkbase.base.BaseFragment;
import com.drabelia.mkbase.ext.ResourceExtKt;
import com.drabelia.mkbase.utils.SpanUtils;
import com.drabelia.mkbase.utils.ToastUtil;
import com.drabelia.mkbase.utils.Utils;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TikuHomeWorkQuesReportFragment extends BaseFragment implements View.OnClickListener {
    private HomeWorkListBean homeWorkListBean;
    private HomeWorkDetailModel detailModel;
    /**
     * -1 means no start question has been picked yet. filterReviseQues only sets these while
     * bigIndex is still negative, and initPager turns any remaining negative value into 0.
     */
    private int bigIndex = -1;
    private int smallIndex = -1;
    /**
     * A sub-position inside the current small question, copied from it in onSmallQuesChanged. It
     * only decides whether the previous button is drawn as disabled, and it is not reset on a page
     * change.
     */
    private int smallSelectIndex;
    /**
     * The number of progress steps, computed in initPager. It is the denominator of the "n/total"
     * label and the progress bar maximum.
     */
    private int totalQues;
    private HomeWorkBigQuesBean bigQues;
    private HomeWorkSmallQuesBean smallQues;//当前小题
    /**
     * The 0-based position of the current small question across the whole homework, read from its
     * index. It drives the progress bar and the label.
     */
    private int currentIndex;
    private CommonHeaderView headerView;
    private ProgressBar progressBar;
    private TextView tv_quesNum, tv_ques_title;
    private Button btn_last, btn_next;
    private TikuHWReportQuesViewPageAdapter pagerAdapter;
    private ViewPager viewPager;

    private boolean excellentHw;

    private boolean reviseMode;// 是否处于订正模式
    /**
     * The unfiltered cached model in revise mode. detailModel then holds the filtered copy that
     * the pager shows, while saves go to this model.
     */
    private HomeWorkDetailModel reviseDetailModel;

    /**
     * Normal report mode: the caller picks the starting big and small question. When the arguments
     * are missing, initViews falls back to 0 for both.
     */
    public static TikuHomeWorkQuesReportFragment newInstance(HomeWorkListBean listBean,
                                                             int selectBigQuesIndex,
                                                             int selectSmallQuesIndex,
                                                             boolean isExcellentHW,
                                                             String title) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("homeWorkListBean", listBean);
        bundle.putInt("selectBigQuesIndex", selectBigQuesIndex);
        bundle.putInt("selectSmallQuesIndex", selectSmallQuesIndex);
        bundle.putBoolean("isExcellentHW", isExcellentHW);
        bundle.putString("title", title);
        TikuHomeWorkQuesReportFragment fragment = new TikuHomeWorkQuesReportFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    // 订正
    public static TikuHomeWorkQuesReportFragment newReviseInstance(HomeWorkListBean listBean, boolean isRevise) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("homeWorkListBean", listBean);
        bundle.putBoolean("isRevise", isRevise);
        TikuHomeWorkQuesReportFragment fragment = new TikuHomeWorkQuesReportFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_tiku_home_work_ques_report;
    }

    @Override
    protected void initViews() {
        // Without arguments nothing is bound and initPager never runs, so pagerAdapter stays null.
        // onPause checks for that.
        if (getArguments() == null) {
            return;
        }
        homeWorkListBean = getArguments().getParcelable("homeWorkListBean");
        excellentHw = getArguments().getBoolean("isExcellentHW", false);
        headerView = (CommonHeaderView) findView(R.id.mHeaderView);
        // The header's back button comes through onClick and is matched there by the iv_back id.
        headerView.setListener(this::onClick);
        if (excellentHw) {
            headerView.setTitle(getArguments().getString("title"));
        } else if (homeWorkListBean != null) {
            headerView.setTitle(homeWorkListBean.getWorkTitle());
        }
        progressBar = (ProgressBar) findView(R.id.progressBar);
        tv_quesNum = (TextView) findView(R.id.tv_quesNum);
        tv_ques_title = (TextView) findView(R.id.tv_ques_title);
        btn_last = (Button) findView(R.id.btn_last);
        btn_next = (Button) findView(R.id.btn_next);
        btn_last.setOnClickListener(this);
        btn_next.setOnClickListener(this);
        viewPager = (ViewPager) findView(R.id.viewPager);

        reviseMode = getArguments().getBoolean("isRevise", false);
        if (reviseMode) {
            // Both branches parse the same cache key. Revise mode keeps the parsed model aside and
            // derives detailModel from it.
            reviseDetailModel = TikuSimilarSubmitHelper.parseDetailCache("KEY_DO_HW");
            // 过滤只要要订正的题
            filterReviseQues();
        } else {
            detailModel = TikuSimilarSubmitHelper.parseDetailCache("KEY_DO_HW");
            bigIndex = getArguments().getInt("selectBigQuesIndex", 0);
            smallIndex = getArguments().getInt("selectSmallQuesIndex", 0);
        }
        // Needs detailModel and the two indices to be set by one of the branches above.
        initPager();
    }

    /**
     * Objective big questions are dropped. A photo big question is kept whole when its own
     * isRevise is 1 and reviseState is 0. Any other big question is cloned and trimmed to the
     * small questions that carry those flags. index1 counts the kept big questions, so it is the
     * pager page, and index2 counts progress steps. The first kept entry whose correct list has a
     * resId on every entry other than the add button becomes the start. An empty list also counts
     * as fully answered.
     */
    private void filterReviseQues() {
        detailModel = new HomeWorkDetailModel();
        detailModel.setWorkInfo(reviseDetailModel.getWorkInfo());
        List<HomeWorkBigQuesBean> bigQuesBeanList = new ArrayList<>();
        int index1 = 0;
        int index2 = 0;
        for (HomeWorkBigQuesBean bigQuesBean : reviseDetailModel.getBigQuesList()) {
            if (bigQuesBean.isObjQues()) {
                // 客观题过滤
            } else {
                if (bigQuesBean.getIsPhoto() == 1) {
                    // 拍照题
                    if (bigQuesBean.getIsRevise() == 1 && bigQuesBean.getReviseState() == 0) {
                        boolean all = true;// 是否全部作答过
                        for (HomeWorkAnswerResBean bean : bigQuesBean.getCorrectList()) {
                            if (TextUtils.isEmpty(bean.getResId()) && !bean.isAddButton()) {
                                all = false;
                                break;
                            }
                        }
                        if (all) {
                            if (bigIndex < 0) {
                                bigIndex = index1;
                                smallIndex = 0;
                            }
                        }
                        bigQuesBean.setIndex(index1);
                        bigQuesBeanList.add(bigQuesBean);
                        // Every small question of a photo big question gets the same index2,
                        // because the whole photo question counts as one progress step.
                        for (HomeWorkSmallQuesBean smallQuesBean : bigQuesBean.getSmallQuesList()) {
                            smallQuesBean.setIndex(index2);
                        }
                        index1++;
                        index2++;
                    }
                } else {
                    // 非拍照题，按小题过滤
                    HomeWorkBigQuesBean newBigQuesBean = new HomeWorkBigQuesBean();
                    // If clone throws, the freshly constructed bean above is used instead.
                    try {
                        newBigQuesBean = (HomeWorkBigQuesBean) bigQuesBean.clone();
                    } catch (CloneNotSupportedException e) {
                        e.printStackTrace();
                    }
                    List<HomeWorkSmallQuesBean> newSmallQuesList = new ArrayList<>();
                    boolean add = false;
                    int j = 0;
                    // The kept small questions are given their new page, in-page and progress
                    // positions. Example: a page holding questions A and C gives A the small index
                    // 0 and C the small index 1, with consecutive index2 values.
                    for (HomeWorkSmallQuesBean smallQuesBean : newBigQuesBean.getSmallQuesList()) {
                        if (smallQuesBean.getIsRevise() == 1 && smallQuesBean.getReviseState() == 0) {
                            boolean all = true;// 是否全部作答过
                            for (HomeWorkAnswerResBean bean : smallQuesBean.getCorrectList()) {
                                if (TextUtils.isEmpty(bean.getResId()) && !bean.isAddButton()) {
                                    all = false;
                                    break;
                                }
                            }
                            if (all) {
                                if (bigIndex < 0) {
                                    bigIndex = index1;
                                    smallIndex = j;
                                }
                            }
                            smallQuesBean.setBigIndex(index1);
                            smallQuesBean.setSmallIndex(j);
                            smallQuesBean.setIndex(index2);
                            newSmallQuesList.add(smallQuesBean);
                            add = true;
                            j++;
                            index2++;
                        }
                    }
                    // A big question is added only if at least one of its small questions was
                    // kept. index1 advances only then, so page numbers stay contiguous.
                    if (add) {
                        newBigQuesBean.setIndex(index1);
                        newBigQuesBean.setSmallQuesList(newSmallQuesList);
                        bigQuesBeanList.add(newBigQuesBean);
                        index1++;
                    }
                }
            }
        }
        detailModel.setBigQuesList(bigQuesBeanList);
    }

    private void initPager() {
        // Objective big questions, or ones without a questionId, count one step per small
        // question. Others count as a single step. Example: an objective question with 5 small
        // questions plus a subjective one with a questionId gives 6.
        totalQues = 0;
        for (HomeWorkBigQuesBean bigQuesBean : detailModel.getBigQuesList()) {
            if (bigQuesBean.isObjQues() || TextUtils.isEmpty(bigQuesBean.getQuestionId())) {
                totalQues += bigQuesBean.getSmallQuesList().size();
            } else {
                totalQues++;
            }
        }
        bigIndex = bigIndex < 0 ? 0 : bigIndex;
        smallIndex = smallIndex < 0 ? 0 : smallIndex;
        // There must be at least one big question and the chosen small index must exist. With an
        // empty list, get(0) throws IndexOutOfBoundsException.
        bigQues = detailModel.getBigQuesList().get(bigIndex);// 当前大题
        // The adapter reads the selected small question index from the big question to decide
        // which small question the page shows.
        bigQues.setSelectSmallQuesIndex(smallIndex);
        smallQues = bigQues.getSmallQuesList().get(smallIndex);// 当前小题
        currentIndex = smallQues.getIndex();

        pagerAdapter = new TikuHWReportQuesViewPageAdapter(
                getContext(), excellentHw, homeWorkListBean, detailModel.getWorkInfo(), detailModel.getBigQuesList(),
                new HomeWorkItemListener() {
                    @Override
                    public void onItemSingleChoiceClick(HomeWorkSmallQuesBean smallQuesBean, int index) {

                    }

                    @Override
                    public void onItemMultipleChoiceClick(HomeWorkSmallQuesBean smallQuesBean, int index) {

                    }

                    @Override
                    public void onAddImageClick(BaseQuickAdapter adapter, List<HomeWorkAnswerResBean> data, int position) {
                        HomeWorkAnswerResBean resBean = data.get(position);
                        if (resBean.isAddButton()) {
                            // Counts every photo entry; the add button is excluded. The
                            // camera is asked for at most 9 minus that count.
                            int count = countPhotos(data);
                            if (count >= 9) {
                                ToastUtil.showToast("最多支持添加9张图片");
                            } else {
                                TakePhotoWithCropActivity.open(mActivity, 9 - count, CameraPathHelper.appendCameraPath(),
                                        photos -> {
                                            for (String photo : photos) {
                                                // The count is rechecked on every photo in the
                                                // returned batch, and adding stops once 9 entries
                                                // exist.
                                                if (countPhotos(data) >= 9) {
                                                    ToastUtil.showToast("最多支持添加9张图片");
                                                    break;
                                                }
                                                HomeWorkAnswerResBean answerResBean = new HomeWorkAnswerResBean(photo);
                                                answerResBean.setResType(8);
                                                // 添加按钮不能丢，永远在最后面
                                                if (data.size() > 0 && data.get(data.size() - 1).isAddButton()) {
                                                    data.add(data.size() - 1, answerResBean);
                                                } else {
                                                    data.add(answerResBean);
                                                }
                                            }
                                            // The list is changed in place, so the adapter is
                                            // refreshed and the model is persisted, choosing the
                                            // model the same way onSaveAnswer does.
                                            adapter.notifyDataSetChanged();
                                            if (reviseMode) {
                                                HomeworkCache.saveDoHomeworkModel(reviseDetailModel);
                                            } else {
                                                HomeworkCache.saveDoHomeworkModel(detailModel);
                                            }
                                            return null;
                                        });
                            }
                        } else {
                            // Tapping an existing entry opens the comment viewer at that entry.
                            // The big question's comment is preferred over the small question's,
                            // and an empty string is passed if neither has one.
                            String extraComment = "";
                            if (bigQues != null && !TextUtils.isEmpty(bigQues.getComment())) {
                                extraComment = bigQues.getComment();
                            } else if (smallQues != null && !TextUtils.isEmpty(smallQues.getComment())) {
                                extraComment = smallQues.getComment();
                            }
                            HomeWorkResCommentFragment.Companion.start(mActivity, data, position, extraComment);
                        }
                    }

                    @Override
                    public void onItemJudgeClick(HomeWorkSmallQuesBean smallQuesBean, int index) {

                    }

                    @Override
                    public void onSaveAnswer() {
                        if (reviseMode) {
                            HomeworkCache.saveDoHomeworkModel(reviseDetailModel);
                        } else {
                            HomeworkCache.saveDoHomeworkModel(detailModel);
                        }
                    }

                    @Override
                    public void onItemFillEvaClick(BaseQuickAdapter adapter, FillEvaStuAnswerBean.AnswerBean answerBean, String editString, int position) {

                    }
                },
                new TikuHWReportQuesViewPageAdapter.PageListener() {
                    // The adapter has already updated the big question's selected small index, so
                    // the current small question and the progress position are re-derived from it.
                    @Override
                    public void onSmallQuesChanged() {
                        smallIndex = bigQues.getSelectSmallQuesIndex();
                        smallQues = bigQues.getSmallQuesList().get(smallIndex);// 当前小题
                        currentIndex = smallQues.getIndex();
                        smallSelectIndex = smallQues.getSelectSmallQuesIndex();
                        refreshQuesView(true);
                    }

                    @Override
                    public void onItemAttached() {
                        refreshQuesView(false);
                    }
                });

        viewPager.setAdapter(pagerAdapter);
        viewPager.setOffscreenPageLimit(1);
        viewPager.setCurrentItem(bigIndex);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Uses the old bigIndex to pause audio on the page being left, before the index is
                // overwritten.
                pagerAdapter.pauseItemAudio(bigIndex);
                boolean isLeft = bigIndex > position;
                bigIndex = position;
                bigQues = detailModel.getBigQuesList().get(bigIndex);// 当前大题
                // 向前翻页时显示最后一个小题，否则显示第一个
                bigQues.setSelectSmallQuesIndex(isLeft ? (bigQues.getSmallQuesList().size() - 1) : 0);
                pagerAdapter.setCurrentSmallQues(bigIndex, false);
                smallIndex = bigQues.getSelectSmallQuesIndex();
                smallQues = bigQues.getSmallQuesList().get(smallIndex);// 当前小题
                currentIndex = smallQues.getIndex();
                refreshQuesView(true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        refreshQuesView(true);
    }

    /**
     * 刷新显示
     *
     * @param refreshData 是否要请求数据刷新
     */
    private void refreshQuesView(boolean refreshData) {
        // Example: with currentIndex 4 and totalQues 10, the bar shows 5 of 10 and the label reads
        // "5/10".
        progressBar.setMax(totalQues);
        progressBar.setProgress(currentIndex + 1);
        tv_quesNum.setText(String.format(Locale.CHINA, "%d/%d", currentIndex + 1, totalQues));
        tv_ques_title.setText(bigQues.getTitle());
        String score;
        // A real score appears only when answers are published and the big question has correction
        // state 1. In every other case the score shows "--".
        if (detailModel.getWorkInfo().getIsPublishAnswer() == 1) {
            if (bigQues.getCorrectState() == 1) {
                // getStuScores must parse as a number. The score is rounded half-up to one
                // decimal, and a trailing ".0" is removed. Example: "7.25" becomes "7.3", while
                // "8" becomes "8.0" and then "8".
                DecimalFormat df = new DecimalFormat("#0.0");
                df.setRoundingMode(RoundingMode.HALF_UP);
                double stuScores = Double.valueOf(bigQues.getStuScores());
                String scoreTxt = df.format(stuScores);

                // 去掉整数小数点后面跟着的0，若有不为0的数，则保持不变
                scoreTxt = scoreTxt.replace(".0", "");
                score = String.format(Locale.CHINA, "（满分：%s分，得分：%s分）", bigQues.getTotalScore(),
                        scoreTxt);

            } else {
                score = String.format(Locale.CHINA, "（满分：%s分，得分：--分）", bigQues.getTotalScore());
            }
        } else {
            score = String.format(Locale.CHINA, "（满分：%s分，得分：--分）", bigQues.getTotalScore());
        }

        // Replaces the plain title set above with a styled title followed by the smaller grey
        // score text.
        SpanUtils.with(tv_ques_title)
                .append(bigQues.getTitle())
                .setFontSize(ResourceExtKt.getDimenPx(R.dimen.sp_16))
                .append(score)
                .setForegroundColor(ResourceExtKt.getColorInt(R.color.text_black_9))
                .setFontSize(ResourceExtKt.getDimenPx(R.dimen.sp_14))
                .create();

        // The previous button looks disabled only at the very first position, where the page, the
        // small question and the sub-position are all 0.
        if (bigIndex <= 0 && smallIndex <= 0 && smallSelectIndex <= 0) {
            btn_last.setTextColor(Utils.getApp().getResources().getColor(R.color.color_text_blue_d1));
        } else {
            btn_last.setTextColor(Utils.getApp().getResources().getColor(R.color.myMainColor));
        }

        // The button reads "完成" only on the last small question of the last page. goNext then
        // finishes the activity.
        if (pagerAdapter.isLastItem(bigIndex) && bigIndex + 1 >= pagerAdapter.getCount()) {
            btn_next.setText("完成");
        } else {
            btn_next.setText("下一题");
        }
        // Question content is loaded through a helper chosen by the homework type code. Any code
        // other than the two listed uses the generic loader.
        if (refreshData) {
            if ("108".equals(homeWorkListBean.getHwTypeCode())) {
                TikuSimilarSubmitHelper.loadXkwReportQuestion(getContext(), pagerAdapter, homeWorkListBean, bigQues, smallQues, bigIndex, smallIndex);
            } else if ("103".equals(homeWorkListBean.getHwTypeCode())) {
                TikuSimilarSubmitHelper.loadJyReportQuestion(getContext(), pagerAdapter, homeWorkListBean, bigQues, smallQues, bigIndex, smallIndex);
            } else {
                TikuSimilarSubmitHelper.loadTikuReportQuestion(getContext(), pagerAdapter, homeWorkListBean, bigQues, smallQues, bigIndex, smallIndex);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == btn_last) {
            goPrevious();
        } else if (v == btn_next) {
            goNext(true);
        } else if (v.getId() == R.id.iv_back) {
            mActivity.finish();
        }
    }

    /**
     * The adapter first tries to step back inside the current page. Only when that fails does the
     * pager move back a page, and on the first page a toast is shown instead.
     */
    private void goPrevious() {
        boolean previous = pagerAdapter.prevSmallQues(bigIndex);
        if (!previous) {
            int index = viewPager.getCurrentItem() - 1;
            if (index >= 0) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, true);
            } else {
                ToastUtil.showToast("已是第一题");
            }
        }
    }

    /**
     * The adapter first tries the next small question within the page, then the next page. At the
     * end, increaseCount true closes the activity and false shows a toast. The next button passes
     * true.
     */
    private void goNext(boolean increaseCount) {
        boolean next = pagerAdapter.nextSmallQues(bigIndex);
        if (!next) {
            int index = viewPager.getCurrentItem() + 1;
            if (index < pagerAdapter.getCount()) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
            } else {
                if (increaseCount) {
                    mActivity.finish();
                } else {
                    ToastUtil.showToast("已是最后一题");
                }
            }
        }
    }

    /**
     * Counts all photo entries, with or without a resId, not counting the add button. This count
     * is checked against the 9-photo limit.
     */
    private int countPhotos(List<HomeWorkAnswerResBean> resources) {
        int count = 0;
        for (HomeWorkAnswerResBean resBean : resources) {
            if (!resBean.isAddButton()) {
                count++;
            }
        }
        return count;
    }

    @Override
    public void onPause() {
        super.onPause();
        // pagerAdapter stays null when initViews returned early, so audio is paused only after the
        // pager has been set up.
        if (pagerAdapter != null) {
            pagerAdapter.pauseItemAudio(bigIndex);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
