package com.mm.professional.model;

import java.io.Serializable;

/**
 * An item of the server's news list. Its page is fetched by item id.
 */
public class NewsMediaResponse implements Serializable {
    private static final long serialVersionUID = 1L;

    private String itemId;
    private String title;
    private String imageUrl;

    public String getItemId() {
        return itemId;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
