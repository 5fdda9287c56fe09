/*
 * Describes one purchase that the game fills in through setters and checks with isValid. It
 * parcels its four fields in a fixed order so the purchase can cross processes.
 */
package com.xiaomi.gamecenter.sdk.entry;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/** A purchase the game asks the platform to bill: its order id, product, count and the game's own data. */
public class MiBuyInfo implements Parcelable {

    private String cpOrderId;
    private String productCode;
    /**
     * Starts at 0, so a purchase whose count was never set fails isValid.
     */
    private int count;
    private String cpUserInfo;

    public String getCpOrderId() {
        return cpOrderId;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getCpUserInfo() {
        return cpUserInfo;
    }

    public void setCpUserInfo(String cpUserInfo) {
        this.cpUserInfo = cpUserInfo;
    }

    /** A purchase names its order and its product, at least once. */
    public boolean isValid() {
        // TextUtils.isEmpty treats null and "" alike, so an unset order id or product fails. For
        // example, cpOrderId "A1", productCode "gold" and count 0 is invalid until count is 1 or
        // more. cpUserInfo is not checked and may stay null.
        return !TextUtils.isEmpty(cpOrderId) && !TextUtils.isEmpty(productCode) && count > 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(cpOrderId);
        out.writeString(productCode);
        // count goes as an int between the strings, so createFromParcel must read string, string,
        // int, string in this same order.
        out.writeInt(count);
        out.writeString(cpUserInfo);
    }

    public static final Creator<MiBuyInfo> CREATOR = new Creator<MiBuyInfo>() {
        @Override
        public MiBuyInfo createFromParcel(Parcel in) {
            MiBuyInfo info = new MiBuyInfo();
            info.cpOrderId = in.readString();
            info.productCode = in.readString();
            info.count = in.readInt();
            info.cpUserInfo = in.readString();
            return info;
        }

        @Override
        public MiBuyInfo[] newArray(int size) {
            return new MiBuyInfo[size];
        }
    };
}
