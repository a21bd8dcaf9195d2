/*
 * An immutable holder of three strings (login address, redirect address and action) that can
 * travel in an Intent or Bundle because it is Parcelable.
 */
package com.baidu.bdgame.sdk.account;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Where a third-party login starts and where its page redirects, and its type.
 */
public class ThirdPartyLoginParams implements Parcelable {
    private final String loginUrl;
    private final String redirectUrl;
    private final String action;

    public ThirdPartyLoginParams(String loginUrl, String redirectUrl, String action) {
        this.loginUrl = loginUrl;
        this.redirectUrl = redirectUrl;
        this.action = action;
    }

    public String getLoginUrl() {
        return loginUrl;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public String getAction() {
        return action;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Fields are written as login URL, redirect URL, action; createFromParcel must read them back
     * in exactly this order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(loginUrl);
        dest.writeString(redirectUrl);
        dest.writeString(action);
    }

    public static final Creator<ThirdPartyLoginParams> CREATOR = new Creator<ThirdPartyLoginParams>() {
        @Override
        public ThirdPartyLoginParams createFromParcel(Parcel in) {
            // Java evaluates the three readString arguments left to right, which matches the order
            // writeToParcel used; a field written as null comes back as null.
            return new ThirdPartyLoginParams(in.readString(), in.readString(), in.readString());
        }

        @Override
        public ThirdPartyLoginParams[] newArray(int size) {
            return new ThirdPartyLoginParams[size];
        }
    };
}
