package com.mm.professional.model;

import java.io.Serializable;

/**
 * An entry of Json/threedmodels.json as the 3D model list shows it: the title and the remote page.
 */
public class ThreeDModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private String title;
    private String pageUrl;

    public String getTitle() {
        return title;
    }

    public String getPageUrl() {
        return pageUrl;
    }
}
