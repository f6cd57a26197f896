package com.drabetro.cloud.entities;

/**
 * Posted on EventBus when the member has signed out.
 */
public class LoginOutEntity {
}
