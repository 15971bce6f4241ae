package com.mm.professional.model;

import java.util.List;

/**
 * An entry of Json/labtest.json. The url is the page under Content/LabTests in the content folder.
 */
public class LabtestModel {
    private String name;
    private String url;
    private List<TopicLocations> topicLocations;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public List<TopicLocations> getTopicLocations() {
        return topicLocations;
    }

    public void setTopicLocations(List<TopicLocations> topicLocations) {
        this.topicLocations = topicLocations;
    }
}
