package com.qiyukf.unicorn.e.a.e;

/** Stand-in for the customer-service SDK's attachment of a picked robot question: its id and text. */
public class n {

    private long id;
    private String question;

    public void a(long id) {
        this.id = id;
    }

    public void a(String question) {
        this.question = question;
    }
}
