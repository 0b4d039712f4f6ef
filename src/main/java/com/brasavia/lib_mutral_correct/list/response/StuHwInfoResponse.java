/*
 * Holds the reply's fields and exposes them through getters only. Nothing here parses end_time or
 * checks code; that is left to whoever reads the object.
 */
package com.brasavia.lib_mutral_correct.list.response;

/**
 * getStuHwInfo 的应答：code 为 1 时 data 是这份学生作业，responsetime 是服务器时间（毫秒）。
 */
public class StuHwInfoResponse {
    private int code;
    private String msg;
    private long responsetime;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public long getResponsetime() {
        return responsetime;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * 学生作业：截止时间 end_time（yyyy-MM-dd HH:mm:ss），issubmit 1 为已提交
     */
    public static class DataBean {
        private String end_time;
        private int issubmit;

        public String getEnd_time() {
            return end_time;
        }

        /**
         * An unset value reads as 0, which is not the submitted value 1.
         */
        public int getIssubmit() {
            return issubmit;
        }
    }
}
