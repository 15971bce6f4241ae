package com.mm.professional.db;

/**
 * A row of the search index: an item's title, type ("Medical Topics", "Tables", "Figures", ...)
 * and url, its related topic, and for figures their description and copyright.
 */
public class DbData {
    private String title;
    private String type;
    private String url;
    private String relatedTopicId;
    private String relatedTopicName;
    private String figuresDescription;
    private String figuresCopyright;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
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

    public String getFiguresDescription() {
        return figuresDescription;
    }

    public void setFiguresDescription(String figuresDescription) {
        this.figuresDescription = figuresDescription;
    }

    public String getFiguresCopyright() {
        return figuresCopyright;
    }

    public void setFiguresCopyright(String figuresCopyright) {
        this.figuresCopyright = figuresCopyright;
    }
}
