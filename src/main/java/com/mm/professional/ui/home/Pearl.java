package com.mm.professional.ui.home;

/**
 * An entry of Json/Pearls.json: the pearl of the day, shown on the day whose month and day match its
 * date (yyyy-MM-dd...). The id is the topic that Learn more opens.
 */
public class Pearl {
    private String id;
    private String title;
    private String text;
    private String date;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getDate() {
        return date;
    }
}
