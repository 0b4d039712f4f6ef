/*
 * Runs a peer-correction screen where a student grades another student's homework answers one
 * resource at a time. Data flows in order: requestData loads the question tree, onDataLoaded
 * flattens it into a list of entities, and buildBoards builds graffiti pages that match that list
 * index for index. Paging, scoring, drawing and rotation all act on the entity and page at the
 * switcher's current index. Saving runs through buildSaveObservable, which optionally compresses
 * and uploads the drawn bitmap and then submits every entity of the current question before
 * advancing.
 */
package com.brasavia.lib_mutral_correct.mark;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.user.session.AppSession;

import com.brasavia.common.audio.play.AudioPlayManager;
import com.brasavia.common.audio.play.HorAudioPlayView;
import com.brasavia.lib_mutral_correct.R;
import com.brasavia.lib_mutral_correct.api.ApiUrls;
import com.brasavia.lib_mutral_correct.list.model.CorrectListEntity;
import com.brasavia.lib_mutral_correct.mark.model.BigQuesListBean;
import com.brasavia.lib_mutral_correct.mark.model.HomeWorkCorrectEntity;
import com.brasavia.lib_mutral_correct.mark.model.HomeWorkCorrectSubmitBean;
import com.brasavia.lib_mutral_correct.mark.model.HomeWorkQuesSection;
import com.brasavia.lib_mutral_correct.mark.model.SmallQuesListBean;
import com.brasavia.lib_mutral_correct.mark.model.StuResListBean;
import com.brasavia.lib_mutral_correct.mark.response.HomeWorkCorrectResponse;
import com.brasavia.lib_mutral_correct.tiku.QuestionDetailsPopupView;
import com.brasavia.lib_mutral_correct.widget.CorrectHorizontalToolBarView;
import com.brasavia.lib_mutral_correct.widget.CorrectKeyBoardView;
import com.brasavia.lib_mutral_correct.widget.SlideSwitcher;
import com.brasavia.lib_mutral_correct.widget.graffiti2.GraffitiAssistant;
import com.brasavia.lib_mutral_correct.widget.graffiti2.GraffitiPage;
import com.drabelia.mkbase.base.BaseFragment;
import com.drabelia.mkbase.ext.ResourceExtKt;
import com.drabelia.mkbase.http.RxHttpBuilder;
import com.drabelia.mkbase.oss.OssHelper;
import com.drabelia.mkbase.pointreport.model.PointNormal;
import com.drabelia.mkbase.utils.BitmapUtils;
import com.drabelia.mkbase.utils.FileUtils;
import com.drabelia.mkbase.utils.LogUtils;
import com.drabelia.mkbase.utils.RxSchedulers;
import com.drabelia.mkbase.utils.SpanUtils;
import com.drabelia.mkbase.utils.TimeUtils;
import com.drabelia.mkbase.utils.ToastUtils;
import com.drabelia.mkbase.view.CommonLoadView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import kotlin.Unit;

import top.zibin.luban.Luban;

/**
 * Acts as the back-button, toolbar and score-keyboard listener. The layout chosen in getLayoutId
 * decides which set of name, order, score and keyboard views is used later.
 */
public class HomeWorkCorrectionMarkFragment extends BaseFragment implements View.OnClickListener, CorrectHorizontalToolBarView.ToolBarListener, CorrectKeyBoardView.KeyBoardListener {

    /**
     * Argument key under which newInstance stores the list entity and initViews reads it back.
     */
    private static final String EXTRA_CORRECT_LIST_ENTITY = "HOME_WORK_CORRECT_LIST_ENTITY";

    private ImageView preButton;
    private ImageView nextButton;
    private TextView titleView;
    private TextView stuNameView;
    private TextView stuOrderView;
    private TextView studentScoreView;
    private ImageView excellentMarkView;
    private ImageView reviseMarkView;
    private ImageView wrongMarkView;
    private SlideSwitcher pageSwitcher;
    private CorrectKeyBoardView keyBoardView;
    private CorrectHorizontalToolBarView toolBarView;
    private GraffitiAssistant graffitiAssistant;

