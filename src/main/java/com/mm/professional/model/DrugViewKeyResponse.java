package com.mm.professional.model;

/**
 * The key from the server that opens the drug list page.
 */
public class DrugViewKeyResponse {
    private String key;

    public String getKey() {
        return key;
    }
}
