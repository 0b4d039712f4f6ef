/*
 * Opens a one-field editor for a single fill-in answer and reports the edited answer back through
 * an RxJava Observable. startForResult launches this activity on subscription and turns its result
 * into at most one item followed by completion. initViews loads the passed answer into the edit
 * box. The confirm button writes the trimmed text and a formula flag into that same answer object,
 * then returns it together with two values copied from the launching intent.
 */
package com.brasavia.homework.dohomework.filleva;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.brasavia.common.view.CommonHeaderView;
import com.brasavia.homework.dohomework.filleva.bean.FillEvaStuAnswerBean;
import com.drabelia.mkbase.base.BaseActivity;
import com.drabelia.mkbase.launcher.ActivityLauncher;

import app.layout.IdRes2;
import app.layout.LayoutIds;

import io.reactivex.Observable;

/**
 * 填空作答：编辑一个空的答案。打开时带入这个空的答案（FILL_EVA_ANSWER），以及原样带回的小题 id
 * （FILL_EVA_SMALL_ID）和空的序号（FILL_EVA_BLANK_INDEX）；点确定时把改好的答案连同这两项放进结果返回，
 * 返回键不带结果。答案里有 LaTeX 命令（反斜杠）时记为含公式，交给网页显示。
 */
public class HomeWorkFillEvaActivity extends BaseActivity implements View.OnClickListener {
    private static final String KEY_ANSWER = "FILL_EVA_ANSWER";
    private static final String KEY_SMALL_ID = "FILL_EVA_SMALL_ID";
    private static final String KEY_BLANK_INDEX = "FILL_EVA_BLANK_INDEX";
    private static final String KEY_SUBJECT_ID = "FILL_EVA_SUBJECT_ID";

    private FillEvaStuAnswerBean.AnswerBean answerBean;
    private EditText answerEdit;

    /**
     * 打开编辑页，确定后发出改好的答案；不确定就返回时什么也不发，直接结束
     */
    public static Observable<FillEvaStuAnswerBean.AnswerBean> startForResult(Context context, FillEvaStuAnswerBean.AnswerBean answer, String subjectId) {
        // The launch happens inside create, so each subscription opens the editor again. The
        // context is cast to Activity, so it must be one.
        return Observable.create(emitter -> {
            Intent intent = new Intent(context, HomeWorkFillEvaActivity.class);
            intent.putExtra(KEY_ANSWER, answer);
            intent.putExtra(KEY_SUBJECT_ID, subjectId);
            ActivityLauncher.init((Activity) context).startActivityForResult(intent, (resultCode, data) -> {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    FillEvaStuAnswerBean.AnswerBean result = data.getParcelableExtra(KEY_ANSWER);
                    if (result != null) {
                        emitter.onNext(result);
                    }
                }
                // Back, cancel or a result without an answer still completes the stream, so
                // subscribers see an empty completion rather than an error.
                emitter.onComplete();
            });
        });
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.activity_home_work_fill_eva;
    }

    @Override
    protected void initViews() {
        answerBean = getIntent().getParcelableExtra(KEY_ANSWER);
        // A missing extra gets a blank answer, so confirming still has an object to fill.
        if (answerBean == null) {
            answerBean = new FillEvaStuAnswerBean.AnswerBean();
        }
        CommonHeaderView headerView = findViewById(IdRes2.mHeaderView);
        headerView.setListener(this);
        answerEdit = findViewById(IdRes2.et_answer);
        if (answerBean.getStuAnswer() != null) {
            answerEdit.setText(answerBean.getStuAnswer());
            // Puts the cursor after the existing text.
            answerEdit.setSelection(answerEdit.length());
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == IdRes2.iv_back) {
            finish();
        } else if (v.getId() == IdRes2.tv_right) {
            String text = answerEdit.getText().toString().trim();
            answerBean.setStuAnswer(text);
            // Any backslash marks a formula: text containing \frac gives true, while 1/2 or an
            // empty answer gives false.
            answerBean.setContainFormula(!TextUtils.isEmpty(text) && text.contains("\\"));
            Intent data = new Intent();
            data.putExtra(KEY_ANSWER, answerBean);
            // Extras absent from the launching intent come back as null and 0.
            data.putExtra(KEY_SMALL_ID, getIntent().getStringExtra(KEY_SMALL_ID));
            data.putExtra(KEY_BLANK_INDEX, getIntent().getIntExtra(KEY_BLANK_INDEX, 0));
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
