/*
 * Stand-in for the anti-addiction SDK's user info (the SDK is not part of this project): the account, whether it is
 * real-name verified, and the verification's flag ("minor" for a user under 18).
 */
package com.xiaomi.gamecenter.sdk.anti.bean;

public class UserInfo {

    private final String uid;
    private final String accountType;
    private final String userName;
    private String flag;
    private boolean verified;

    public UserInfo(String uid, String accountType, String userName) {
        this.uid = uid;
        this.accountType = accountType;
        this.userName = userName;
    }

    public String getUid() {
        return uid;
    }

    public String getAccountType() {
        return accountType;
    }

    public String getUserName() {
        return userName;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public boolean isVerified() {
        return verified;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }
}
