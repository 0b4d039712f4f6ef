/*
 * Renders one question of the review pager together with its answer history. initViews looks the
 * question up in QuestionListCache by the index from the arguments. It loads the question into a
 * web view attached to the page's container under this fragment's hashCode, the same key given to
 * the answer adapter and used for release in onDestroyView. On each visibility callback the page
 * fetches the review model once, caches it on the question and binds the answer statistics and
 * list. The detail button reloads the question with or without detail, and a debounced click
 * stream on the grasp view posts the mastered state and mirrors it locally.
 */
package com.brasavia.lib_wrongbook.review;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.coorchice.library.SuperTextView;
import com.brasavia.lib_wrongbook.R;
import com.brasavia.lib_wrongbook.analogy.TikuAnalogyUtils;
import com.brasavia.lib_wrongbook.analogy.model.TikuQuesTagIdsModel;
import com.brasavia.lib_wrongbook.analogy.model.TikuWebObjQuesModel;
import com.brasavia.lib_wrongbook.api.WrongBookApi;
import com.brasavia.lib_wrongbook.list.bean.QuestionListBean;
import com.brasavia.lib_wrongbook.list.query.QuestionListCache;
import com.brasavia.lib_wrongbook.review.adapter.StuAnswerListAdapter;
import com.brasavia.lib_wrongbook.review.bean.ReviewModel;
import com.brasavia.lib_wrongbook.view.TiKuWebView;
import com.brasavia.lib_wrongbook.view.TiKuWebViewManager;
import com.drabelia.mkbase.base.BaseFragment;
import com.drabelia.mkbase.http.RxHttpBuilder;
import com.drabelia.mkbase.utils.GsonUtil;
import com.drabelia.mkbase.utils.ToastUtils;
import com.rxjava.rxlife.RxLife;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

/**
 * 复习模式-每个page
 * <p>
 * 这里会去请求作答情况接口
 */
public class ReviewPageFragment extends BaseFragment implements View.OnClickListener {

    public FrameLayout webViewContainer;

    private SuperTextView expandButton;

    public RecyclerView answerListView;

    private View answerInfoView;
    public TextView answerCountView;

