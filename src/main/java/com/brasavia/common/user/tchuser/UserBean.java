/*
 * Plain mutable holder for the signed-in user, one getter and setter per field with no checks: the
 * strings start as null and user_type starts at 0 until something sets them.
 */
package com.brasavia.common.user.tchuser;

/**
 * 当前用户信息。与 UserInfoModel.UserInfoBean 同名字段，可经 Gson 互转。
 */
public class UserBean {
    /**
     * Field names, underscores included, are what a name-matching converter pairs with the
     * same-named fields of the other model, so renaming a field here silently drops that value in
     * conversion.
     */
    private String id;
    private String user_name;
    private String realname;
    /**
     * As a primitive, an unset user_type reads as 0, which cannot be told apart from an explicit
     * 0.
     */
    private int user_type;
    private String schoolid;
    private String subjectid;
    private String phase;
    private String token;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public int getUser_type() {
        return user_type;
    }

    public void setUser_type(int user_type) {
        this.user_type = user_type;
    }

    public String getSchoolid() {
        return schoolid;
    }

    public void setSchoolid(String schoolid) {
        this.schoolid = schoolid;
    }

    public String getSubjectid() {
        return subjectid;
    }

    public void setSubjectid(String subjectid) {
        this.subjectid = subjectid;
    }

    public String getPhase() {
        return phase;
    }

    public void setPhase(String phase) {
        this.phase = phase;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
