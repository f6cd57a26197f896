package com.drabetro.cloud.listener;

/**
 * Kinds of sign-in that the login screen is opened for and reports back.
 */
public interface LoginType {
    int LOGIN = 1;
}
