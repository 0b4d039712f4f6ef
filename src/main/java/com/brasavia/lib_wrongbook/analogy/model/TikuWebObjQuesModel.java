/*
 * Flattens one objective question into the fields a question web page reads: stem, type id,
 * options, answer, analysis, the student's answer and a publish flag. One constructor fills it
 * from a TiKuQuesModel sub-question and the other from a JYTiKuQuesModel. Both turn answer lists
 * into one comma-joined string and store the flag as the text "1" or "0". After construction, only
 * stem and stuAnswer can change.
 */
package com.brasavia.lib_wrongbook.analogy.model;

import com.brasavia.lib_wrongbook.list.bean.JYTiKuQuesModel;
import com.brasavia.lib_wrongbook.list.bean.TiKuQuesModel;
import com.brasavia.lib_wrongbook.list.bean.TiKuSmallQuesBean;

import java.util.List;

/**
 * 交给题目网页（tikuweb）显示的一道客观题：题干、题型、选项、学生答案，
 * 公布（提交）后网页显示答案与解析。
 */
public class TikuWebObjQuesModel {
    private String stem;
    private String typeId;
    private List<String> options;
    private String answer;
    private String analysis;
    private String stuAnswer;
    private String isPublish;

    /**
     * 题库题的一个小题
     */
    public TikuWebObjQuesModel(TiKuQuesModel ques, TiKuSmallQuesBean smallQues, String stuAnswer, boolean submit) {
        this.stem = smallQues.getQ_html();
        // A null parent question only leaves typeId empty. smallQues itself must not be null,
        // because its getters are called without a check.
        this.typeId = ques == null ? "" : String.valueOf(ques.getTypeid());
        this.options = smallQues.getOpts_htmls();
        List<String> ansList = smallQues.getAnsList();
        // A present answer list wins, so ["A","C"] becomes "A,C". Otherwise the single getAns
        // value is turned into its string form.
        this.answer = ansList != null ? join(ansList) : String.valueOf(smallQues.getAns());
        this.analysis = smallQues.getExp();
        this.stuAnswer = stuAnswer;
        this.isPublish = submit ? "1" : "0";
    }

    /**
     * 菁优题：题干为 Content，题型取自题目
     */
    public TikuWebObjQuesModel(String stuAnswer, JYTiKuQuesModel model, boolean publish) {
        this.stem = model.getContent();
        this.typeId = String.valueOf(model.getTypeId());
        this.options = model.Options;
        // A null Answers gives an empty answer through join. Options and Analyse are taken as they
        // are.
        this.answer = join(model.Answers);
        this.analysis = model.Analyse;
        this.stuAnswer = stuAnswer;
        this.isPublish = publish ? "1" : "0";
    }

    /**
     * Joins with a bare comma and no spaces, so ["A","B"] gives "A,B". A null list or an empty
     * list both give an empty string.
     */
    private static String join(List<String> list) {
        return list == null ? "" : String.join(",", list);
    }

    public String getStem() {
        return stem;
    }

    public void setStem(String stem) {
        this.stem = stem;
    }

    public String getAnswer() {
        return answer;
    }

    public String getStuAnswer() {
        return stuAnswer;
    }

    public void setStuAnswer(String stuAnswer) {
        this.stuAnswer = stuAnswer;
    }
}
