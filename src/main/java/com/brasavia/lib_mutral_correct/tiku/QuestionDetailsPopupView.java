/*
 * A popup that fetches a question through TikuQuestionCache and renders it in a
 * TitleDetailsWebView placed inside a scroll view. requestQuestion starts the load. On success,
 * showQuestion hands the content to the web view and then shows the popup at the anchor. The
 * single subscription field acts as the in-flight guard. A new request is dropped while it is
 * live, and dismissal disposes it, scrolls back to the top and pauses audio playing in the page.
 */
package com.brasavia.lib_mutral_correct.tiku;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ScrollView;
import android.widget.Toast;

import com.brasavia.lib_mutral_correct.DimenRes2;
import com.brasavia.lib_mutral_correct.IdRes2;
import com.brasavia.lib_mutral_correct.LayoutRes2;
import com.brasavia.lib_mutral_correct.tiku.model.ITikuQuestion;
import com.brasavia.lib_mutral_correct.tiku.model.JYTiKuQuesModel;
import com.brasavia.lib_mutral_correct.tiku.model.SubjectQuesModel;
import com.brasavia.lib_mutral_correct.tiku.model.TiKuQuesModel;
import com.drabelia.mkbase.ext.ResourceExtKt;

import app.user.session.AppSession;

import io.reactivex.disposables.Disposable;

import razerdp.basepopup.BasePopupWindow;

public class QuestionDetailsPopupView extends BasePopupWindow {
    private Disposable subscription;
    private TitleDetailsWebView webView;
    private ScrollView scrollView;

    public QuestionDetailsPopupView(Context context) {
        super(context);
        setPopupGravity(81);
        // Both views are looked up by id in the layout that onCreateContentView inflates.
        this.webView = (TitleDetailsWebView)findViewById(IdRes2.tw_tiku_webbiew);
        this.scrollView = (ScrollView)findViewById(IdRes2.sv_container);
        setMaxHeight(ResourceExtKt.getDimenPixelSize(DimenRes2.dp_311));
        setBackgroundColor(855638016);
        setAlignBackground(true);
        // Disposing on dismiss stops a late result from calling showQuestion and reopening the
        // popup. Resetting the scroll makes the next question start at the top.
        setOnDismissListener(new BasePopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                QuestionDetailsPopupView.this.scrollView.scrollTo(0, 0);
                if (QuestionDetailsPopupView.this.subscription != null && !QuestionDetailsPopupView.this.subscription.isDisposed()) {
                    QuestionDetailsPopupView.this.subscription.dispose();
                }

                if (QuestionDetailsPopupView.this.webView != null) {
                    QuestionDetailsPopupView.this.webView.pauseAudio();
                }

            }
        });
    }

    /**
     * The content is loaded before the popup appears, so the web view already holds the new
     * question when it becomes visible.
     */
    private void showQuestion(View anchor, ITikuQuestion question) {
        this.loadQuestion(question);
        showPopupWindow(anchor);
    }

    /**
     * Dispatches on the concrete question type; a type matching none of the three branches leaves
     * the web view unchanged. Plain tiku HTML is escaped with escapeForJs because reLoadWebView
     * places it inside a single-quoted JavaScript string, and answers are always requested.
     */
    private void loadQuestion(ITikuQuestion question) {
        if (question instanceof TiKuQuesModel) {
            TiKuQuesModel m = (TiKuQuesModel)question;
            this.webView.reLoadWebView(TikuQuestionCache.escapeForJs(m.getHtml()), m.getTikuQuesTagIds(), true);
        } else if (question instanceof JYTiKuQuesModel) {
            JYTiKuQuesModel jyModel = (JYTiKuQuesModel)question;
            this.webView.reLoadJingYouWeb(jyModel.createWebObject());
        } else if (question instanceof SubjectQuesModel) {
            SubjectQuesModel subjectModel = (SubjectQuesModel)question;
            this.webView.reLoadSubjectWeb(subjectModel.createHtmlModelStr(true));
        }

    }

    /**
     * A null or empty questionId does nothing. A load failure is logged and reported with a toast
     * built from the anchor's context, and the popup stays hidden.
     */
    public void requestQuestion(String questionId, View anchor, String questionType, String classId, String sourceType) {
        // Ignore the request while a previous one is still running
        boolean bDisposed = this.subscription == null || this.subscription.isDisposed();
        if (!bDisposed) {
            return;
        }

        if (!TextUtils.isEmpty(questionId)) {
            // The user id comes from the current session. Keeping the returned Disposable is what
            // lets both the guard above and the dismiss listener see the request.
            this.subscription = TikuQuestionCache.loadQuestion(questionId, questionType, AppSession.getCurrentUser().getUserId(), classId, sourceType).subscribe((question) ->
            {
                this.showQuestion(anchor, question);
            }, (error) ->
            {
                Log.e("QuestionDetailsPopup", "Failed to load question " + questionId, error);
                Toast.makeText(anchor.getContext(), "题目加载失败", Toast.LENGTH_SHORT).show();
            });
        }

    }

    @Override
    public View onCreateContentView() {
        return createPopupById(LayoutRes2.item_home_work_question_details_popup);
    }
}
