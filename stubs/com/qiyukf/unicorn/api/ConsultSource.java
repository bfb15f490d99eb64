package com.qiyukf.unicorn.api;

/**
 * Stand-in for the customer-service SDK's consult source: the page the user asks from (uri), its
 * title and custom data for the service. The stand-in's robot does not read it.
 */
public class ConsultSource {

    public final String uri;
    public final String title;
    public final String custom;

    public ConsultSource(String uri, String title, String custom) {
        this.uri = uri;
        this.title = title;
        this.custom = custom;
    }
}
