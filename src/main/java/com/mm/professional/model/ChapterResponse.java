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

    public String getTitle() {
        return title;
    }

    public List<Chapters> getChapters() {
        return chapters;
    }
}
