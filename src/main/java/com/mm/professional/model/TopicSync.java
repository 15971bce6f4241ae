package com.mm.professional.model;

/**
 * The server's latest content date (yyyy-MM-ddTHH:mm:ss) and whether that update is a full one
 * ("true"/"false").
 */
public class TopicSync {
    private String topicSyncDate;
    private String updateFull;

    public String getTopicSyncDate() {
        return topicSyncDate;
    }

    public String getUpdateFull() {
        return updateFull;
    }
}
