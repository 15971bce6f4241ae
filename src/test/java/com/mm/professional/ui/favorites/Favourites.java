package com.mm.professional.ui.favorites;

import com.mm.professional.model.Favorite1Items;
import com.mm.professional.utils.StorageUtil;

import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Favourites, shortcuts and home slots stored as the detail and favourites screens store them. */
public final class Favourites {

    private Favourites() {
    }

    public static StorageUtil store() {
        return StorageUtil.getInstance(RuntimeEnvironment.getApplication());
    }

    /** Appends one favourite to the kind's three parallel lists ("news", "videos", "resource", ...). */
    public static void favourite(String kind, String category, String name, String url) {
        append(kind + "CategoryName_fav", category);
        append(kind + "TopicName_fav", name);
        append(kind + "TopicUrl_fav", url);
    }

    /** Appends one shortcut to the four parallel shortcut lists. */
    public static void shortcut(String name, String url, String section, String chapter) {
        append("medicalTopicName_shortcuts", name);
        append("medicalTopicUrl_shortcuts", url);
        append("medicalSectionName_shortcuts", section);
        append("medicalChapterName_shortcuts", chapter);
    }

    public static List<String> list(String key) {
        return store().getListString(key);
    }

    public static void slot(String key, String name, String type, String url) {
        Favorite1Items item = new Favorite1Items();
        item.setName(name);
        item.setType(type);
        item.setUrl(url);
        store().putObject(key, item);
    }

    public static String slotName(String key) {
        return store().getObject(key, Favorite1Items.class).getName();
    }

    private static void append(String key, String value) {
        List<String> list = store().getListString(key);
        list.add(value);
        store().putListString(key, list);
    }
}
