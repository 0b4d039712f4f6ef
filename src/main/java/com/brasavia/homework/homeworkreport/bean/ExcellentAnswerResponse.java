package com.brasavia.homework.homeworkreport.bean;

import com.brasavia.homework.homeworkreport.entity.ExcellentAnswerEntity;
import java.util.List;

/**
 * getWorkExcellentList 的数据：每道题一项，带这道题的优秀作答。
 */
public class ExcellentAnswerResponse {

    public static class DataBean {
        private String title;
        private String questionId;
        private String typeid;
        private List<ExcellentAnswerEntity> excellentList;

        public String getTitle() {
            return title;
        }

        public String getQuestionId() {
            return questionId;
        }

        public String getTypeid() {
            return typeid;
        }

        public List<ExcellentAnswerEntity> getExcellentList() {
            return excellentList;
        }
    }
}
