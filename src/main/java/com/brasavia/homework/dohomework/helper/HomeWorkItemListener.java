package com.brasavia.homework.dohomework.helper;

import com.brasavia.homework.dohomework.filleva.bean.FillEvaStuAnswerBean;
import com.brasavia.homework.dohomework.model.HomeWorkAnswerResBean;
import com.brasavia.homework.dohomework.model.HomeWorkSmallQuesBean;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

/**
 * 题目列表（做作业、题库作业、报告、相似题）把作答操作交给页面处理
 */
public interface HomeWorkItemListener {

    /**
     * 图片或音频答案列表里的条目被点击（包括末尾的“+”按钮）
     */
    void onAddImageClick(BaseQuickAdapter adapter, List<HomeWorkAnswerResBean> imgsList, int position);

    /**
     * 答案有改动，需要保存
     */
    void onSaveAnswer();

    /**
     * 判断题作答，position 1 为“对”，2 为“错”
     */
    void onItemJudgeClick(HomeWorkSmallQuesBean smallQuesBean, int position);

    /**
     * 单选题点了第 position 个选项
     */
    void onItemSingleChoiceClick(HomeWorkSmallQuesBean smallQuesBean, int position);

    /**
     * 多选题点了第 position 个选项
     */
    void onItemMultipleChoiceClick(HomeWorkSmallQuesBean smallQuesBean, int position);

    /**
     * 填空题的第 index 个空被点击或填写
     */
    void onItemFillEvaClick(BaseQuickAdapter adapter, FillEvaStuAnswerBean.AnswerBean answerBean, String smallId, int index);
}
