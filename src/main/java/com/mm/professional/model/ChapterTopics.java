package com.mm.professional.model;

import java.io.Serializable;

/**
 * A topic of a chapter, and an entry of Json/labvalues.json. The topic id is also the name of its
 * page, <topicId>.html in the content folder.
 */
public class ChapterTopics implements Serializable {
    private static final long serialVersionUID = 1L;

    private String topicId;
    private String title;

    public String getTopicId() {
        return topicId;
    }

    public String getTitle() {
        return title;
    }
}
