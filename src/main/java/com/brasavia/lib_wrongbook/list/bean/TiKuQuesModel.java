package com.brasavia.lib_wrongbook.list.bean;

import com.brasavia.lib_wrongbook.analogy.model.TikuQuesTagIdsBean;
import java.util.List;

/**
 * 题库（17）题目：大题题干、小题、知识点
 */
public class TiKuQuesModel {
    private String id;
    private int typeid;
    private String typename;
    private String desc_html;
    private String q_html;
    private String html;
    private String score;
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

    public String getScore() {
        return score;
    }

    public List<TiKuSmallQuesBean> getQs() {
        return qs;
    }

    public List<TikuQuesTagIdsBean> getTag_ids() {
        return tag_ids;
    }
}
