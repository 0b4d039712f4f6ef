package com.brasavia.lib_wrongbook.analogy.response;

import com.brasavia.lib_wrongbook.list.bean.TiKuQuesModel;

/**
 * 题库（17）题目详情
 */
public class TiKuQuesModelResponse {

    /**
     * 接口 data 中的题目
     */
    public static class DataContentBean extends TiKuQuesModel {
    }
}
