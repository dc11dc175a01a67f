/*
 * An immutable value whose fields are read only by format and getMinor. parse splits the text from
 * the end, so the three numeric fields are fixed and the folder takes whatever is left.
 */
package com.talvitia.android.driver;

/**
 * The build a purchase is made from: folder, major and minor number, and the time of the
 * request. format and parse are each other's inverse: "folder:major:minor:timestamp".
 */
public class BuildVersion {
    private static final String SEPARATOR = ":";

    private final String folder;
    private final Integer major;
    private final Integer minor;
    private final long timestamp;

    public BuildVersion(String folder, Integer major, Integer minor, long timestamp) {
        this.folder = folder;
        this.major = major;
        this.minor = minor;
        this.timestamp = timestamp;
    }

    /**
     * The folder is everything before the last three fields, so it may hold the separator. A
     * text of another shape gives null.
     */
    public static BuildVersion parse(String text) {
        // The -1 limit keeps trailing empty fields, so "f:1:2:" yields an empty timestamp and
        // parse returns null instead of misreading the fields.
        String[] parts = text.split(SEPARATOR, -1);
        if (parts.length < 4) {
            return null;
        }
        int n = parts.length;
        // Example: "app:v:3:4:42" splits into five parts. Removing 1, 1 and 2 characters plus
        // three separators from its 12 characters leaves "app:v" as the folder.
        String folder = text.substring(0, text.length() - parts[n - 3].length() - parts[n - 2].length() - parts[n - 1].length() - 3);
        try {
            return new BuildVersion(folder, Integer.valueOf(parts[n - 3]), Integer.valueOf(parts[n - 2]), Long.parseLong(parts[n - 1]));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public String format() {
        // A null major or minor is written as "null", which parse then rejects.
        return folder + SEPARATOR + major + SEPARATOR + minor + SEPARATOR + timestamp;
    }

    public Integer getMinor() {
        return minor;
    }
}
