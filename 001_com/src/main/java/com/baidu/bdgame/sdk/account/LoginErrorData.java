/*
 * Parcelable carrier for a refused login's server message, so it can be passed in a Bundle or
 * Intent.
 */
package com.baidu.bdgame.sdk.account;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A refused platform login: the server's message.
 */
public class LoginErrorData implements Parcelable {
    public final String message;

    public LoginErrorData(String message) {
        this.message = message;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the single string that createFromParcel reads back; a null message comes back as
        // null.
        dest.writeString(message);
    }

    public static final Creator<LoginErrorData> CREATOR = new Creator<LoginErrorData>() {
        @Override
        public LoginErrorData createFromParcel(Parcel in) {
            return new LoginErrorData(in.readString());
        }

        @Override
        public LoginErrorData[] newArray(int size) {
            return new LoginErrorData[size];
        }
    };
}
