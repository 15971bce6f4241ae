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

    public String getUrl() {
        return url;
    }

    public List<TopicLocations> getTopicLocations() {
        return topicLocations;
    }
}
