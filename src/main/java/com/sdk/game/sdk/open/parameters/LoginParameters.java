/*
 * Parcelable pair of a login type code and an access token string, written and read in that order.
 */
package com.sdk.game.sdk.open.parameters;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 【参数】登录数据
 */
public class LoginParameters implements Parcelable {
    public static final Creator<LoginParameters> CREATOR = new Creator<LoginParameters>() {
        @Override
        public LoginParameters createFromParcel(Parcel in) {
            return new LoginParameters(in);
        }

        @Override
        public LoginParameters[] newArray(int size) {
            return new LoginParameters[size];
        }
    };

    /**
     * 登录类型
     */
    private int loginType;
    /**
     * 登录凭证
     */
    private String accessToken;

    /**
     * Starts with loginType -1 and an empty token; the class has no setters or getters, so other
     * values arrive only through the Parcel constructor.
     */
    public LoginParameters() {
        loginType = -1;
        accessToken = "";
    }

    protected LoginParameters(Parcel in) {
        loginType = in.readInt();
        accessToken = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the int first, then the string, the order the Parcel constructor reads them back.
        dest.writeInt(loginType);
        dest.writeString(accessToken);
    }
}
