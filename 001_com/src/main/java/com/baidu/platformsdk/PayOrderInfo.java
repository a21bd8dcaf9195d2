/*
 * Holds one payment order (merchant order serial, product name, price in cents, ratio, extra info
 * and a user id) and carries it between Android components as a Parcelable. Setters fill the
 * fields. writeToParcel writes them in a fixed order, and the Parcel constructor, called through
 * CREATOR, reads them back in that same order. Only the price has a getter.
 */
package com.baidu.platformsdk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 支付订单信息
 */
public class PayOrderInfo implements Parcelable {

    private String cooperatorOrderSerial;
    private String productName;
    /**
     * Amount in cents; the pay center test sets 600 and expects the screen to show 6.00 yuan.
     */
    private long totalPriceCent;
    private int ratio;
    private String extInfo;
    private String cpUid;

    public PayOrderInfo() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Adding or reordering a
     * field must change both methods, or later values land in the wrong members.
     */
    protected PayOrderInfo(Parcel in) {
        cooperatorOrderSerial = in.readString();
        productName = in.readString();
        totalPriceCent = in.readLong();
        ratio = in.readInt();
        extInfo = in.readString();
        cpUid = in.readString();
    }

    public static final Creator<PayOrderInfo> CREATOR = new Creator<PayOrderInfo>() {
        @Override
        public PayOrderInfo createFromParcel(Parcel in) {
            return new PayOrderInfo(in);
        }

        @Override
        public PayOrderInfo[] newArray(int size) {
            return new PayOrderInfo[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Two strings, a long, an int and two more strings; this sequence must mirror the Parcel
        // constructor.
        dest.writeString(cooperatorOrderSerial);
        dest.writeString(productName);
        dest.writeLong(totalPriceCent);
        dest.writeInt(ratio);
        dest.writeString(extInfo);
        dest.writeString(cpUid);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setCooperatorOrderSerial(String cooperatorOrderSerial) {
        this.cooperatorOrderSerial = cooperatorOrderSerial;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public long getTotalPriceCent() {
        return totalPriceCent;
    }

    public void setTotalPriceCent(long totalPriceCent) {
        this.totalPriceCent = totalPriceCent;
    }

    public void setRatio(int ratio) {
        this.ratio = ratio;
    }

    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }

    public void setCpUid(String cpUid) {
        this.cpUid = cpUid;
    }
}
