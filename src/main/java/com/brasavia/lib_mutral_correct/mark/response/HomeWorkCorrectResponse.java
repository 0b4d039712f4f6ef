/*
 * Only the nested DataBean carries content: the bank id, whether answers are published, and the
 * list of big questions.
 */
package com.brasavia.lib_mutral_correct.mark.response;

import com.brasavia.lib_mutral_correct.mark.model.BigQuesListBean;

import java.util.List;

/**
 * getStuMutualCorrectData 的应答
 */
public class HomeWorkCorrectResponse {

    public static class DataBean {
        private String bankId;
        private boolean publishAnswer;
        private List<BigQuesListBean> bigQuesList;

        public String getBankId() { return bankId; }
        public boolean isPublishAnswer() { return publishAnswer; }
        /**
         * The list is returned as held and is null when never filled.
         */
        public List<BigQuesListBean> getBigQuesList() { return bigQuesList; }
    }
}