    /**
     * Flattened correction items; index i here always corresponds to page i of graffitiAssistant,
     * so both lists must be rebuilt together.
     */
    private List<HomeWorkCorrectEntity> entities = new ArrayList<>();

    private QuestionDetailsPopupView questionDetailsPopup;
    private HorAudioPlayView audioPlayView;
    private CorrectListEntity correctListEntity;
    /**
     * Filled from the loaded data and passed on when question details are requested.
     */
    private String bankId = "";
    /**
     * Set from the loaded data; while false, the question-details button only shows a toast.
     */
    private boolean publishAnswer = false;
    /**
     * Boxed and assigned only in getLayoutId, so that method must run before anything unboxes it;
     * unboxing a null Boolean would throw NullPointerException.
     */
    private Boolean isLandscape;

    private FrameLayout rightKeyboardLayout;
    private TextView rightStuNameView;
    private TextView rightStuOrderView;
    private TextView rightStudentScoreView;

    /**
     * Each disposable also acts as a guard: a new request or save is refused while the previous
     * one is still running.
     */
    private Disposable dataDisposable;
    private Disposable saveDisposable;
    /**
     * Static, so it is shared by every instance; it becomes true the first time a non-empty group
     * of entities is saved and is never reset in this class.
     */
    public static boolean isCorrectionSaved = false;

