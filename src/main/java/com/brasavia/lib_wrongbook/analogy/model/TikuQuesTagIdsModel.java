/*
 * Holds the tag list of a question or of a sub-question as one object. Each constructor keeps
 * whatever list the source's getTag_ids returns.
 */
package com.brasavia.lib_wrongbook.analogy.model;

import com.brasavia.lib_wrongbook.list.bean.TiKuQuesModel;
import com.brasavia.lib_wrongbook.list.bean.TiKuSmallQuesBean;

import java.util.List;

/**
 * 交给题目网页显示的知识点
 */
public class TikuQuesTagIdsModel {
    private List<TikuQuesTagIdsBean> tag_ids;

    public TikuQuesTagIdsModel(TiKuQuesModel model) {
        this.tag_ids = model.getTag_ids();
    }

    public TikuQuesTagIdsModel(TiKuSmallQuesBean model) {
        this.tag_ids = model.getTag_ids();
    }
}
