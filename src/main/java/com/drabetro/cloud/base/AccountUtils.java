package com.drabetro.cloud.base;

import android.content.Context;
import android.content.SharedPreferences;

import com.drabetro.cloud.entities.AccountEntity;

public class AccountUtils {

    /** The signed-in member's id, or null when no one is signed in. */
    public static String getMemberId(Context context) {
        return context.getSharedPreferences("account", Context.MODE_PRIVATE).getString("memberid", null);
    }

    /** The signed-in member's phone and id, or null when no one is signed in. */
    public static AccountEntity getAccountEntity(Context context) {
        SharedPreferences account = context.getSharedPreferences("account", Context.MODE_PRIVATE);
        if (account.getString("memberid", null) == null) {
            return null;
        }
        AccountEntity entity = new AccountEntity();
        entity.setMobile(account.getString("mobile", null));
        entity.setMemberid(account.getString("memberid", null));
        return entity;
    }

    /** Keeps entity as the signed-in member. */
    public static void setAccountEntity(Context context, AccountEntity entity) {
        context.getSharedPreferences("account", Context.MODE_PRIVATE).edit()
                .putString("mobile", entity.getMobile()).putString("memberid", entity.getMemberid()).commit();
    }

    /** Forgets the signed-in member. */
    public static void clearAccountEntity(Context context) {
        context.getSharedPreferences("account", Context.MODE_PRIVATE).edit().clear().commit();
    }
}
