package com.mm.professional.config;

/**
 * The app's constants: content version and folder, locale, and the server addresses.
 * Every address comes from one setting, the system property "content.server", which points at this
 * machine (http://localhost:8080/ unless set).
 */
public class Configuration {

    /** The one setting for the server addresses. */
    public static final String SERVER_PROPERTY = "content.server";

    public static final String VERSION = "2";
    /** The folder under ProfessionalApplication.filesDirectory that holds the downloaded content. */
    public static final String VERSION2 = "content_v2";
    public static final String LOCALE = "en";
    public static final String COUNTRY = "us";
    public static final String BRAND = "professional";
    public static final String MONOGRAPH = "drugmonograph";
    /** The name (without .json) of the video list in the content's Json folder. */
    public static final String VIDEOS = "videos";

    public static final String BASE_URL = server();
    public static final String NEWS_DETAILS = server();
    public static final String appstoreURL = server() + "store/details";

    private static String server() {
        return System.getProperty(SERVER_PROPERTY, "http://localhost:8080/");
    }
}
