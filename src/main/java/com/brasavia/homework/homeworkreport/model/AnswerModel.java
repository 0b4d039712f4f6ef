package com.brasavia.homework.homeworkreport.model;

import com.brasavia.homework.dohomework.model.HomeWorkBigQuesBean;
import com.brasavia.homework.dohomework.model.HomeWorkInfoBean;
import com.brasavia.homework.dohomework.model.HomeWorkSmallQuesBean;

/**
 * 报告答题详情的一行：大题（标题行）或小题，连同作业信息。
 */
public class AnswerModel {
    public HomeWorkInfoBean mWorkInfo;
    public HomeWorkBigQuesBean mHomeWorkBigQuesBean;
    public HomeWorkSmallQuesBean mHomeWorkSmallQuesBean;

    public AnswerModel(HomeWorkInfoBean workInfo, HomeWorkBigQuesBean bigQuesBean) {
        this.mWorkInfo = workInfo;
        this.mHomeWorkBigQuesBean = bigQuesBean;
    }

    public AnswerModel(HomeWorkInfoBean workInfo, HomeWorkSmallQuesBean smallQuesBean) {
        this.mWorkInfo = workInfo;
        this.mHomeWorkSmallQuesBean = smallQuesBean;
    }
}
