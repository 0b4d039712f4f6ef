/*
 * Pairs a question id with its difficulty text, read from whichever of the four question models is
 * at hand: quality, degree or difficulty.
 */
package com.brasavia.homework.dotikuhomework.model;

/**
 * 题目的质量（难度）信息，随题目一起保存。
 */
public class TikuQuesQualityModel {
    private String id;
    private String quality;

    public TikuQuesQualityModel(TikuModel.TiKuQuesModel model) {
        this.id = model.getId();
        this.quality = model.getQuality();
    }

    public TikuQuesQualityModel(TikuModel.TiKuSmallQuesBean model) {
        // Small questions carry no id, so id stays null here.
        this.quality = model.getQuality();
    }

    public TikuQuesQualityModel(JYTikuModel.JYTiKuQuesModel model) {
        this.id = model.getId();
        this.quality = model.getDegree();
    }

    public TikuQuesQualityModel(XueKeModel.XkwTiKuDataModel model) {
        this.id = model.getId();
        this.quality = model.getDifficulty();
    }
}
