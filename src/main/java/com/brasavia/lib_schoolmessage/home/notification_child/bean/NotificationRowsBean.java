/*
 * Holds one notification row as plain fields with no logic. Every field has one getter and one
 * setter that read or write it unchanged. Until a setter runs, the int and long fields read 0 and
 * the String fields read null. All field names are snake_case except rowNum, so code that reads or
 * writes fields by name must use these exact spellings.
 */
package com.brasavia.lib_schoolmessage.home.notification_child.bean;

public class NotificationRowsBean {
    /**
     * id, notice_id and message_id are three separate identifiers of different types: int, String
     * and int. Nothing in this class links them, so a caller must pick the one it needs.
     */
    private int id;
    private String user_id;
    private int service_type;
    private String ext_parameters;
    private int user_type;
    private String title;
    private String body;
    /**
     * gmt_create is the only long field, and its setter stores the value with no unit conversion.
     */
    private long gmt_create;
    private String app_type;
    /**
     * is_read is an int, not a boolean, so callers compare it to a number. It reads 0 until set.
     */
    private int is_read;
    private String notice_id;
    /**
     * read_count and is_read_count are separate counters, each with its own getter and setter.
     * Setting one leaves the other untouched.
     */
    private int read_count;
    private int is_read_count;
    /**
     * rowNum is the only field not in snake_case.
     */
    private int rowNum;
    private String tea_id;
    private String tea_avatar;
    private int message_id;

    public String getApp_type() {
        return app_type;
    }

    public String getBody() {
        return body;
    }

    public String getExt_parameters() {
        return ext_parameters;
    }

    public long getGmt_create() {
        return gmt_create;
    }

    public int getId() {
        return id;
    }

    public int getIs_read() {
        return is_read;
    }


    public String getNotice_id() {
        return notice_id;
    }

    public int getRead_count() {
        return read_count;
    }

    public int getRowNum() {
        return rowNum;
    }

    public int getService_type() {
        return service_type;
    }


    public String getTitle() {
        return title;
    }

    public String getUser_id() {
        return user_id;
    }

    public int getUser_type() {
        return user_type;
    }


    public void setApp_type(String app_type) {
        this.app_type = app_type;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setExt_parameters(String ext_parameters) {
        this.ext_parameters = ext_parameters;
    }

    public void setGmt_create(long gmt_create) {
        this.gmt_create = gmt_create;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIs_read(int is_read) {
        this.is_read = is_read;
    }

    public void setNotice_id(String notice_id) {
        this.notice_id = notice_id;
    }

    public void setRead_count(int read_count) {
        this.read_count = read_count;
    }


    public void setRowNum(int rowNum) {
        this.rowNum = rowNum;
    }

    public void setService_type(int service_type) {
        this.service_type = service_type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setUser_type(int user_type) {
        this.user_type = user_type;
    }


    public String getTea_id() {
        return tea_id;
    }

    public String getTea_avatar() {
        return tea_avatar;
    }

    public int getIs_read_count() {
        return is_read_count;
    }

    public void setIs_read_count(int is_read_count) {
        this.is_read_count = is_read_count;
    }

    public void setTea_id(String tea_id) {
        this.tea_id = tea_id;
    }

    public void setTea_avatar(String tea_avatar) {
        this.tea_avatar = tea_avatar;
    }

    public void setMessage_id(int message_id) {
        this.message_id = message_id;
    }

    public int getMessage_id() {
        return message_id;
    }
}
