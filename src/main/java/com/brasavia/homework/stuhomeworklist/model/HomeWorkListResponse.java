/*
 * Holds one page reply: code, msg and responsetime as public fields, and the rows under
 * getData().getRows(). Nothing here sets data or rows.
 */
package com.brasavia.homework.stuhomeworklist.model;

import java.util.List;

/**
 * 作业列表（含历史作业）的应答，data.rows 为一页作业。
 */
public class HomeWorkListResponse {
    public int code;
    public String msg;
    public long responsetime;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<HomeWorkListBean> rows;

        public List<HomeWorkListBean> getRows() {
            return rows;
        }
    }
}
