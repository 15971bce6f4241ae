/*
 * Holds the id and name of one related topic; lab test, media and video entries each carry a list
 * of these.
 */
package com.mm.professional.model;

import java.io.Serializable;

/**
 * A topic that a resource relates to.
 */
public class TopicLocations implements Serializable {
    private static final long serialVersionUID = 1L;

    private String topicId;
    private String topicName;

    public String getTopicId() {
        return topicId;
    }

    public String getTopicName() {
        return topicName;
    }
}
