package com.mm.professional.model;

/**
 * The video platform's account id and policy key, from the server.
 */
public class VideokeyResponse {
    private String accountId;
    private String policyKey;

    public String getAccountId() {
        return accountId;
    }

    public String getPolicyKey() {
        return policyKey;
    }
}
