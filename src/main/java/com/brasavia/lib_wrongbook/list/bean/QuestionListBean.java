/*
 * Holds one wrong-book entry as received, with the raw question JSON in questionInfo, and turns
 * that JSON on demand into a typed model chosen by hw_type_code. Codes 101, 102 and 104 parse into
 * TiKuQuesModel, and code 103 parses into JYTiKuQuesModel. Both getters keep the parsed result in
 * the field so later calls reuse it, and setters can supply a model directly. getXBhtml builds
 * display HTML from the stored TiKuQuesModel, either the bare stem or a full block with knowledge
 * points, answers and explanations per sub-question. isXb and getXBhtml read the field rather than
 * the getter, so getTiKuQuesModel must run first on a freshly deserialized entry.
 */
package com.brasavia.lib_wrongbook.list.bean;

import android.text.TextUtils;

import com.brasavia.lib_wrongbook.analogy.model.TikuQuesTagIdsBean;
import com.brasavia.lib_wrongbook.review.bean.ReviewModel;
import com.drabelia.mkbase.utils.GsonUtil;

import java.util.List;

public class QuestionListBean {
    private String hw_type_code;
    private String stu_id;
    private String question_id;
    /**
     * Copied onto JYTiKuQuesModel by the list adapter; a value of 7 also makes getXBhtml wrap each
     * answer in $$.
     */
    private int dtTypeId;
    private int ismaster;
    private int errorCount;
    private int exerciseCount;
    private String subject_id;
    /**
     * Raw question JSON, parsed lazily by the two model getters according to hw_type_code.
     */
    private String questionInfo;
    private String subject_name;
    private String tea_id;
    private TiKuQuesModel tiKuQuesModel;
    private JYTiKuQuesModel jingYouTiKuQuesModel;

    private ReviewModel reviewModel;

    public int getDtTypeId() {
        return dtTypeId;
    }

    public int getErrorCount() {
        return errorCount;
    }

    public int getExerciseCount() {
        return exerciseCount;
    }

    public String getHw_type_code() {
        return hw_type_code;
    }

    public int getIsmaster() {
        return ismaster;
    }

    /**
     * Parses questionInfo only when no model is stored and the code is 103; for any other code it
     * returns whatever was set, possibly null.
     */
    public JYTiKuQuesModel getJingYouTiKuQuesModel() {
        if (jingYouTiKuQuesModel == null
                && TextUtils.equals("103", hw_type_code)) {
            jingYouTiKuQuesModel = GsonUtil.fromJson(
                    questionInfo,
                    JYTiKuQuesModel.class
            );
        }
        return jingYouTiKuQuesModel;
    }

    public String getQuestionInfo() {
        return questionInfo;
    }

    public String getQuestion_id() {
        return question_id;
    }

    public ReviewModel getReviewModel() {
        return reviewModel;
    }

    public String getStu_id() {
        return stu_id;
    }

    public String getSubject_id() {
        return subject_id;
    }

    public String getSubject_name() {
        return subject_name;
    }

    public String getTea_id() {
        return tea_id;
    }

    /**
     * Always empty for entries of this list.
     */
    public String getWork_id() {
        return "";
    }

    /**
     * Parses for codes 101, 102 and 104 when no model is stored; the result is kept in the field
     * so later calls, isXb and getXBhtml see it.
     */
    public TiKuQuesModel getTiKuQuesModel() {
        if (tiKuQuesModel == null
                && (TextUtils.equals("101", hw_type_code)
                || TextUtils.equals("102", hw_type_code)
                || TextUtils.equals("104", hw_type_code))
        ) {
            tiKuQuesModel = GsonUtil.fromJson(
                    questionInfo,
                    TiKuQuesModel.class
            );
        }
        return tiKuQuesModel;
    }

