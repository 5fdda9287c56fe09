/*
 * Wraps the platform service's login answer, an error code and an account, so it can cross
 * processes as a Parcelable. writeToParcel and the CREATOR must keep the same field order.
 */
package com.xiaomi.gamecenter.sdk.entry;

import android.os.Parcel;
import android.os.Parcelable;

/** The platform service's answer to a login: its code (0 = logged in) and the account. */
public class LoginResult implements Parcelable {

    private final int errcode;
    private final MiAccountInfo account;

    public LoginResult(int errcode, MiAccountInfo account) {
        this.errcode = errcode;
        this.account = account;
    }

    public int getErrcode() {
        return errcode;
    }

    public MiAccountInfo getAccount() {
        return account;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(errcode);
        // The account is written as a nested Parcelable. A failed login with no account writes a
        // null marker, and that is read back as null.
        out.writeParcelable(account, flags);
    }

    public static final Creator<LoginResult> CREATOR = new Creator<LoginResult>() {
        @Override
        public LoginResult createFromParcel(Parcel in) {
            // MiAccountInfo's class loader is passed so the nested account's CREATOR can be found
            // while the parcel is read.
            return new LoginResult(in.readInt(), in.readParcelable(MiAccountInfo.class.getClassLoader()));
        }

        @Override
        public LoginResult[] newArray(int size) {
            return new LoginResult[size];
        }
    };

    @Override
    public String toString() {
        return "LoginResult{errcode=" + errcode + ", account=" + account + "}";
    }
}
