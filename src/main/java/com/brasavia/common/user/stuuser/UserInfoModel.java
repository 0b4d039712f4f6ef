/*
 * Models a student's login reply together with locally attached credentials, user details and
 * debug settings, all kept as one object. The top-level code, msg, responsetime and data follow
 * the reply, while loginUserInfoBean, userDetailModel and debugModel are attached later through
 * setters. Within this class, every write to the credential password passes through DesHexCipher,
 * and reads pass back through it.
 */
package com.brasavia.common.user.stuuser;

import com.brasavia.common.config.environment.DebugModel;
import com.brasavia.common.utils.DesHexCipher;

/**
 * 学生用户信息：登录接口的应答（code/msg/responsetime/data），加上本地补充的登录凭据、用户详情与调试配置。
 * 整个对象以 JSON 形式存到本地和桌面的 ContentProvider，所以字段名就是 JSON 名。
 */
public class UserInfoModel {

    /**
     * code and msg are kept as given; no method here interprets them.
     */
    private int code;
    private String msg;
    private long responsetime;
    /**
     * The user record, which stays null until assigned.
     */
    private UserInfoBean data;

    /** 是否处于登录状态 */
    public boolean isLogin;

    /**
     * These are local additions beside the reply fields, each null until its setter runs.
     */
    private LoginUserInfoBean loginUserInfoBean;
    private UserDetailModel userDetailModel;
    private DebugModel debugModel;
    /** Kept as the server or the launcher wrote it; nothing here reads inside it. */
    private Object userYQModel;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public long getResponsetime() {
        return responsetime;
    }

    public void setResponsetime(long responsetime) {
        this.responsetime = responsetime;
    }

    public UserInfoBean getData() {
        return data;
    }

    public void setData(UserInfoBean data) {
        this.data = data;
    }

    public LoginUserInfoBean getLoginUserInfoBean() {
        return loginUserInfoBean;
    }

    public void setLoginUserInfoBean(LoginUserInfoBean loginUserInfoBean) {
        this.loginUserInfoBean = loginUserInfoBean;
    }

    public UserDetailModel getUserDetailModel() {
        return userDetailModel;
    }

    public void setUserDetailModel(UserDetailModel userDetailModel) {
        this.userDetailModel = userDetailModel;
    }

    public DebugModel getDebugModel() {
        return debugModel;
    }

    public void setDebugModel(DebugModel debugModel) {
        this.debugModel = debugModel;
    }

    /**
     * Exposed read-only, since this class has no setter for userYQModel.
     */
    public Object getUserYQModel() {
        return userYQModel;
    }

    /**
     * 登录凭据。密码以 DES 十六进制密文保存（这份 JSON 会写进别的应用的 ContentProvider），
     * 用 {@link #initNewPassword(String)} 写入，{@link #getReallyPassword()} 取回明文。
     */
    public static class LoginUserInfoBean {
        /**
         * The public credential fields are read and written directly; only password is private,
         * behind the encrypting setter and the decrypting getter.
         */
        public String TokenID;
        public String userId;
        public String tgt;
        public String loginName;
        public String username;
        public boolean isRememberPassword;
        private String password;

        /**
         * Leaves every field at its default, with password null, which getReallyPassword turns
         * into an empty string.
         */
        public LoginUserInfoBean() {
        }

        public LoginUserInfoBean(String username, String password) {
            this.username = username;
            // Stores the DesHexCipher output for the argument rather than the argument itself.
            initNewPassword(password);
        }

        /** 保存新密码（加密后存储） */
        public void initNewPassword(String newPassword) {
            // A null password stays null; any other value goes through encryptToHexQuietly and its
            // result is kept.
            this.password = newPassword == null ? null : new DesHexCipher().encryptToHexQuietly(newPassword);
        }

        /** 明文密码；没有保存过密码时为空串 */
        public String getReallyPassword() {
            // Both null and an empty stored value skip decryption and give "", so callers need no
            // null check.
            if (password == null || password.isEmpty()) {
                return "";
            }
            // A fresh DesHexCipher decrypts on each call, and its result is returned unchanged.
            return new DesHexCipher().decryptHexQuietly(password);
        }
    }

    /** 用户详情接口（getUserInfo）的应答 */
    public static class UserDetailModel {
        /**
         * These are the reply fields for the details call; only data has a setter here, and the
         * others are read-only.
         */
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

        public void setData(DataBean data) {
            this.data = data;
        }

        /**
         * Holds classId and adminClassName, both plain get/set and null by default.
         */
        public static class DataBean {
            private String classId;
            private String adminClassName;

            public String getClassId() {
                return classId;
            }

            public void setClassId(String classId) {
                this.classId = classId;
            }

            public String getAdminClassName() {
                return adminClassName;
            }

            public void setAdminClassName(String adminClassName) {
                this.adminClassName = adminClassName;
            }
        }
    }

    /** 登录接口返回的用户信息 */
    public static class UserInfoBean {
        /**
         * Getters and setters follow the snake_case field names as written, such as getUser_name
         * and getSchool_name.
         */
        private String id;
        private String user_name;
        private String realname;
        private String mobile;
        /**
         * user_type is an int defaulting to 0; every other field is a String defaulting to null.
         */
        private int user_type;
        private String schoolid;
        private String school_name;
        private String phase;
        private String subjectid;
        private String avatar;
        /**
         * This token and TokenID in LoginUserInfoBean are separate fields, and nothing in this
         * file copies one into the other.
         */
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

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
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

        public String getSchool_name() {
            return school_name;
        }

        public void setSchool_name(String school_name) {
            this.school_name = school_name;
        }

        public String getPhase() {
            return phase;
        }

        public void setPhase(String phase) {
            this.phase = phase;
        }

        public String getSubjectid() {
            return subjectid;
        }

        public void setSubjectid(String subjectid) {
            this.subjectid = subjectid;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }
    }
}
