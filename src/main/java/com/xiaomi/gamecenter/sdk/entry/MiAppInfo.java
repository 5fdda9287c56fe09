/*
 * Holds the game's app id and the logged-in account, both changed through setters, and parcels
 * them for the platform service. The static sServiceVerCode is shared by all instances and is not
 * written to the parcel.
 */
package com.xiaomi.gamecenter.sdk.entry;

import android.os.Parcel;
import android.os.Parcelable;

/** The game as the platform knows it: its app id, and the account logged in. */
public class MiAppInfo implements Parcelable {

    /** The version code of the platform app's service, once connected. */
    public static int sServiceVerCode;

    private String appId;
    private MiAccountInfo account;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public MiAccountInfo getAccount() {
        return account;
    }

    public void setAccount(MiAccountInfo account) {
        this.account = account;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(appId);
        // The account goes as a nested Parcelable, so a game not yet logged in parcels a null
        // account and gets null back.
        out.writeParcelable(account, flags);
    }

    public static final Creator<MiAppInfo> CREATOR = new Creator<MiAppInfo>() {
        @Override
        public MiAppInfo createFromParcel(Parcel in) {
            // The no-argument constructor leaves both fields null. They are then filled straight
            // from the parcel in the order writeToParcel wrote them.
            MiAppInfo info = new MiAppInfo();
            info.appId = in.readString();
            info.account = in.readParcelable(MiAccountInfo.class.getClassLoader());
            return info;
        }

        @Override
        public MiAppInfo[] newArray(int size) {
            return new MiAppInfo[size];
        }
    };
}
