package com.qiyukf.unicorn.api.msg;

/** Stand-in for the customer-service SDK's message send status. */
public enum MsgStatusEnum {
    sending,
    success
}
