package com.mm.professional.model;

import java.io.Serializable;
import java.util.List;

/**
 * A resource entry. The content's lists (tables, figures, images, audio, 3D models, calculators) and
 * the server's media lists (case studies, quizzes) each fill the fields they have: tables name their
 * topic page and anchor (topicId, tableUrl) and sections (sectionName), figures and images their
 * sections as tag; several sections are joined with "|".
 */
public class MediaResponse implements Serializable {
    private static final long serialVersionUID = 1L;

    private String title;
    private String url;
    private String description;
    private String copyright;
    private String tag;
    private String sectionName;
    private String topicId;
    private String tableUrl;
    private List<TopicLocations> topicLocations;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getDescription() {
        return description;
    }

    public String getCopyright() {
        return copyright;
    }

    public String getTag() {
        return tag;
    }

    public String getSectionName() {
        return sectionName;
    }

    public String getTopicId() {
        return topicId;
    }

    public String getTableUrl() {
        return tableUrl;
    }

    public List<TopicLocations> getTopicLocations() {
        return topicLocations;
    }
}
