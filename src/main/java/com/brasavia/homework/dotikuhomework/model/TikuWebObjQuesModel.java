/*
 * Flattens one question from any source into the stem, type, options, answer, analysis and student
 * answer that the question page shows. Each constructor fills the fields from one source.
 * isPublish is the string "1" or "0" taken from a boolean, and list answers are joined with
 * commas. After construction only the stem, the student answer and the publish flag can change.
 */
package com.brasavia.homework.dotikuhomework.model;

import com.brasavia.homework.dohomework.model.HomeWorkSmallQuesBean;

import java.util.List;

/**
 * 交给题目网页（tikuweb）显示的一道题：题干和学生答案，是否公布答案。
 * 客观题另带题型 typeId（8 单选、1 多选、2 判断、7 填空）、选项，公布后显示的答案与解析。
 */
public class TikuWebObjQuesModel {
    private String stem;
    private String stuAnswer;
    private String isPublish;
    private String typeId;
    private List<String> options;
    private String answer;
    private String analysis;

    /**
     * 菁优题：题干为 content，选项与答案取自题目
     */
    public TikuWebObjQuesModel(HomeWorkSmallQuesBean quesBean, JYTikuModel.JYTiKuQuesModel model, boolean publish) {
        this.stem = model.getContent();
        this.options = model.getOptions();
        this.answer = join(model.getAnswers());
        this.analysis = model.getAnalyse();
        this.isPublish = publish ? "1" : "0";
        // With no small-question bean, the type comes from the question's cate and stuAnswer stays
        // null.
        if (quesBean != null) {
            this.typeId = quesBean.getTypeId();
            this.stuAnswer = quesBean.getStuAnswer();
        } else {
            this.typeId = String.valueOf(model.getCate());
        }
    }

    /**
     * 题库小题：题干为 html；html 已含选项（预览）时不另给选项
     */
    public TikuWebObjQuesModel(HomeWorkSmallQuesBean quesBean, String html, TikuModel.TiKuSmallQuesBean smallQues, boolean publish, boolean htmlWithOptions) {
        this.stem = html;
        this.typeId = quesBean.getTypeId();
        this.stuAnswer = quesBean.getStuAnswer();
        // When the html already holds the options, options stays null.
        if (!htmlWithOptions) {
            this.options = smallQues.getOpts_htmls();
        }
        this.answer = smallQues.getAnsText();
        this.analysis = smallQues.getExp();
        this.isPublish = publish ? "1" : "0";
    }

    /**
     * 学科网题：子题（subItem）只给选项，题干由大题显示
     */
    public TikuWebObjQuesModel(HomeWorkSmallQuesBean quesBean, XueKeModel.XkwTiKuDataModel model, boolean publish, boolean subItem) {
        // Otherwise getQuesBody gives "" for a missing body, so the stem is never null here.
        this.stem = subItem ? "" : model.getQuesBody();
        this.typeId = quesBean.getTypeId();
        this.stuAnswer = quesBean.getStuAnswer();
        this.options = model.getOptions();
        this.answer = model.getAnswer();
        this.analysis = model.getExplanation();
        this.isPublish = publish ? "1" : "0";
    }

    /**
     * 相似题的一个小题；提交后显示答案与解析
     */
    public TikuWebObjQuesModel(TikuSimilar.TiKuSimilarQuesItemModel item, TikuModel.TiKuSmallQuesBean smallQues, String stuAnswer, boolean submit) {
        this.stem = smallQues.getQ_html();
        // The type comes from the item through getTypeid's fallback, because the small question
        // has no type of its own.
        this.typeId = String.valueOf(item.getTypeid());
        this.options = smallQues.getOpts_htmls();
        this.answer = smallQues.getAnsText();
        this.analysis = smallQues.getExp();
        this.stuAnswer = stuAnswer;
        this.isPublish = submit ? "1" : "0";
    }

    /**
     * 菁优相似题；提交后显示答案与解析
     */
    public TikuWebObjQuesModel(boolean objQues, String stuAnswer, JYTikuModel.JYTiKuQuesModel model, boolean submit) {
        this.stem = model.getContent();
        // Non-objective items get the fixed type "6" instead of cate.
        this.typeId = objQues ? String.valueOf(model.getCate()) : "6";
        this.options = model.getOptions();
        this.answer = join(model.getAnswers());
        this.analysis = model.getAnalyse();
        this.stuAnswer = stuAnswer;
        this.isPublish = submit ? "1" : "0";
    }

    private static String join(List<String> list) {
        // null and an empty list both give "", and ["A","B"] gives "A,B".
        if (list == null) {
            return "";
        }
        return String.join(",", list);
    }

    public String getStuAnswer() {
        return stuAnswer;
    }

    public void setStuAnswer(String stuAnswer) {
        this.stuAnswer = stuAnswer;
    }

    public void setStem(String stem) {
        this.stem = stem;
    }

    public void setIsPublish(String isPublish) {
        this.isPublish = isPublish;
    }
}
