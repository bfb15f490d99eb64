package com.qiyukf.unicorn.e.a.e;

/** Stand-in for the customer-service SDK's robot answer feedback request. */
public class m {

    private String uuid;
    private String content;

    public void a(String uuid) {
        this.uuid = uuid;
    }

    public void b(String content) {
        this.content = content;
    }
}
