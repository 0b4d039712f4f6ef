/*
 * Holds one JY question as parsed data. It mixes private fields, read through getters, with
 * capitalised public fields that other classes read directly.
 */
package com.brasavia.lib_wrongbook.list.bean;

import com.brasavia.lib_wrongbook.analogy.model.TikuQuesTagIdsBean;
import java.util.List;

/**
 * 菁优题目
 */
public class JYTiKuQuesModel {
    private String id;
    private int typeId;
    private int cate;
    private String cateName;
    private String content;
    /**
     * These public fields have no getters. For example, TikuWebObjQuesModel joins Answers with
     * commas and takes Options and Analyse as they are.
     */
    public List<String> Options;
    public List<String> Answers;
    public String Score;
    public String Analyse;
    public String Points;
    public String Method;
    public String Discuss;
    private List<TikuQuesTagIdsBean> tag_ids;
    private String degree;

    public String getId() {
        return id;
    }

    public int getTypeId() {
        return typeId;
    }

    /**
     * Lets a caller replace the type after parsing, which changes the typeId that
     * TikuWebObjQuesModel later sends to the page.
     */
    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public String getContent() {
        return content;
    }

    public String getScore() {
        return Score;
    }

    public List<TikuQuesTagIdsBean> getTag_ids() {
        return tag_ids;
    }
}
