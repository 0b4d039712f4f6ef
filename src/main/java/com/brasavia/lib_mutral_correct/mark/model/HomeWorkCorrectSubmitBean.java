/*
 * Turns a list of correction entities into the JSON body that submits one question's correction.
 * The first entity's question section supplies the id, score, right/wrong flag, revise state and
 * evaluate state, and each entity adds one resource entry. The result always holds exactly one
 * big-question entry. For a big question the resources sit directly on that entry. For any other
 * question they sit on one small-question entry keyed by the current question id. The nested bean
 * classes give the object shape passed to GsonUtil.toJson.
 */
package com.brasavia.lib_mutral_correct.mark.model;

import com.drabelia.mkbase.utils.GsonUtil;
import com.drabelia.mkbase.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeWorkCorrectSubmitBean {
    private List<BigQuesBean> ques;

    /**
     * Returns "" for a null or empty list. Only the first entity's question section is read, so
     * the remaining entities add nothing but their resources.
     */
    public static String createCorrectSubmitBean(List<HomeWorkCorrectEntity> list) {
        if (list != null && !list.isEmpty()) {
            HomeWorkQuesSection section = list.get(0).question;
            HomeWorkCorrectSubmitBean bean = new HomeWorkCorrectSubmitBean();
            BigQuesBean bigBean = new HomeWorkCorrectSubmitBean.BigQuesBean();
            bigBean.setMainid(section.getBigQesId());
            bigBean.setIscorrect(1);
            bigBean.setScore(section.getStuScore());
            // isright is 1 only when the two score strings parse to the same float. For example,
            // "5" and "5.0" both become 5.0f and give 1, while "4.5" against "5" gives 0, and so
            // does a non-numeric score.
            bigBean.setIsright(equalsFloat(section.getStuScore(), section.getTotalScore()) ? 1 : 0);
            bigBean.setIsrevise(section.getReviseState());
            bigBean.setEvastate(section.getEvaluateState());
            List<HomeWorkCorrectSubmitBean.SourcesBean> sourcesBeanList = new ArrayList();

            // One source entry per entity, in list order; equal resources are not merged.
            for(HomeWorkCorrectEntity resource : list) {
                SourcesBean sourceBean = new SourcesBean();
                sourceBean.setResId(resource.resource.getResId());
                sourceBean.setResType(resource.resource.getResType());
                sourceBean.setSource(resource.resource.getUrl());
                sourceBean.setDuration(resource.resource.getDuration());
                sourcesBeanList.add(sourceBean);
            }

            // The branch decides where the shared source list goes and overrides the iscorrect
            // value set above.
            if (section.isBigQues()) {
                bigBean.setIscorrect(1);
                bigBean.setSources(sourcesBeanList);
            } else {
                // For a small question, the big entry is marked 0. Its score and state values are
                // copied onto the single small entry, which also carries the sources.
                bigBean.setIscorrect(0);
                SmallQuesBean smallBean = new SmallQuesBean();
                smallBean.setOpid(section.getCurrentQesId());
                smallBean.setIscorrect(0);
                smallBean.setScore(section.getStuScore());
                smallBean.setIsright(equalsFloat(section.getStuScore(), section.getTotalScore()) ? 1 : 0);
                smallBean.setIsrevise(section.getReviseState());
                smallBean.setEvastate(section.getEvaluateState());
                smallBean.setSources(sourcesBeanList);
                List<SmallQuesBean> smallQuesBeanList = new ArrayList();
                smallQuesBeanList.add(smallBean);
                bigBean.setSmallques(smallQuesBeanList);
            }

            List<BigQuesBean> bigQuesBeanList = new ArrayList();
            bigQuesBeanList.add(bigBean);
            bean.setQues(bigQuesBeanList);
            // The body is logged and then returned as the request payload.
            String body = GsonUtil.toJson(bean);
            LogUtils.log("HomeWorkCorrectSubmitBean", body);
            return body;
        } else {
            return "";
        }
    }

    /**
     * Compares two numeric strings by value, not by text. A NumberFormatException from either
     * parse gives false instead of propagating.
     */
    private static boolean equalsFloat(String s1, String s2) {
        try {
            float f1 = Float.valueOf(s1);
            float f2 = Float.valueOf(s2);
            return f1 == f2;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public List<BigQuesBean> getQues() {
        return this.ques;
    }

    public void setQues(List<BigQuesBean> ques) {
        this.ques = ques;
    }

    /**
     * The top-level question entry. In the shown builder, either smallques or sources is filled,
     * and the other stays null.
     */
    public static class BigQuesBean {
        private String mainid;
        /**
         * iscorrect, isright and isrevise are int flags. The builder writes 1 or 0 for iscorrect
         * and isright.
         */
        private int iscorrect;
        private String score;
        private int isright;
        private int isrevise;
        private int evastate;
        private List<SmallQuesBean> smallques;
        private List<SourcesBean> sources;

        public int getEvastate() {
            return this.evastate;
        }

        public int getIscorrect() {
            return this.iscorrect;
        }

        public int getIsrevise() {
            return this.isrevise;
        }

        public int getIsright() {
            return this.isright;
        }

        public String getMainid() {
            return this.mainid;
        }

        public String getScore() {
            return this.score;
        }

        public List<SmallQuesBean> getSmallques() {
            return this.smallques;
        }

        public List<SourcesBean> getSources() {
            return this.sources;
        }

        public void setEvastate(int evastate) {
            this.evastate = evastate;
        }

        public void setIscorrect(int iscorrect) {
            this.iscorrect = iscorrect;
        }

        public void setIsrevise(int isrevise) {
            this.isrevise = isrevise;
        }

        public void setIsright(int isright) {
            this.isright = isright;
        }

        public void setMainid(String mainid) {
            this.mainid = mainid;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public void setSmallques(List<SmallQuesBean> smallques) {
            this.smallques = smallques;
        }

        public void setSources(List<SourcesBean> sources) {
            this.sources = sources;
        }
    }

    /**
     * A sub-question entry. opid takes the current question id, and the remaining fields mirror
     * the big entry.
     */
    public static class SmallQuesBean {
        private String opid;
        private int iscorrect;
        private String score;
        private int isright;
        private int isrevise;
        private int evastate;
        private List<SourcesBean> sources;

        public int getEvastate() {
            return this.evastate;
        }

        public int getIscorrect() {
            return this.iscorrect;
        }

        public int getIsrevise() {
            return this.isrevise;
        }

        public int getIsright() {
            return this.isright;
        }

        public String getOpid() {
            return this.opid;
        }

        public String getScore() {
            return this.score;
        }

        public List<SourcesBean> getSources() {
            return this.sources;
        }

        public void setEvastate(int evastate) {
            this.evastate = evastate;
        }

        public void setIscorrect(int iscorrect) {
            this.iscorrect = iscorrect;
        }

        public void setIsrevise(int isrevise) {
            this.isrevise = isrevise;
        }

        public void setIsright(int isright) {
            this.isright = isright;
        }

        public void setOpid(String opid) {
            this.opid = opid;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public void setSources(List<SourcesBean> sources) {
            this.sources = sources;
        }
    }

    /**
     * One uploaded resource. source holds the resource URL, and duration is copied from the
     * resource unchanged.
     */
    public static class SourcesBean {
        private String resId;
        private int resType;
        private String source;
        private int duration;

        public int getDuration() {
            return this.duration;
        }

        public String getResId() {
            return this.resId;
        }

        public int getResType() {
            return this.resType;
        }

        public String getSource() {
            return this.source;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public void setResId(String resId) {
            this.resId = resId;
        }

        public void setResType(int resType) {
            this.resType = resType;
        }

        public void setSource(String source) {
            this.source = source;
        }
    }
}
