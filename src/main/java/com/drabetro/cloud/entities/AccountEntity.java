/*
 * Plain holder of two strings that AccountUtils writes to and reads back from its "account"
 * preferences; mobile may come back null.
 */
package com.drabetro.cloud.entities;

/**
 * The signed-in member: phone number and member id.
 */
public class AccountEntity {
    private String mobile;
    private String memberid;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMemberid() {
        return memberid;
    }

    public void setMemberid(String memberid) {
        this.memberid = memberid;
    }
}
