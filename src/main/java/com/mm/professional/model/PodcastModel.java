package com.mm.professional.model;

import java.io.Serializable;

/**
 * An entry of Json/podcasts.json: the podcast's remote page and its sections (tags, joined with "|").
 */
public class PodcastModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private String title;
    private String externalUrl;
    private String tags;

    public String getTitle() {
        return title;
    }

    public String getExternalUrl() {
        return externalUrl;
    }

    public String getTags() {
        return tags;
    }
}
