/*
 * Holds one row of an account list, either an account entry or a server-role entry depending on
 * which constructor builds it, plus a nested per-role record. Getters turn null strings into ""
 * and a null role list into a new empty list, so callers can read any field without null checks.
 * Fields no constructor sets, such as account_type, roles and showLine, keep their defaults until
 * their setters are called.
 */
package com.sdk.game.sdk.model;

import sdk.account.adapter.AccountListAdapter;

import java.util.ArrayList;
import java.util.List;

public class AccountListModel {

    /**
     * Kind of row, and the one field that both constructors set.
     */
    private AccountListAdapter.AccountItemType itemType;
    private AccountListAdapter.LoginType type;
    private String account;
    private String role;
    private int account_type;
    private List<AccountListSubModel> roles;
    private String server;
    private String level;
    private boolean showLine;

    /**
     * Account-row constructor: role, server and level stay null and read back as "" through their
     * getters.
     */
    public AccountListModel(AccountListAdapter.AccountItemType itemType, AccountListAdapter.LoginType type, String account) {
        this.itemType = itemType;
        this.account = account;
        this.type = type;
    }

    /**
     * Role-row constructor: type stays null and account reads back as "". The arguments come in
     * the order server, role, level.
     */
    public AccountListModel(AccountListAdapter.AccountItemType itemType, String server, String role, String level) {
        this.itemType = itemType;
        this.role = role;
        this.server = server;
        this.level = level;
    }

    public String getAccount() {
        return account == null ? "" : account;
    }

    /**
     * Returns 0 unless setAccount_type was called, since neither constructor sets it.
     */
    public int getAccount_type() {
        return account_type;
    }

    public AccountListAdapter.AccountItemType getItemType() {
        return itemType;
    }

    public String getLevel() {
        return level == null ? "" : level;
    }

    public String getRole() {
        return role == null ? "" : role;
    }

    /**
     * While roles is null, each call returns a new empty list that is not stored, so adding to it
     * does not change this model; use setRoles to keep a list.
     */
    public List<AccountListSubModel> getRoles() {
        return roles == null ? new ArrayList<>() : roles;
    }

    public String getServer() {
        return server == null ? "" : server;
    }

    /**
     * Returns null for rows built by the role-row constructor, unlike the string getters.
     */
    public AccountListAdapter.LoginType getType() {
        return type;
    }

    public boolean isShowLine() {
        return showLine;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setAccount_type(int account_type) {
        this.account_type = account_type;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setRoles(List<AccountListSubModel> roles) {
        this.roles = roles;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public void setShowLine(boolean showLine) {
        this.showLine = showLine;
    }

    public void setType(AccountListAdapter.LoginType type) {
        this.type = type;
    }

    /**
     * Flat per-role record whose string getters also map null to "", while account_type defaults
     * to 0.
     */
    public static class AccountListSubModel {
        private String account;
        private int account_type;
        private String user_id;
        private String server_name;
        private String role_name;
        private String level;

        public String getAccount() {
            return account == null ? "" : account;
        }

        public int getAccount_type() {
            return account_type;
        }

        public String getLevel() {
            return level == null ? "" : level;
        }

        public String getRole_name() {
            return role_name == null ? "" : role_name;
        }

        public String getServer_name() {
            return server_name == null ? "" : server_name;
        }

        public String getUser_id() {
            return user_id == null ? "" : user_id;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public void setAccount_type(int account_type) {
            this.account_type = account_type;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public void setRole_name(String role_name) {
            this.role_name = role_name;
        }

        public void setServer_name(String server_name) {
            this.server_name = server_name;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }
    }

}
