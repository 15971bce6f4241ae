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

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCopyright() {
        return copyright;
    }

    public void setCopyright(String copyright) {
        this.copyright = copyright;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getSectionName() {
        return sectionName;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getTableUrl() {
        return tableUrl;
    }

    public void setTableUrl(String tableUrl) {
        this.tableUrl = tableUrl;
    }

    public List<TopicLocations> getTopicLocations() {
        return topicLocations;
    }

    public void setTopicLocations(List<TopicLocations> topicLocations) {
        this.topicLocations = topicLocations;
    }
}
