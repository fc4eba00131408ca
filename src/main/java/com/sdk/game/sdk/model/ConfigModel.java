/*
 * Holds SDK configuration: API endpoint settings, app and language identifiers, debug switches and
 * nested Apple and Naver credential objects. Getters never return null: missing strings become ""
 * and missing nested objects become freshly built empty DTOs, so calls like
 * getNaver().getClientKey() chain without null checks. The debug switches count as on only when
 * their value is exactly 1.
 */
package com.sdk.game.sdk.model;

public class ConfigModel {
    public final static int SDK_DOMAIN_RELEASE = 0;
    public final static int SDK_DOMAIN_DEBUG = 1;
    private String api_url;
    private String api_version;
    private String api_region;
    private int app_id;
    private String language;
    private String google_appid;
    private String appsflyer_id;
    private AppleDTO apple;
    private NaverDTO naver;
    /**
     * A value of 1 means debug is on. Any other value, such as the default 0 or 2, reads as off in
     * both debugging() and isDebug().
     */
    private int debug;
    /**
     * Read through isDebugSamsung(), which is true only for the value 1.
     */
    private int debug_samsung;

    /**
     * Gives the same result as isDebug(): true only when debug is 1.
     */
    public boolean debugging() {
        return debug == 1;
    }

    /**
     * Client id and redirect URI pair. The no-argument constructor leaves both null, so the
     * getters return "" until the values are set.
     */
    public static class AppleDTO {
        private String client_id;
        private String redirect_uri;

        public AppleDTO() {
        }

        public AppleDTO(String client_id, String redirect_uri) {
            this.client_id = client_id;
            this.redirect_uri = redirect_uri;
        }

        public String getClientId() {
            return client_id == null ? "" : client_id;
        }

        public String getRedirectUri() {
            return redirect_uri == null ? "" : redirect_uri;
        }

        public void setClientId(String client_id) {
            this.client_id = client_id;
        }

        public void setRedirectUri(String redirect_uri) {
            this.redirect_uri = redirect_uri;
        }

        /**
         * Prints the raw fields, so unset values show as null here even though the getters return
         * "".
         */
        @Override
        public String toString() {
            return "AppleDTO{" +
                    "client_id='" + client_id + '\'' +
                    ", redirect_uri='" + redirect_uri + '\'' +
                    '}';
        }
    }

    /**
     * Four string settings with the same null-to-"" getters. It has only the implicit no-argument
     * constructor, which getNaver() uses for its empty fallback.
     */
    public static class NaverDTO {
        private String client_id;
        private String client_key;
        private String name;
        private String lounge_id;

        public String getClientId() {
            return client_id == null ? "" : client_id;
        }

        public String getClientKey() {
            return client_key == null ? "" : client_key;
        }

        public String getLoungeId() {
            return lounge_id == null ? "" : lounge_id;
        }

        public String getName() {
            return name == null ? "" : name;
        }

        public void setClientId(String client_id) {
            this.client_id = client_id;
        }

        public void setClientKey(String client_key) {
            this.client_key = client_key;
        }

        public void setLoungeId(String lounge_id) {
            this.lounge_id = lounge_id;
        }

        public void setName(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return "NaverDTO{" +
                    "client_id='" + client_id + '\'' +
                    ", client_key='" + client_key + '\'' +
                    ", name='" + name + '\'' +
                    ", lounge_id='" + lounge_id + '\'' +
                    '}';
        }
    }

    public String getApiUrl() {
        return api_url == null ? "" : api_url;
    }

    public String getApiVersion() {
        return api_version == null ? "" : api_version;
    }

    public String getApi_region() {
        return api_region == null ? "" : api_region;
    }

    public int getAppId() {
        return app_id;
    }

    /**
     * While apple is null, each call returns a new empty AppleDTO that is not stored. Setting
     * values on it has no lasting effect, so use setApple instead.
     */
    public AppleDTO getApple() {
        return apple == null ? new AppleDTO() : apple;
    }

    public String getAppsflyerId() {
        return appsflyer_id == null ? "" : appsflyer_id;
    }

    public String getGoogleAppid() {
        return google_appid == null ? "" : google_appid;
    }

    public String getLanguage() {
        return language == null ? "" : language;
    }

    /**
     * Same fallback as getApple(): when naver is null, each call returns a fresh NaverDTO that is
     * not stored.
     */
    public NaverDTO getNaver() {
        return naver == null ? new NaverDTO() : naver;
    }

    /**
     * Naver counts as configured only when its client key is non-empty. For example, a null naver
     * gives an empty DTO, whose key is "" with length 0, so the result is false; a key of "abc"
     * gives true.
     */
    public boolean hasNaver() {
        return getNaver().getClientKey().length() > 0;
    }

    public boolean isDebug() {
        return debug == 1;
    }

    public boolean isDebugSamsung() {
        return debug_samsung == 1;
    }

    public void setApiUrl(String api_url) {
        this.api_url = api_url;
    }

    public void setApiVersion(String api_version) {
        this.api_version = api_version;
    }

    public void setApi_region(String api_region) {
        this.api_region = api_region;
    }

    public void setAppId(int app_id) {
        this.app_id = app_id;
    }

    public void setApple(AppleDTO apple) {
        this.apple = apple;
    }

    public void setAppsflyerId(String appsflyer_id) {
        this.appsflyer_id = appsflyer_id;
    }

    public void setDebug(int debug) {
        this.debug = debug;
    }

    public void setGoogleAppid(String google_appid) {
        this.google_appid = google_appid;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setNaver(NaverDTO naver) {
        this.naver = naver;
    }

    /**
     * Labels the output InitializeParameters and prints apple under the name ap. api_region and
     * debug_samsung do not appear in the output.
     */
    @Override
    public String toString() {
        return "InitializeParameters{" +
                "api_url='" + api_url + '\'' +
                ", api_version='" + api_version + '\'' +
                ", app_id=" + app_id +
                ", language='" + language + '\'' +
                ", google_appid='" + google_appid + '\'' +
                ", appsflyer_id='" + appsflyer_id + '\'' +
                ", ap=" + apple +
                ", debug=" + debug +
                ", naver=" + naver +
                '}';
    }

}
