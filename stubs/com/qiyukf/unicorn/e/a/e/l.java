package com.qiyukf.unicorn.e.a.e;

/** Stand-in for the customer-service SDK's robot answer evaluation request. */
public class l {

    private String uuid;
    private int state;

    public void a(String uuid) {
        this.uuid = uuid;
    }

    public void a(int state) {
        this.state = state;
    }
}
