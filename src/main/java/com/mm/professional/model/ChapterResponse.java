package com.mm.professional.model;

import java.util.List;

/**
 * One section of the medical topics: Json/<sectionId>.json holds one (with its chapters),
 * Json/sections.json lists them (id and title only) and Json/allchapterstopics.json holds all of
 * them in full.
 */
public class ChapterResponse {
    private String sectionId;
    private String title;
    private List<Chapters> chapters;

    public String getSectionId() {
        return sectionId;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<Chapters> getChapters() {
        return chapters;
    }

    public void setChapters(List<Chapters> chapters) {
        this.chapters = chapters;
    }
}
