package com.drabetro.cloud.entities;

/**
 * Posted on EventBus when a member has signed in; loginType is the kind of sign-in (LoginType).
 */
public class LoginAccountEntity {
    private int loginType;

    public LoginAccountEntity(int loginType) {
        this.loginType = loginType;
    }

    public int getLoginType() {
        return loginType;
    }
}
