/*
 * Carries a login result, a token string plus a long time value, so it can be passed between
 * Android components as a Parcelable. The Parcel constructor and writeToParcel must read and write
 * the same fields in the same order: token first, then time.
 */
package com.sdk.game.sdk.open.response;

import android.os.Parcel;
import android.os.Parcelable;

public class LoginResponse implements Parcelable {
    private String mToken;
    private long mTime;

    /**
     * A fresh instance holds an empty token and zero time rather than null, so getToken returns
     * non-null text unless setToken is later given null.
     */
    public LoginResponse() {
        mToken = "";
        mTime = 0;
    }

    protected LoginResponse(Parcel in) {
        mToken = in.readString();
        mTime = in.readLong();
    }

    public static final Creator<LoginResponse> CREATOR = new Creator<LoginResponse>() {
        @Override
        public LoginResponse createFromParcel(Parcel in) {
            return new LoginResponse(in);
        }

        @Override
        public LoginResponse[] newArray(int size) {
            return new LoginResponse[size];
        }
    };

    public long getTime() {
        return mTime;
    }

    public String getToken() {
        return mToken;
    }

    public void setTime(long time) {
        mTime = time;
    }

    public void setToken(String token) {
        mToken = token;
    }

    @Override
    public String toString() {
        return "LoginResponse{" +
                "mToken='" + mToken + '\'' +
                ", mTime=" + mTime +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mToken);
        dest.writeLong(mTime);
    }
}
