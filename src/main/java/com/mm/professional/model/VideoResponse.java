/*
 * Holds one video entry read from JSON, plus an online flag that code sets afterwards. Unlike the
 * other entries it has setters, so a video can be built or changed after reading, and it is
 * Serializable so whole entries can be passed between screens.
 */
package com.mm.professional.model;

import java.io.Serializable;
import java.util.List;

/**
 * An entry of Json/<VIDEOS>.json. The online flag is not in the JSON: VideoUtils.checkVideoExist sets
 * it for the videos that are not downloaded on the device.
 */
public class VideoResponse implements Serializable {
    /**
     * Kept fixed so that adding fields later does not make earlier serialized entries unreadable.
     */
    private static final long serialVersionUID = 1L;

    private String videoId;
    private String name;
    private String vasontDescription;
    private String citation;
    /**
     * One related topic, kept apart from the topicLocations list.
     */
    private String relatedTopicId;
    private String relatedTopicName;
    private List<TopicLocations> topicLocations;
    /**
     * A boolean starts as false, so an entry counts as downloaded on the device until it is marked
     * online.
     */
    private boolean online;

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVasontDescription() {
        return vasontDescription;
    }

    public void setVasontDescription(String vasontDescription) {
        this.vasontDescription = vasontDescription;
    }

    public String getCitation() {
        return citation;
    }

    public void setCitation(String citation) {
        this.citation = citation;
    }

    public String getRelatedTopicId() {
        return relatedTopicId;
    }

    public void setRelatedTopicId(String relatedTopicId) {
        this.relatedTopicId = relatedTopicId;
    }

    public String getRelatedTopicName() {
        return relatedTopicName;
    }

    public void setRelatedTopicName(String relatedTopicName) {
        this.relatedTopicName = relatedTopicName;
    }

    /**
     * Has no setter, so this list comes only from the JSON entry.
     */
    public List<TopicLocations> getTopicLocations() {
        return topicLocations;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }
}