    /**
     * Stores the entity as a parcelable argument; without it, initViews wires only the back button
     * and returns.
     */
    public static HomeWorkCorrectionMarkFragment newInstance(CorrectListEntity entity) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(EXTRA_CORRECT_LIST_ENTITY, entity);
        HomeWorkCorrectionMarkFragment fragment = new HomeWorkCorrectionMarkFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        // Also records the orientation in isLandscape, which later methods read to pick the
        // portrait or the right-side landscape views.
        if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            isLandscape = true;
            return R.layout.fragment_home_work_correction_mark_land;
        }
        isLandscape = false;
        return R.layout.fragment_home_work_correction_mark;
    }

    @Override
    protected void initViews() {
        findView(R.id.iv_back).setOnClickListener(this);
        if (getArguments() == null) {
            return;
        }
        correctListEntity = getArguments().getParcelable(EXTRA_CORRECT_LIST_ENTITY);
        if (correctListEntity == null) {
            return;
        }
        // Question details are offered only for homework type 1; other types keep the button in
        // its layout state.
        if (correctListEntity.getHw_type() == 1) {
            findView(R.id.tv_question_details).setVisibility(View.VISIBLE);
            findView(R.id.tv_question_details).setOnClickListener(this);
        }
        titleView = (TextView) findView(R.id.tv_title);
        stuNameView = (TextView) findView(R.id.tv_stu_name);
        stuOrderView = (TextView) findView(R.id.tv_stu_order);
        studentScoreView = (TextView) findView(R.id.tv_student_score);
        excellentMarkView = (ImageView) findView(R.id.img_mark_excellent);
        reviseMarkView = (ImageView) findView(R.id.img_mark_revise);
        wrongMarkView = (ImageView) findView(R.id.img_mark_wrong);
        preButton = (ImageView) findView(R.id.img_pre);
        nextButton = (ImageView) findView(R.id.img_next);
        preButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        toolBarView = (CorrectHorizontalToolBarView) findView(R.id.correct_tool_bar);
        toolBarView.setListener(this);
        keyBoardView = (CorrectKeyBoardView) findView(R.id.CorrectKeyBoardView);
        keyBoardView.setOnKeyBroadClick(this);
        audioPlayView = (HorAudioPlayView) findView(R.id.hwap_play_view);

        rightKeyboardLayout = (FrameLayout) findView(R.id.fl_right_keyboard);
        rightStuNameView = (TextView) findView(R.id.tv_right_stu_name);
        rightStuOrderView = (TextView) findView(R.id.tv_right_stu_order);
        rightStudentScoreView = (TextView) findView(R.id.tv_right_student_score);

        pageSwitcher = (SlideSwitcher) findView(R.id.view_pager);

        // Starts with an empty board list, because entities is still empty here; onDataLoaded
        // later replaces the boards once data arrives.
        graffitiAssistant = new GraffitiAssistant(buildBoards(entities), toolBarView,
                this::onPaintStateChanged);
        pageSwitcher.setPageChangeListener(this::onPageChanged);
        pageSwitcher.setAssistant(graffitiAssistant);

        // With correct_state 2 the list entity's display name is shown, in the right panel when
        // landscape; otherwise the name view gets a fixed label.
        if (correctListEntity.getCorrect_state() == 2) {
            if (isLandscape) {
                rightStuNameView.setVisibility(View.VISIBLE);
                rightStuNameView.setText(correctListEntity.getDisplay_name());
            } else {
                stuNameView.setText(correctListEntity.getDisplay_name());
            }
        } else {
            stuNameView.setText("TA的作答");
        }
        // Records a report event under code "0030", filled by fillPointNormal.
        PointNormal.save("0030", this::fillPointNormal);
    }

    /**
     * Marks the report as a homework operation and attaches the list entity's id.
     */
    private Unit fillPointNormal(PointNormal pointNormal) {
        pointNormal.setOperation_type("homeWork");
        pointNormal.setOperation_id(correctListEntity.getId());
        return null;
    }

    @Override
    public boolean onBackPressed() {
        finishPage();
        return true;
    }

    @Override
    public void onScoreInput(float score) {
        HomeWorkCorrectEntity entity = getEntity(pageSwitcher.getCurrentItem());
        if (entity == null) {
            return;
        }
        entity.question.setStuScore(String.valueOf(score));
        entity.setNeedSave(true);
        loadPage(true);
    }

    @Override
    public void onResetImage() {
        int currentItem = pageSwitcher.getCurrentItem();
        GraffitiPage page = graffitiAssistant.getPage(currentItem);
        if (page == null) {
            return;
        }
        HomeWorkCorrectEntity entity = getEntity(currentItem);
        if (entity == null) {
            return;
        }
        // The image and strokes are cleared before the URL check, so with no original URL the view
        // stays blank and only a warning is logged.
        graffitiAssistant.getCurrentView().clearImage();
        graffitiAssistant.getCurrentView().getPaintView().clear();
        String oldSource = entity.resource.getOriginalUrl();
        if (!TextUtils.isEmpty(oldSource)) {
            page.setSource(ApiUrls.withHost(oldSource));
            graffitiAssistant.getCurrentView().setImage(page.getImage());
            // Pointing the resource back at its original URL makes buildBoards treat it as an
            // unedited background on a later rebuild.
            entity.resource.setUrl(entity.resource.getOriginalUrl());
            entity.setNeedSave(true);
        } else {
            LogUtils.w("HomeWorkCorrectionMarkFragment", "OldSource is null");
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finishPage();
        } else if (id == R.id.img_pre) {
            // Going back does not save; only the next button and score input go through loadPage.
            pageSwitcher.setCurrentItem(pageSwitcher.getCurrentItem() - 1);
        } else if (id == R.id.img_next) {
            // Passing false still uploads any drawn strokes but submits nothing, because
            // submitPageCorrections needs the flag to send the question group.
            loadPage(false);
        } else if (id == R.id.tv_question_details) {
            if (publishAnswer) {
                showQuestionDetails();
            } else {
                ToastUtils.showToast("答案尚未公布");
            }
        }
    }

    /**
     * Ignores taps while a save is in flight. The loading view is dismissed in doFinally, so it
     * closes on success and on error alike; an error only toasts its message and stays on the
     * page.
     */
    private void loadPage(boolean isClickCorrected) {
        if (saveDisposable != null && !saveDisposable.isDisposed()) {
            return;
        }
        CommonLoadView view = CommonLoadView.show();
        saveDisposable = buildSaveObservable(isClickCorrected)
                .doFinally(view::dismiss)
                .subscribe(this::goNextPage, e -> ToastUtils.showToast(e.getMessage()));
    }

    private void updateMarkIcons(HomeWorkCorrectEntity entity) {
        // All three marks are hidden first, so a mark from the previous page never carries over.
        reviseMarkView.setVisibility(View.GONE);
        excellentMarkView.setVisibility(View.GONE);
        wrongMarkView.setVisibility(View.GONE);
        if (entity.question.getReviseState() == 1) {
            reviseMarkView.setVisibility(View.VISIBLE);
        }
        if (entity.question.getEvaluateState() == 1) {
            excellentMarkView.setVisibility(View.VISIBLE);
        }
        // Evaluate states 1 and 2 are exclusive values of one field, so at most one of the
        // excellent and wrong marks can appear.
        if (entity.question.getEvaluateState() == 2) {
            wrongMarkView.setVisibility(View.VISIBLE);
        }
    }

    private void updateArrowVisibility() {
        // Both arrows are reset first; with a single page both end up invisible, since index 0 is
        // also the last index.
        preButton.setVisibility(View.VISIBLE);
        nextButton.setVisibility(View.VISIBLE);
        if (pageSwitcher.getCurrentItem() == 0) {
            preButton.setVisibility(View.INVISIBLE);
        }
        if (pageSwitcher.getCurrentItem() == graffitiAssistant.getPageCount() - 1) {
            nextButton.setVisibility(View.INVISIBLE);
        }
    }

    private void showQuestionDetails() {
        // The popup is created once and reused for later requests.
        if (questionDetailsPopup == null) {
            questionDetailsPopup = new QuestionDetailsPopupView(getContext());
        }
        HomeWorkCorrectEntity entity = getEntity(pageSwitcher.getCurrentItem());
        if (entity != null) {
            questionDetailsPopup.requestQuestion(entity.question.getQuestionId(),
                    findView(R.id.cl_title),
                    correctListEntity.getHw_type_code(),
                    bankId,
                    correctListEntity.getTeaid());
        }
    }

    private void updateToolBarForResource(HomeWorkCorrectEntity entity) {
        // Stops any audio from the previous page before binding the new resource.
        AudioPlayManager.INSTANCE.release();
        // Resource types 2 and 8 get the drawing toolbar, and revoke is enabled only if the
        // current paint view already holds strokes.
        if (entity.resource.getResType() == 2
                || entity.resource.getResType() == 8) {
            toolBarView.setVisibility(View.VISIBLE);
            audioPlayView.setVisibility(View.GONE);
            toolBarView.setMark(true);
            toolBarView.setRevokeEnabled(!graffitiAssistant.getCurrentView().getPaintView().isPaintEmpty());
        } else if (entity.resource.getResType() == 3
                || entity.resource.getResType() == 9) {
            toolBarView.setVisibility(View.GONE);
            audioPlayView.setVisibility(View.VISIBLE);
            toolBarView.setMark(false);
            audioPlayView.bindAudio(ApiUrls.withHost(entity.resource.getUrl()),
                    entity.resource.getDuration() * 1000);
            audioPlayView.togglePlay();
        }
        // A state of 1 turns marking off even for image resources, overriding the earlier branch.
        if (entity.question.getStuCorrectState() == 1) {
            toolBarView.setMark(false);
        }
    }

    private void updateTitleAndScore(HomeWorkCorrectEntity entity) {
        titleView.setText(entity.question.getTitle());
        // Scores appear only when correct_state is 2. An empty score shows "0分"; otherwise the
        // string is parsed as a float and reformatted to one decimal, so "8" becomes "8.0分". A
        // non-numeric score would make Float.valueOf throw NumberFormatException.
        if (correctListEntity.getCorrect_state() == 2) {
            String scoreStr = "0分";
            if (!TextUtils.isEmpty(entity.question.getStuScore())) {
                scoreStr = String.format("%s分",
                        String.format(Locale.CHINA, "%.1f", Float.valueOf(entity.question.getStuScore())));
            }
            if (isLandscape) {
                rightStudentScoreView.setVisibility(View.VISIBLE);
                SpanUtils spanUtils = SpanUtils.with(rightStudentScoreView);
                spanUtils.append("得分：");
                spanUtils.setForegroundColor(Color.parseColor("#666666"));
                spanUtils.setFontSize(ResourceExtKt.getDimenPixelSize(R.dimen.sp_13));
                spanUtils.append(scoreStr);
                spanUtils.create();
            } else {
                studentScoreView.setVisibility(View.VISIBLE);
                SpanUtils spanUtils = SpanUtils.with(studentScoreView);
                spanUtils.append("得分：");
                spanUtils.setForegroundColor(Color.parseColor("#666666"));
                spanUtils.setFontSize(ResourceExtKt.getDimenPixelSize(R.dimen.sp_13));
                spanUtils.append(scoreStr);
                spanUtils.create();
            }
        } else {
            studentScoreView.setVisibility(View.GONE);
        }
        // The order reads as sort over count, for example "（2/3）" for the second of three
        // resources of one question.
        if (isLandscape && correctListEntity.getCorrect_state() == 2) {
            rightStuOrderView.setVisibility(View.VISIBLE);
            rightStuOrderView.setText(String.format("（%s/%s）",
                    entity.resource.getResSort(), entity.resource.getResCount()));
        } else {
            stuOrderView.setText(String.format("（%s/%s）",
                    entity.resource.getResSort(), entity.resource.getResCount()));
        }
    }

    private void setKeyboardEntity(HomeWorkCorrectEntity keyboardEntity) {
        // Hands the current entity to the keyboard view.
        keyBoardView.setEntity(keyboardEntity);
    }

    /**
     * Rotates the current page and applies the stored angle to the view. Traced: 0 gives 90, 90
     * gives 180, 180 gives 270, 270 gives 360, and 360 gives 90 again, since 360/90 % 4 is 0.
     */
    @Override
    public void onRotate() {
        GraffitiPage page = graffitiAssistant.getPage(pageSwitcher.getCurrentItem());
        if (page == null) {
            return;
        }
        // Advance by a quarter turn, wrapping after four steps
        page.setRotation((page.getRotation() / 90.0F % 4.0F + 1.0F) * 90.0F);
        graffitiAssistant.getCurrentView().setRotate(page.getRotation());
    }

    @Override
    public void onClearPaint() {
        // Clears every stroke on the current paint view.
        graffitiAssistant.getCurrentView().getPaintView().clearAll();
    }

    /**
     * Only ever enables revoke; state 3 with strokes present turns it on, and nothing here turns
     * it off.
     */
    private void onPaintStateChanged(int state, float x, float y) {
        if (state == 3 && !graffitiAssistant.getCurrentView().getPaintView().isPaintEmpty()) {
            toolBarView.setRevokeEnabled(true);
        }
    }

    /**
     * Refreshes every part of the screen for the new index; the toolbar update releases and may
     * rebind audio, so it runs on each page change.
     */
    private void onPageChanged(SlideSwitcher.Page pageView, int newPage) {
        HomeWorkCorrectEntity entity = getEntity(newPage);
        if (entity == null) {
            return;
        }
        updateTitleAndScore(entity);
        updateArrowVisibility();
        updateMarkIcons(entity);
        updateToolBarForResource(entity);
        updateKeyboard(entity);
    }

    @Nullable
    private HomeWorkCorrectEntity getEntity(int index) {
        if (entities != null && index >= 0 && index < entities.size()) {
            return entities.get(index);
        }
        return null;
    }

    /**
     * A state of 1 hides the keyboard; in landscape the whole right keyboard container is hidden
     * instead of the keyboard view.
     */
    private void updateKeyboard(HomeWorkCorrectEntity entity) {
        if (entity.question.getStuCorrectState() == 1) {
            if (isLandscape) {
                rightKeyboardLayout.setVisibility(View.GONE);
            } else {
                keyBoardView.setVisibility(View.GONE);
            }
        } else {
            if (isLandscape) {
                rightKeyboardLayout.setVisibility(View.VISIBLE);
            } else {
                keyBoardView.setVisibility(View.VISIBLE);
            }
            // Posted so the entity is set on a later pass of the UI loop, after the visibility
            // change has been applied.
            keyBoardView.post(() -> setKeyboardEntity(entity));
        }
    }

    private void finishPage() {
        finish();
    }

    /**
     * The saved list is not used; the method advances by one page, or closes the screen when
     * already on the last page.
     */
    private void goNextPage(List list) {
        if (pageSwitcher.getCurrentItem() < graffitiAssistant.getPageCount() - 1) {
            pageSwitcher.setCurrentItem(pageSwitcher.getCurrentItem() + 1);
        } else {
            finishPage();
        }
    }

    /**
     * Captures the index, page and entity at call time, so the save still targets the page that
     * was current when it started.
     */
    private Observable<List<HomeWorkCorrectEntity>> buildSaveObservable(boolean isClickCorrected) {
        int index = pageSwitcher.getCurrentItem();
        GraffitiPage page = graffitiAssistant.getPage(index);
        HomeWorkCorrectEntity entity = getEntity(index);
        if (page == null || entity == null) {
            return Observable.error(new Throwable("获取页面信息失败"));
        }

        Observable<String> stringRxSingle;
        // Only a page with strokes produces a bitmap; otherwise an empty string flows straight to
        // the submit step.
        if (!page.getPaths().isEmpty()) {
            Bitmap bitmap = graffitiAssistant.getCurrentView().getPaintBitmap();
            if (bitmap == null) {
                return Observable.error(new Throwable("保存失败"));
            }
            // Compression and upload run on the io scheduler, then control returns to the main
            // thread before the page and view are updated with the uploaded key.
            stringRxSingle = Observable.just(bitmap)
                    .observeOn(Schedulers.io())
                    .flatMap(this::compressBitmap)
                    .flatMap(s -> uploadToOss(entity, s))
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(s -> applyCorrectedImage(page, entity, s));
        } else {
            stringRxSingle = Observable.just("");
        }

        // The uploaded key is not used by the submit step; it has already been written into the
        // entity by applyCorrectedImage.
        return stringRxSingle
                .flatMap(s -> submitPageCorrections(isClickCorrected, index, s))
                .doOnNext(list -> updateSavedEntities(list));
    }

    private void updateSavedEntities(List<HomeWorkCorrectEntity> list) {
        // Runs once per submitted entity, so an empty list leaves isCorrectionSaved and all flags
        // untouched. State 99 is written to each saved question.
        for (HomeWorkCorrectEntity entity : list) {
            isCorrectionSaved = true;
            entity.setNeedSave(false);
            entity.question.setStuCorrectState(99);
        }
    }

    /**
     * Writes the bitmap as a full-quality JPEG into a time-named file under the external cache
     * dir's Correct folder, then compresses it with Luban and returns the path of its first output
     * file. Runs on the io thread, where luban.get may throw IOException.
     */
    private ObservableSource<String> compressBitmap(Bitmap bitmap) throws IOException {
        String destPath = getContext().getExternalCacheDir() + "/Correct/" + System.currentTimeMillis() + ".jpg";
        if (FileUtils.createOrExists(destPath) && BitmapUtils.saveBitmap(bitmap, destPath, Bitmap.CompressFormat.JPEG, 100, true)) {
            Luban.Builder luban = Luban.with(getContext());
            luban.load(destPath);
            return Observable.just(luban.get().get(0).getAbsolutePath());
        }
        return Observable.error(new Throwable("保存失败"));
    }

    private ObservableSource<String> uploadToOss(HomeWorkCorrectEntity entity, String compressedPath) {
        String ossKey = "homework/check/" + TimeUtils.getNowString("yyyy/MM/dd") + "/" + correctListEntity.getId() + "/" + FileUtils.getFileName(entity.resource.getUrl());
        // Uploads synchronously on the io thread, then deletes the local compressed file and emits
        // the key.
        OssHelper.Companion.uploadSync(ossKey, compressedPath, "examplecorp");
        FileUtils.delete(compressedPath);
        return Observable.just(ossKey);
    }

    /**
     * Receives the key emitted by uploadToOss. Clearing the page's paths means the next save of
     * this page uploads only if new strokes are drawn.
     */
    private void applyCorrectedImage(GraffitiPage page, HomeWorkCorrectEntity entity, String compressedPath) {
        page.setSource(ApiUrls.withTimestamp(compressedPath));
        graffitiAssistant.getCurrentView().setImage(page.getImage());
        page.getPaths().clear();
        graffitiAssistant.getCurrentView().getPaintView().invalidate();
        // Once the URL differs from the original, buildBoards loads it through withTimestamp
        // instead of withHost.
        entity.resource.setUrl(compressedPath);
        entity.setNeedSave(true);
    }

    private ObservableSource<List<HomeWorkCorrectEntity>> submitPageCorrections(boolean isClickCorrected, int index, String ossKey) {
        // Submits only for a score-triggered save and only if some entity of the same question
        // still needs saving; otherwise an empty list is emitted, which still lets loadPage
        // advance.
        if (isClickCorrected && hasUnsavedInPage(index)) {
            return submitCorrections(getEntitiesForQuestion(index));
        }
        return Observable.just(new ArrayList<>());
    }

    /**
     * Groups by current question id, so every resource of one question, possibly spread over
     * several pages, is submitted together. Empty when the index is out of range.
     */
    private List<HomeWorkCorrectEntity> getEntitiesForQuestion(int index) {
        List<HomeWorkCorrectEntity> result = new ArrayList<>();
        HomeWorkCorrectEntity entity = getEntity(index);
        if (entity == null) {
            return result;
        }
        String questionId = entity.question.getCurrentQesId();
        for (HomeWorkCorrectEntity e : entities) {
            if (e.question.getCurrentQesId().equals(questionId)) {
                result.add(e);
            }
        }
        return result;
    }

    /**
     * True if any entity in the current question's group is flagged for saving.
     */
    private boolean hasUnsavedInPage(int index) {
        for (HomeWorkCorrectEntity e : getEntitiesForQuestion(index)) {
            if (e.isNeedSave()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onLazyInit() {
        super.onLazyInit();
        requestData();
    }

    private void requestData() {
        // Skips a second load while one is still running.
        if (dataDisposable != null && !dataDisposable.isDisposed()) {
            return;
        }
        RxHttpBuilder builder = RxHttpBuilder.get(ApiUrls.getStuMutualCorrectDataUrl());
        builder.addParam("shwId", correctListEntity.getId());
        dataDisposable = builder
                .asResponse2(HomeWorkCorrectResponse.DataBean.class)
                .compose(RxSchedulers.io())
                .compose(RxSchedulers.main())
                .doFinally(this::finishIfNoPages)
                .subscribe(this::onDataLoaded, e -> ToastUtils.showToast(e.getMessage()));
    }

    private void finishIfNoPages() {
        if (graffitiAssistant.getPageCount() == 0) {
            finish();
        }
    }

    private void onDataLoaded(HomeWorkCorrectResponse.DataBean bean) {
        // Entities are cleared before rebuilding, so a reload replaces the list instead of
        // appending.
        bankId = bean.getBankId();
        publishAnswer = bean.isPublishAnswer();
        entities.clear();
        for (BigQuesListBean bigBean : bean.getBigQuesList()) {
            // A photo big question yields one entity per student resource, using the big question
            // itself as the section.
            if (bigBean.getIsPhoto() == 1) {
                if (bigBean.getStuResList() != null) {
                    for (int i = 0; i < bigBean.getStuResList().size(); i++) {
                        StuResListBean stuResBean = bigBean.getStuResList().get(i);
                        stuResBean.setResSort(i + 1);
                        stuResBean.setResCount(bigBean.getStuResList().size());
                        entities.add(new HomeWorkCorrectEntity(new HomeWorkQuesSection(bigBean), stuResBean));
                    }
                }
                continue;
            }
            // Non-photo questions without small questions contribute nothing.
            if (bigBean.getSmallQuesList() == null) {
                continue;
            }
            int smallIndex = 0;
            for (SmallQuesListBean smallBean : bigBean.getSmallQuesList()) {
                // Small questions are numbered from 1 under the big title; for big title "3", the
                // second small question becomes "3-2", and if it has two resources they get sort 1
                // and 2 with count 2.
                smallIndex++;
                smallBean.setTitle(String.format("%s-%s", bigBean.getTitle(), smallIndex));
                smallBean.setBigId(bigBean.getBigId());
                if (smallBean.getStuResList() != null) {
                    for (int i = 0; i < smallBean.getStuResList().size(); i++) {
                        StuResListBean stuResBean = smallBean.getStuResList().get(i);
                        stuResBean.setResSort(i + 1);
                        stuResBean.setResCount(smallBean.getStuResList().size());
                        entities.add(new HomeWorkCorrectEntity(new HomeWorkQuesSection(smallBean), stuResBean));
                    }
                }
            }
        }
        // Rebuilds the boards from the new list so that pages keep matching entities by index.
        graffitiAssistant.setBoards(buildBoards(entities));
    }

    private List<GraffitiPage> buildBoards(List<HomeWorkCorrectEntity> entityList) {
        List<GraffitiPage> boards = new ArrayList<>();
        for (HomeWorkCorrectEntity entity : entityList) {
            GraffitiPage board = new GraffitiPage();
            // Image types 2 and 8 get a zoomable, non-drawable background. An unmarked resource
            // (state 0) or one still at its original URL goes through withHost; any other URL goes
            // through withTimestamp.
            if (entity.resource.getResType() == 2
                    || entity.resource.getResType() == 8) {
                boolean hasBackground = entity.question.getStuCorrectState() == 0
                        || entity.resource.getUrl().equals(entity.resource.getOriginalUrl());
                String url = hasBackground ? ApiUrls.withHost(entity.resource.getUrl())
                        : ApiUrls.withTimestamp(entity.resource.getUrl());
                board.setSource(url);
                board.setRotation(0);
                board.setAllowDraw(false);
                board.setCanZoom(true);
            } else if (entity.resource.getResType() == 3
                    || entity.resource.getResType() == 9) {
                board.setSource("");
                board.setBackgroundColor(Color.parseColor("#ffffff"));
            }
            boards.add(board);
        }
        return boards;
    }

    /**
     * Sends the homework id, the current user's id and real name, and the group serialized as
     * correctJson, then maps the response back to the submitted list so updateSavedEntities can
     * mark exactly those entities.
     */
    public Observable<List<HomeWorkCorrectEntity>> submitCorrections(List<HomeWorkCorrectEntity> data) {
        RxHttpBuilder builder = RxHttpBuilder.get(ApiUrls.getSaveCorrectResultUrl());
        builder.addParam("shwId", correctListEntity.getId());
        builder.addParam("userId", AppSession.getUser().getUserId());
        builder.addParam("realname", AppSession.getUser().getRealName());
        builder.addParam("correctJson", HomeWorkCorrectSubmitBean.createCorrectSubmitBean(data));
        return builder.asResponse2(Object.class)
                .compose(RxSchedulers.main())
                .map(o -> data);
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        // Stops audio when the fragment is hidden.
        AudioPlayManager.INSTANCE.release();
    }

    @Override
    public void onDestroy() {
        // Disposes pending load and save streams so their callbacks do not touch views after
        // destruction.
        if (dataDisposable != null) {
            dataDisposable.dispose();
        }
        if (saveDisposable != null) {
            saveDisposable.dispose();
        }
        super.onDestroy();
    }
}
