/*
 * Exposes a fixed bundle of string URLs, integer switches and a nested string map, with getters
 * only and no setters or constructors in this class. String getters map null to "", the map getter
 * maps null to a new empty map, and boolean helpers turn the integer switches into on/off answers.
 * Several URL getters are second names for others, so both names return the same value.
 */
package com.sdk.game.sdk.model;

import java.util.HashMap;

public class InitResultModel {
    private int cs;
    private String cs_s;
    private int del;
    private String m_url;
    private int w_i;
    private int m_i;
    private String identifier;
    private int l_i;
    private int mq_report;
    private int t_l;
    private int ico;
    private int rec;
    private String rec_s;
    private String privacy_url;
    private String terms_url;
    private String facebook_like_url;
    private int facebook_login;
    private String report_url;
    private int google_login;
    private String share_url;
    private String apple_client_id;
    private String apple_redirect_uri;
    private String apple_login_prefix;
    private int apple_login;
    private int guest_login;
    private String account_removal_url;
    private int naver_login;
    /**
     * Two-level string map. When it is null, getI18n() returns a new empty map each time, and
     * writes to that map are not kept.
     */
    private HashMap<String,HashMap<String,String>> i18n;

    public String getAccountRemovalUrl() {
        return account_removal_url == null ? "" : account_removal_url;
    }

    public String getAppleClientId() {
        return apple_client_id == null ? "" : apple_client_id;
    }

    public int getAppleLogin() {
        return apple_login;
    }

    public String getAppleLoginPrefix() {
        return apple_login_prefix == null ? "" : apple_login_prefix;
    }

    public String getAppleRedirectUri() {
        return apple_redirect_uri == null ? "" : apple_redirect_uri;
    }

    public int getCs() {
        return cs;
    }

    public String getCsS() {
        return cs_s == null ? "" : cs_s;
    }

    /**
     * Alias of getCsS(); both return cs_s.
     */
    public String getCustomerUrl() {
        return getCsS();
    }

    public int getDel() {
        return del;
    }

    public String getFacebookLikeUrl() {
        return facebook_like_url == null ? "" : facebook_like_url;
    }

    public int getFacebookLogin() {
        return facebook_login;
    }

    public int getGoogleLogin() {
        return google_login;
    }

    public int getGuestLogin() {
        return guest_login;
    }

    public HashMap<String, HashMap<String, String>> getI18n() {
        return i18n == null ? new HashMap<>() : i18n;
    }

    public int getIco() {
        return ico;
    }

    public String getIdentifier() {
        return identifier == null ? "" : identifier;
    }

    public String getM_url() {
        return m_url == null ? "" : m_url;
    }

    public int getMqReport() {
        return mq_report;
    }

    public int getNaverLogin() {
        return naver_login;
    }

    public String getPrivacyUrl() {
        return privacy_url == null ? "" : privacy_url;
    }

    public String getProtocolUrl() {
        return getPrivacyUrl();
    }

    public int getRec() {
        return rec;
    }

    public String getRecS() {
        return rec_s == null ? "" : rec_s;
    }

    public String getRecUrl() {
        return getRecS();
    }

    public String getReportUrl() {
        return report_url == null ? "" : report_url;
    }

    public String getShareUrl() {
        return share_url == null ? "" : share_url;
    }

    /**
     * Returns the same value as getTermsUrl(), since both read terms_url.
     */
    public String getTermUrl() {
        return getTermsUrl();
    }

    public String getTermsUrl() {
        return terms_url == null ? "" : terms_url;
    }

    /**
     * The float and mq checks accept any non-zero value, while the hasLogin checks need exactly 1.
     * For example, ico = 2 makes this true, but apple_login = 2 makes hasLoginApple() false.
     */
    public boolean hasFloat() {
        return getIco() != 0;
    }

    public boolean hasFloatCustomer() {
        return getCs() != 0;
    }

    public boolean hasFloatRec() {
        return getRec() != 0;
    }

    /**
     * True only for exactly 1, so 0, 2 and -1 all read as no Apple login. The same rule holds for
     * the other hasLogin methods and for hasShowDel().
     */
    public boolean hasLoginApple() {
        return getAppleLogin() == 1;
    }

    public boolean hasLoginFacebook() {
        return getFacebookLogin() == 1;
    }

    public boolean hasLoginGoogle() {
        return getGoogleLogin() == 1;
    }

    public boolean hasLoginGuest() {
        return getGuestLogin() == 1;
    }

    public boolean hasLoginNaver() {
        return getNaverLogin() == 1;
    }

    public boolean hasShowDel() {
        return getDel() == 1;
    }

    /**
     * Any non-zero mq_report, including a negative one, counts as enabled.
     */
    public boolean isMqReport() {
        return getMqReport() != 0;
    }
}
