/*
 * Holds one user's login state together with summaries of the user's game roles in the nested
 * RolesDTO. String and list getters substitute empty values for null. Several checks derive
 * booleans from stored values: isGuest and isRegister test an int flag for exactly 1, and
 * isLogined tests for a non-empty token.
 */
package com.sdk.game.sdk.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户对象
 */
public class UserModel {
    private String token;
    private String account; // 账号
    private String password; // 密码
    /**
     * Only the value 1 counts as registered in isRegister; any other value, including the default
     * 0, reads as not registered.
     */
    private int is_signup;// 是否有账号注册
    /**
     * Same convention as is_signup: isGuest is true only when this is 1.
     */
    private int tourist; // 是否是游客
    private int loginType;
    /**
     * days is read and written only through getRetainDay and setRetainDay, whose names differ from
     * the field's.
     */
    private int days;
    private boolean deleted = false;
    private boolean recoverable = false;
    /**
     * May stay null; getRoles hides this by returning an empty list.
     */
    private List<RolesDTO> roles; // 角色列表

    public UserModel() {
    }

    /**
     * Sets only the token, so the new object counts as logged in when the token is non-empty while
     * every flag keeps its default.
     */
    public UserModel(String token) {
        this.token = token;
    }

    public String getAccount() {
        return account == null ? "" : account;
    }

    /**
     * Returns the account name, so it is empty rather than null when no account is set.
     */
    public String getDisplayName() {
        return getAccount();
    }

    public int getIs_signup() {
        return is_signup;
    }

    public int getLoginType() {
        return loginType;
    }

    public String getPassword() {
        return password == null ? "" : password;
    }

    public int getRetainDay() {
        return days;
    }

    /**
     * When roles is null, a fresh empty ArrayList is returned on each call and not stored, so
     * adding to it does not change this model; use setRoles to attach a list.
     */
    public List<RolesDTO> getRoles() {
        return roles == null ? new ArrayList<>() : roles;
    }

    public String getToken() {
        return token == null ? "" : token;
    }

    public int getTourist() {
        return tourist;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public boolean isGuest() {
        return tourist == 1;
    }

    /**
     * A null token and "" both give false, because getToken maps null to ""; a token of any single
     * character makes this true.
     */
    public boolean isLogined() {
        return getToken().length() > 0;
    }

    public boolean isRecoverable() {
        return recoverable;
    }

    public boolean isRegister() {
        return is_signup == 1;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public void setIs_signup(int is_signup) {
        this.is_signup = is_signup;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setRecoverable(boolean recoverable) {
        this.recoverable = recoverable;
    }

    public void setRetainDay(int retain_day) {
        this.days = retain_day;
    }

    public void setRoles(List<RolesDTO> roles) {
        this.roles = roles;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setTourist(int tourist) {
        this.tourist = tourist;
    }

    @Override
    public String toString() {
        return "UserModel{" +
                "token='" + token + '\'' +
                ", account='" + account + '\'' +
                ", password='" + password + '\'' +
                ", guest=" + is_signup +
                ", loginType=" + loginType +
                ", retain_day=" + days +
                ", deleted=" + deleted +
                ", recoverable=" + recoverable +
                ", roles=" + roles +
                '}';
    }

    /**
     * Unlike the outer class, these getters return the raw values, so gender, level, power and
     * both names can be null, and unboxing a null Integer getter result into an int throws
     * NullPointerException.
     */
    public static class RolesDTO {
        private Integer gender;
        private Integer level; // 等级
        private Integer power; // 战力
        private String role_name; // 角色名称
        private String server_name; // 所属服务器

        public Integer getGender() {
            return gender;
        }

        public Integer getLevel() {
            return level;
        }

        public Integer getPower() {
            return power;
        }

        public String getRoleName() {
            return role_name;
        }

        public String getServerName() {
            return server_name;
        }

        public void setGender(Integer gender) {
            this.gender = gender;
        }

        public void setLevel(Integer level) {
            this.level = level;
        }

        public void setPower(Integer power) {
            this.power = power;
        }

        public void setRoleName(String role_name) {
            this.role_name = role_name;

        }

        public void setServerName(String server_name) {
            this.server_name = server_name;
        }

        @Override
        public String toString() {
            return "RolesDTO{" +
                    "gender=" + gender +
                    ", level=" + level +
                    ", power=" + power +
                    ", roleName='" + role_name + '\'' +
                    ", serverName='" + server_name + '\'' +
                    '}';
        }
    }

    /** 用户信息保存的key */
    public static String USER_SAVE_KEY = "SdkUserInfoSave";
}