    public String getXBhtml(boolean detailed) {
        // Returns empty when the model was never parsed or set, which is the case if
        // getTiKuQuesModel has not been called.
        if (tiKuQuesModel == null) {
            return "";
        }
        // Compact form: the stem with newlines removed and each underline tag holding only
        // whitespace turned into five underscores, e.g. <u>  </u> becomes _____.
        if (!detailed) {
            return tiKuQuesModel.getQ_html()
                    .replace("\n", "")
                    .replaceAll("<u>\\s*</u>", "_____");
        }

        StringBuilder tikuXbHtml = new StringBuilder();
        int index = 0;
        String questionHtml;
        // More than one sub-question marks a composite item whose shared stem lives in desc_html;
        // a single sub-question uses q_html directly.
        if (tiKuQuesModel.getQs().size() > 1) {
            // 组合题，大题用desc_html
            questionHtml = tiKuQuesModel.getDesc_html();
        } else {
            questionHtml = tiKuQuesModel.getQ_html();
        }

        // The stem goes in an article container; the auxiliary block after it gets one group of
        // tags, answer and explanation per sub-question.
        tikuXbHtml.append("<div class=\"ques-content\"><div class=\"article-container\">");
        tikuXbHtml.append(questionHtml);
        tikuXbHtml.append("</div></div><div class=\"auxiliary leaf-q\">");
        List<TiKuSmallQuesBean> mQuestions = tiKuQuesModel.getQs();
        for (TiKuSmallQuesBean bean : mQuestions) {
            if (tiKuQuesModel.getQs().size() > 1) {
                //多子题小题题序、小题题干
                tikuXbHtml.append("<div style=\"padding: 5px 18px;\">");
                // Numbers start at 1 and are shown only for composite items; e.g. two
                // sub-questions give 1. and 2., each followed by its own stem.
                tikuXbHtml.append(++index);
                tikuXbHtml.append(".</div>");
                tikuXbHtml.append("<div style=\"padding: 5px 18px;\">");
                tikuXbHtml.append(bean.getQ_html());
                tikuXbHtml.append("</div>");
            }
            //小题知识点
            tikuXbHtml.append("<div class=\"q_tags\"><div class=\"dt\">知识点：</div>");
            // Each tag name becomes its own dd entry; a null or empty tag list shows 略 instead.
            if (bean.getTag_ids() != null && bean.getTag_ids().size() > 0) {
                for (TikuQuesTagIdsBean id : bean.getTag_ids()) {
                    tikuXbHtml.append("<div class=\"dd\">");
                    tikuXbHtml.append(id.getName());
                    tikuXbHtml.append("</div>");
                }
            } else {
                tikuXbHtml.append("<div class=\"dd\">略</div>");
            }

            //小题答案
            tikuXbHtml.append("</div><div class=\"answer\"><div class=\"dt\">答案：</div>");
            // The q_tags div is closed by the leading </div> of the answer header just above, and
            // the exp header closes the answer div the same way; a null or empty answer list shows
            // 略.
            List<String> answers = bean.getAnsList();
            if (answers != null && answers.size() > 0) {
                for (String answerStr : answers) {
                    //dtTypeId 为 7 时答案通过$$包裹
                    if (dtTypeId == 7) {
                        // With dtTypeId 7 every answer is wrapped in $$, and continue skips the
                        // plain form.
                        tikuXbHtml.append("<div class=\"dd\">$$");
                        tikuXbHtml.append(answerStr);
                        tikuXbHtml.append("$$</div>");
                        continue;
                    }
                    tikuXbHtml.append("<div class=\"dd\">");
                    tikuXbHtml.append(answerStr);
                    tikuXbHtml.append("</div>");
                }
            } else {
                tikuXbHtml.append("<div class=\"dd\">略</div>");
            }
            //小题解析
            tikuXbHtml.append("</div><div class=\"exp\"><div class=\"dt\">解析：</div>");
            // 无解析时显示“略”
            if (TextUtils.isEmpty(bean.getExp())) {
                tikuXbHtml.append("<div class=\"dd\">略</div>");
            } else {
                tikuXbHtml.append("<div class=\"dd\">");
                tikuXbHtml.append(bean.getExp());
                tikuXbHtml.append("</div>");
            }

            // Closes this sub-question's exp div.
            tikuXbHtml.append("</div>");
        }
        // Closes the auxiliary block opened before the loop.
        tikuXbHtml.append("</div>");

        // Applies the same newline and empty-underline cleanup as the compact form, here to the
        // whole block.
        return tikuXbHtml.toString().replace("\n", "")
                .replaceAll("<u>\\s*</u>", "_____");
    }

    /**
     * Calls both getters, so it also triggers lazy parsing; it is true when the code matches
     * neither model or neither getter produced a model.
     */
    public boolean isEmpty() {
        return getTiKuQuesModel() == null && getJingYouTiKuQuesModel() == null;
    }

    /**
     * Reads the field, not the getter, so it stays false until getTiKuQuesModel has parsed or a
     * model was set, even for code 104.
     */
    public boolean isXb() {
        return tiKuQuesModel != null && TextUtils.equals("104", hw_type_code);
    }

    public void setDtTypeId(int dtTypeId) {
        this.dtTypeId = dtTypeId;
    }

    public void setErrorCount(int errorCount) {
        this.errorCount = errorCount;
    }

    public void setExerciseCount(int exerciseCount) {
        this.exerciseCount = exerciseCount;
    }

    public void setHw_type_code(String hw_type_code) {
        this.hw_type_code = hw_type_code;
    }

    public void setIsmaster(int ismaster) {
        this.ismaster = ismaster;
    }

    public void setJingYouTiKuQuesModel(JYTiKuQuesModel jingYouTiKuQuesModel) {
        this.jingYouTiKuQuesModel = jingYouTiKuQuesModel;
    }

    public void setQuestionInfo(String questionInfo) {
        this.questionInfo = questionInfo;
    }

    public void setQuestion_id(String question_id) {
        this.question_id = question_id;
    }

    public void setReviewModel(ReviewModel reviewModel) {
        this.reviewModel = reviewModel;
    }

    public void setStu_id(String stu_id) {
        this.stu_id = stu_id;
    }

    public void setSubject_id(String subject_id) {
        this.subject_id = subject_id;
    }

    public void setSubject_name(String subject_name) {
        this.subject_name = subject_name;
    }

    public void setTea_id(String tea_id) {
        this.tea_id = tea_id;
    }

    public void setTiKuQuesModel(TiKuQuesModel tiKuQuesModel) {
        this.tiKuQuesModel = tiKuQuesModel;
    }
}
