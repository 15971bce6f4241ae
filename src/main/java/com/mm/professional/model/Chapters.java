package com.mm.professional.model;

import java.io.Serializable;
import java.util.List;

/**
 * A chapter of a section with its topics. A chapter without topics is a page itself,
 * <chapterId>.html in the content folder.
 */
public class Chapters implements Serializable {
    private static final long serialVersionUID = 1L;

    private String chapterId;
    private String title;
    private List<ChapterTopics> topics;

    public String getChapterId() {
        return chapterId;
    }

    public String getTitle() {
        return title;
    }

    public List<ChapterTopics> getTopics() {
        return topics;
    }
}
