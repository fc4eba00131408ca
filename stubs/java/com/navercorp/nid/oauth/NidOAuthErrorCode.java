// Stand-in for Naver's NidOAuthErrorCode: no error, or the user cancelled.
package com.navercorp.nid.oauth;

public enum NidOAuthErrorCode {
    NONE(""),
    CLIENT_USER_CANCEL("user_cancel");

    private final String code;

    NidOAuthErrorCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
