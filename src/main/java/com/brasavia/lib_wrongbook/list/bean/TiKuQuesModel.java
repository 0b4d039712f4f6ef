/*
 * Models one question-bank question: the parent with its type, stems and score, its sub-questions
 * in qs, and its tags. getRealHtml picks the stem to show and passes it first through
 * TikuAnalogyUtils.fixColumnClasses, then through cleanFormulaHtml. setHtml and setTag_ids let
 * callers replace those parts after parsing.
 */
package com.brasavia.lib_wrongbook.list.bean;

import android.text.TextUtils;

import com.brasavia.lib_wrongbook.analogy.TikuAnalogyUtils;
import com.brasavia.lib_wrongbook.analogy.model.TikuQuesTagIdsBean;
import java.util.List;

/**
 * 题库（17）题目：大题题干、小题、知识点
 */
public class TiKuQuesModel {
    private String id;
    /**
     * Kept as an int, so TikuWebObjQuesModel sends it to the page as its decimal string.
     */
    private int typeid;
    private String typename;
    private String desc_html;
    private String q_html;
    private String html;
    private String score;
    /**
     * Sub-questions; each TiKuSmallQuesBean here can be given to the TikuWebObjQuesModel
     * constructor along with this parent.
     */
    private List<TiKuSmallQuesBean> qs;
    private List<TikuQuesTagIdsBean> tag_ids;

    public String getId() {
        return id;
    }

    public int getTypeid() {
        return typeid;
    }

    public String getTypename() {
        return typename;
    }

    public String getDesc_html() {
        return desc_html;
    }

    public String getQ_html() {
        return q_html;
    }

    public String getHtml() {
        return html;
    }

    public void setHtml(String html) {
        this.html = html;
    }

    /**
     * 显示用的题干：没有 html 时用 q_html；栅格选项排成一列，去掉公式标记
     */
    public String getRealHtml() {
        // TextUtils.isEmpty treats null and "" alike. So with html "" and q_html "<p>x</p>", the
        // q_html text is the one that gets cleaned.
        String real = TextUtils.isEmpty(html) ? q_html : html;
        return TikuAnalogyUtils.cleanFormulaHtml(TikuAnalogyUtils.fixColumnClasses(real));
    }

    public String getScore() {
        return score;
    }

    public List<TiKuSmallQuesBean> getQs() {
        return qs;
    }

    public List<TikuQuesTagIdsBean> getTag_ids() {
        return tag_ids;
    }

    public void setTag_ids(List<TikuQuesTagIdsBean> tag_ids) {
        this.tag_ids = tag_ids;
    }
}
