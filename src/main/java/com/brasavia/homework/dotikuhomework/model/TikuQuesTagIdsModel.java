/*
 * Gathers knowledge points, and where the source has them, resource links, point-linked resources
 * and point text, from any of the four question models into one shape for the question page.
 * Fields a source lacks stay null.
 */
package com.brasavia.homework.dotikuhomework.model;

import java.util.List;

/**
 * 交给题目网页显示的知识点与关联资源（TikuModel.TiKuQuesModel 的 url、ggbInfo）。
 */
public class TikuQuesTagIdsModel {
    private List<TikuModel.TikuQuesTagIdsBean> tag_ids;
    private List<TikuModel.TiKuQuesModel.UrlBean> url;
    private List<TikuModel.TiKuQuesModel.ResInfo> ggbInfo;
    private String points;

    public TikuQuesTagIdsModel(TikuModel.TiKuQuesModel model) {
        // getTag_ids and getUrl cannot return null here, but ggbInfo may be null.
        this.tag_ids = model.getTag_ids();
        this.url = model.getUrl();
        this.ggbInfo = model.getGgbInfo();
    }

    public TikuQuesTagIdsModel(TikuModel.TiKuSmallQuesBean model) {
        this.tag_ids = model.getTag_ids();
    }

    public TikuQuesTagIdsModel(JYTikuModel.JYTiKuQuesModel model) {
        this.tag_ids = model.getTag_ids();
        this.points = model.getPoints();
    }

    public TikuQuesTagIdsModel(XueKeModel.XkwTiKuDataModel model) {
        this.tag_ids = model.getKpoints();
    }
}