    public View graspChooseView;
    /**
     * Question bean taken from QuestionListCache. The review model and the mastered flag are
     * written back onto it.
     */
    private QuestionListBean question;
    private int questionIndex;
    /**
     * Holds the review-data subscriptions. It is cleared rather than disposed in onDestroyView, so
     * it still accepts new ones if the view is recreated.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    private static final String KEY_QUESTION_INDEX = "KEY_QUESTION_INDEX";

    public static ReviewPageFragment newInstance(int initialIndex) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_QUESTION_INDEX, initialIndex);
        ReviewPageFragment fragment = new ReviewPageFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Runs on every visibility callback. After the first fetch, the cached review model turns
        // this into a rebind without a request.
        loadReviewData();
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        // Finds the web view by its container so its audio can be paused when the page is hidden.
        TiKuWebView web = TiKuWebViewManager.getInstance().find(
                webViewContainer);
        if (web != null) {
            web.pauseAudio();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_review_page;
    }

    @Override
    protected void initViews() {
        if (getArguments() == null) {
            return;
        }
        questionIndex = getArguments().getInt(KEY_QUESTION_INDEX);
        question = QuestionListCache.getInstance().getQuestion(questionIndex);
        webViewContainer = (FrameLayout) findView(R.id.fl_webview);
        answerInfoView = findView(R.id.ll_answer_info);
        expandButton = (SuperTextView) findView(R.id.stv_expand_answer);
        answerCountView = (TextView) findView(R.id.tv_answer_count);
        answerListView = (RecyclerView) findView(R.id.rv_answer_list) ;
        // The page starts collapsed, and this call also performs the first load of the question
        // into the web view.
        showDetail(false);
        expandButton.setOnClickListener(this);

        // 设置掌握状态
        graspChooseView = findView(R.id.ll_grasp_choose);

        setupGraspToggle();
    }

    private void showDetail(boolean show) {
        if (show) {
            expandButton.setText("收起详情");
            expandButton.setDrawableRotate(180);
            answerInfoView.setVisibility(View.VISIBLE);
        } else {
            expandButton.setText("查看详情");
            expandButton.setDrawableRotate(0);
            answerInfoView.setVisibility(View.GONE);
        }
        // Attached on every call under the hashCode key, so toggling detail reloads the question
        // into this page's web view.
        TiKuWebView webView = TiKuWebViewManager.getInstance().attach(
                webViewContainer, String.valueOf(this.hashCode()));
        if (question.getTiKuQuesModel() != null) {
            // For isXb questions the HTML itself depends on show. Otherwise the same HTML is used
            // and show is only passed on to loadQuesHtml.
            String html = question.isXb()?question.getXBhtml(show):question.getTiKuQuesModel().getHtml();
            TikuQuesTagIdsModel model = new TikuQuesTagIdsModel(
                    question.getTiKuQuesModel()
            );
            webView.loadQuesHtml(
                    TikuAnalogyUtils.escapeForScript(html),
                    GsonUtil.toJson(model),
                    show
            );
        } else if (question.getJingYouTiKuQuesModel() != null) {
            TikuWebObjQuesModel model = new TikuWebObjQuesModel(
                    "", question.getJingYouTiKuQuesModel(), show
            );
            webView.loadJYWeb(GsonUtil.toJson(model));
        } else {
            // With neither model present the web view is cleared, so it keeps no earlier content.
            webView.clearQuestion();
        }
    }

    private SpannableString buildAnswerStats(String answerCount, String answerErrorCount) {
        String text = String.format("共作答%s次，错%s次", answerCount, answerErrorCount);
        SpannableString str = new SpannableString(
                text
        );
        // indexOf finds the first number and lastIndexOf the second, so equal values still get
        // separate spans. With "3" and "3" the text is 共作答3次，错3次, giving spans 3 to 4 and 7 to 8.
        int countStart = text.indexOf(answerCount), countEnd = countStart + answerCount.length();
        int errStart = text.lastIndexOf(answerErrorCount), errEnd = errStart + answerErrorCount.length();


        str.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), countStart, countEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        str.setSpan(new StyleSpan(Typeface.BOLD), countStart, countEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        str.setSpan(new ForegroundColorSpan(Color.parseColor("#F56C6C")), errStart, errEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        str.setSpan(new StyleSpan(Typeface.BOLD), errStart, errEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return str;
    }

    private void loadReviewData() {
        // The empty string only seeds flatMap and its value is never read. bindReviewData reads
        // everything from the question instead.
        Disposable disposable = io.reactivex.Observable.just("")
                .flatMap(this::fetchReviewModel)
                .subscribe(
                        this::bindReviewData, throwable -> ToastUtils.show(throwable.getMessage())
                );
        disposables.add(disposable);
    }

    private void bindReviewData(String s) {
        // Both counts are turned into strings by concatenation before buildAnswerStats styles
        // them.
        answerCountView.setText(
                buildAnswerStats(question.getReviewModel().getAnswerCount() + "",
                        question.getReviewModel().getAnswerErrorCount() + "")
        );
        answerListView.setNestedScrollingEnabled(false);
        StuAnswerListAdapter adapter = new StuAnswerListAdapter(
                question.getReviewModel().getStuAnswerInfo(),String.valueOf(this.hashCode())
        );
        answerListView.setLayoutManager(new LinearLayoutManager(getContext()));
        answerListView.setAdapter(adapter);
    }

    private io.reactivex.ObservableSource<String> fetchReviewModel(String s) {
        // A model already cached on the question skips the request, and the chain still emits once
        // so the data is rebound.
        if (question.getReviewModel() != null) {
            return io.reactivex.Observable.just("");
        }
        RxHttpBuilder builder = RxHttpBuilder.create(WrongBookApi.reviewQuestionInfoUrl());
        builder.addParam("stuId", question.getStu_id());
        builder.addParam("queId", question.getQuestion_id());
        builder.addParam("hwType", question.getHw_type_code());
        return builder.asResponse(ReviewModel.class)
                .flatMap(
                        this::saveReviewModel
                );
    }

    private io.reactivex.ObservableSource<String> saveReviewModel(ReviewModel obj) {
        // Stored on the question bean so later visibility callbacks skip the request.
        question.setReviewModel(obj);
        return io.reactivex.Observable.just("");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.stv_expand_answer) {
            // Expands when the info view is GONE and collapses it otherwise.
            showDetail(answerInfoView.getVisibility() == View.GONE);
        }
    }

    @SuppressLint("CheckResult")
    private void setupGraspToggle() {
        // Initial selection mirrors the stored flag, where 1 means selected.
        graspChooseView.setSelected(question.getIsmaster() == 1);
        // Each tap flips the view at once. debounce emits only the last state after 2 seconds
        // without a tap, and the filter drops it when it equals the stored flag, so two quick taps
        // send nothing. Errors are swallowed inside postGraspState, so the click stream keeps
        // running, and RxLife binds the chain to this fragment on the main thread.
        com.jakewharton.rxbinding2.view.RxView.clicks(graspChooseView)
                .map(this::toggleGraspState)
                .debounce(2, TimeUnit.SECONDS)
                .filter(this::isGraspStateChanged)
                .flatMap(this::postGraspState)
                .as(RxLife.asOnMain(this))
                .subscribe(this::toggleMasterLocal, throwable -> {
                });
    }

    /**
     * Ignores the click value and returns the new selection as 1 or 0.
     */
    private Integer toggleGraspState(Object view) {
        graspChooseView.setSelected(!graspChooseView.isSelected());
        return graspChooseView.isSelected() ? 1 : 0;
    }

    private boolean isGraspStateChanged(Integer useGrasp) {
        // Compares against the stored flag, not against the previous tap.
        return useGrasp != question.getIsmaster();
    }

    private io.reactivex.ObservableSource<Object> postGraspState(Integer useGrasp) {
        RxHttpBuilder builder = RxHttpBuilder.create(WrongBookApi.updateMasterStateUrl());
        builder.addParam("stuId", question.getStu_id());
        builder.addParam("queId", question.getQuestion_id());
        builder.addParam("state", useGrasp + "");
        return builder.asResponse(Object.class)
                .doOnError(throwable -> graspChooseView.post(() -> {
                    // On failure the view returns to the stored state, which the failed request
                    // did not change.
                    graspChooseView.setSelected(question.getIsmaster() == 1);
                    ToastUtils.show(throwable.getMessage());
                }))
                .onErrorResumeNext(io.reactivex.Observable.empty());
    }

    private void toggleMasterLocal(Object o) {
        // Reached only after a successful post of a state that differs from the stored one.
        // Flipping a 0 or 1 flag therefore leaves it equal to the value that was sent.
        if (question.getIsmaster() == 1) {
            question.setIsmaster(0);
        } else {
            question.setIsmaster(1);
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        disposables.clear();

        // Releases the web view under the same key used when attaching it in showDetail.
        TiKuWebViewManager.getInstance().release(String.valueOf(this.hashCode()));
    }
}
