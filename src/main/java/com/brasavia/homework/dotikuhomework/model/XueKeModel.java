/*
 * Maps JSON from the XueKeModel source. The outer XkwTiKuQuesModel only wraps an id and the data
 * object, which holds everything the other models read. TikuWebObjQuesModel, TikuQuesQualityModel
 * and TikuQuesTagIdsModel read XkwTiKuDataModel directly.
 */
package com.brasavia.homework.dotikuhomework.model;

import java.util.List;

/**
 * 学科网题库（xkw）题目：接口每项为 XkwTiKuQuesModel，题目内容在其 data 里。
 */
public class XueKeModel {

    public static class XkwTiKuQuesModel {
        private String id;
        private XkwTiKuDataModel data;

        /**
         * Named getDataModel, not getData, but it returns the data field.
         */
        public XkwTiKuDataModel getDataModel() {
            return data;
        }
    }

    /**
     * quesBody 题干 html，options 选项，answer 答案，explanation 解析，kpoints 知识点。
     */
    public static class XkwTiKuDataModel {
        private String id;
        private String typeId;
        private String quesBody;
        private List<String> options;
        private String answer;
        private String explanation;
        /**
         * TikuQuesQualityModel reads this as the question's quality text.
         */
        private String difficulty;
        /**
         * TikuQuesTagIdsModel takes this list as its tag_ids, null included.
         */
        private List<TikuModel.TikuQuesTagIdsBean> kpoints;

        public String getId() {
            return id;
        }

        public String getTypeId() {
            return typeId;
        }

        public String getQuesBody() {
            // Only the body is defaulted to ""; the other getters return raw values, which may be
            // null.
            return quesBody == null ? "" : quesBody;
        }

        public List<String> getOptions() {
            return options;
        }

        public String getAnswer() {
            return answer;
        }

        public String getExplanation() {
            return explanation;
        }

        public String getDifficulty() {
            return difficulty;
        }

        public List<TikuModel.TikuQuesTagIdsBean> getKpoints() {
            return kpoints;
        }
    }
}
