/*
 * Maps the question bank's JSON. A TiKuQuesModel holds its small questions, knowledge points and
 * resource links, and the response wrappers nest it one or two levels deep. Many getters hide
 * missing values: several string getters return "" and the list getters create an empty ArrayList
 * and keep it in the field, so callers can iterate or append without null checks. getGgbInfo does
 * not do this and may return null. TikuQuesTagIdsModel, TikuQuesQualityModel, TikuWebObjQuesModel
 * and TikuSimilar read these objects to build what the question page shows.
 */
package com.brasavia.homework.dotikuhomework.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 题库（17question）题目的数据结构：大题 TiKuQuesModel，小题 TiKuSmallQuesBean，知识点 TikuQuesTagIdsBean，
 * 以及接口返回的包装 TiKuQuesModelResponse。字段名与接口 JSON 一致。
 */
public class TikuModel {

    /**
     * 一道题：q_html 为不含答案的题目，html 为含答案解析的完整题目，qs 为小题。
     */
    public static class TiKuQuesModel {
        private String id;
        /**
         * Type code; TikuSimilar falls back to it when the similar item's own typeid is 0.
         */
        private int typeid;
        private String typename;
        private String desc_html;
        private String q_html;
        private String html;
        private String score;
        private String quality;
        private List<TiKuSmallQuesBean> qs;
        private List<TikuQuesTagIdsBean> tag_ids;
        /**
         * Resource links; each UrlBean's resInfo can be attached later through setResInfo.
         */
        private List<UrlBean> url;
        /**
         * Unlike the other lists, its getter returns null when absent, and TikuQuesTagIdsModel
         * passes that value on unchanged.
         */
        private List<ResInfo> ggbInfo;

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
            return desc_html == null ? "" : desc_html;
        }

        public void setDesc_html(String desc_html) {
            this.desc_html = desc_html;
        }

        public String getQ_html() {
            return q_html == null ? "" : q_html;
        }

        public void setQ_html(String q_html) {
            this.q_html = q_html;
        }

        public String getHtml() {
            return html == null ? "" : html;
        }

        public void setHtml(String html) {
            this.html = html;
        }

        public String getScore() {
            return score;
        }

        public String getQuality() {
            return quality;
        }

        public List<TiKuSmallQuesBean> getQs() {
            // The empty list is stored in the field rather than returned fresh, so anything a
            // caller adds to it stays on this question.
            if (qs == null) {
                qs = new ArrayList<>();
            }
            return qs;
        }

        /**
         * Same lazy empty list as getQs; setTag_ids can later replace it, including with null.
         */
        public List<TikuQuesTagIdsBean> getTag_ids() {
            if (tag_ids == null) {
                tag_ids = new ArrayList<>();
            }
            return tag_ids;
        }

        public void setTag_ids(List<TikuQuesTagIdsBean> tag_ids) {
            this.tag_ids = tag_ids;
        }

        public List<UrlBean> getUrl() {
            if (url == null) {
                url = new ArrayList<>();
            }
            return url;
        }

        public List<ResInfo> getGgbInfo() {
            return ggbInfo;
        }

        public void setGgbInfo(List<ResInfo> ggbInfo) {
            this.ggbInfo = ggbInfo;
        }

        /**
         * 题目关联的资源（微课、课件等），resInfo 为按 resourceId 查到的资源标题信息。
         */
        public static class UrlBean {
            private String resourceId;
            private String url;
            private TitleInfo resInfo;

            public String getResourceId() {
                // Empty string instead of null, so the id can be compared or joined without a
                // check.
                return resourceId == null ? "" : resourceId;
            }

            public String getUrl() {
                return url;
            }

            public TitleInfo getResInfo() {
                return resInfo;
            }

            public void setResInfo(TitleInfo resInfo) {
                this.resInfo = resInfo;
            }
        }

        /**
         * 资源文件信息（getResourceFileListByIds 返回）。
         */
        public static class TitleInfo {
            /**
             * Only id and title have getters; the other fields are carried inside the object along
             * with it.
             */
            private String id;
            private String title;
            private String fileUrl;
            private String fileType;
            private String convertState;
            private String resultUrl;
            private String imgUrl;
            private int imgCount;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }
        }

        /**
         * 知识点关联的资源（listRes 返回）。
         */
        public static class ResInfo {
            /**
             * No getters; the whole object is passed on as is through TikuQuesTagIdsModel.
             */
            private String pointId;
            private String title;
            private String url;
        }
    }

    /**
     * 小题：q_html 题目，opts_htmls 选项，ans 答案（字符串或字符串列表），exp 解析。
     */
    public static class TiKuSmallQuesBean {
        private String q_html;
        private List<String> opts_htmls;
        /**
         * Typed Object because the JSON gives either a single value or an array; getAnsText turns
         * both into text.
         */
        private Object ans;
        private String exp;
        private String score;
        private String quality;
        private List<TikuQuesTagIdsBean> tag_ids;

        public String getQ_html() {
            return q_html == null ? "" : q_html;
        }

        public void setQ_html(String q_html) {
            this.q_html = q_html;
        }

        public List<String> getOpts_htmls() {
            if (opts_htmls == null) {
                opts_htmls = new ArrayList<>();
            }
            return opts_htmls;
        }

        public Object getAns() {
            return ans;
        }

        /**
         * 答案文本：列表答案（多空、多选）用逗号连接。
         */
        public String getAnsText() {
            // List case: ["A","C"] gives "A,C" and ["A"] gives "A"; a null item is appended as
            // "null", so ["A",null] gives "A,null".
            if (ans instanceof List) {
                StringBuilder builder = new StringBuilder();
                for (Object item : (List<?>) ans) {
                    // The comma goes before every item except the first, so there is no leading or
                    // trailing separator.
                    if (builder.length() > 0) {
                        builder.append(",");
                    }
                    builder.append(item);
                }
                return builder.toString();
            }
            // A bare string or number goes through String.valueOf, and a missing answer gives "".
            return ans == null ? "" : String.valueOf(ans);
        }

        public String getExp() {
            return exp == null ? "" : exp;
        }

        public String getScore() {
            // A missing score reads as "0" instead of "" or null, so it always holds text.
            return score == null ? "0" : score;
        }

        public String getQuality() {
            return quality;
        }

        public void setQuality(String quality) {
            this.quality = quality;
        }

        public List<TikuQuesTagIdsBean> getTag_ids() {
            if (tag_ids == null) {
                tag_ids = new ArrayList<>();
            }
            return tag_ids;
        }

        public void setTag_ids(List<TikuQuesTagIdsBean> tag_ids) {
            this.tag_ids = tag_ids;
        }
    }

    /**
     * 知识点
     */
    public static class TikuQuesTagIdsBean {
        private String id;
        private String name;

        public String getId() {
            // Empty string for a missing id.
            return id == null ? "" : id;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * 接口返回的包装：列表接口每项为 DataBean，单题接口为 DataContentBean。
     */
    public static class TiKuQuesModelResponse {

        /**
         * Item of a list response; its id sits beside the question, not inside it.
         */
        public static class DataBean {
            private String id;
            private TiKuQuesModel data;

            public TiKuQuesModel getData() {
                return data;
            }
        }

        public static class DataContentBean {
            /**
             * Single-question response: getData().getData() reaches the question.
             */
            private DataBean data;

            public DataBean getData() {
                return data;
            }
        }
    }
}
