package com.qiyukf.unicorn.d;

/**
 * Stand-in for the customer-service SDK's robot answer entry: a question the user can pick (b, with
 * its id a) and the robot's answer to it (c).
 */
public class e {

    public final long a;
    public final String b;
    public final String c;

    public e(long a, String b, String c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }
}
