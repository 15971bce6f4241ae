package com.mm.professional.model;

/**
 * A drug page from the server. Header, body and footer are HTML fragments that the callers join.
 */
public class DrugResponse {
    private String title;
    private String header;
    private String body;
    private String footer;

    public String getTitle() {
        return title;
    }

    public String getHeader() {
        return header;
    }

    public String getBody() {
        return body;
    }

    public String getFooter() {
        return footer;
    }
}
