/*
 * Parcelable holder for a platform login's uid, username and access token; LoginSuccessHandler
 * sets it as the result data when the screens close.
 */
package com.baidu.bdgame.sdk.account;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A platform login: the user's id, name and access token.
 */
public class LoginResultData implements Parcelable {
    public final String uid;
    public final String username;
    public final String accessToken;

    public LoginResultData(String uid, String username, String accessToken) {
        this.uid = uid;
        this.username = username;
        this.accessToken = accessToken;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the parcel layout: createFromParcel reads the three strings back by
        // position, so reordering only one side swaps the values.
        dest.writeString(uid);
        dest.writeString(username);
        dest.writeString(accessToken);
    }

    public static final Creator<LoginResultData> CREATOR = new Creator<LoginResultData>() {
        @Override
        public LoginResultData createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the three reads land in uid, username and
            // accessToken in order.
            return new LoginResultData(in.readString(), in.readString(), in.readString());
        }

        @Override
        public LoginResultData[] newArray(int size) {
            return new LoginResultData[size];
        }
    };
}
