package com.drabetro.cloud.entities;

/**
 * Posted on EventBus when the member has cancelled the account.
 */
public class CancelAccountEntity {
}
