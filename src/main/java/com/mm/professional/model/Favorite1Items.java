package com.mm.professional.model;

/**
 * One of the three home favourite slots (Favorite1..Favorite3), stored as JSON through StorageUtil.
 * The type is the favourite's category ("Medical Topics", "Videos", ...), desc an extra text.
 */
public class Favorite1Items {
    private String name;
    private String type;
    private String url;
    private String desc;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
