/*
 * Describes one form field by name with enabled and required flags, plus string constants for
 * field keys such as visitTime or revisitTags, each constant equal to its own identifier.
 */
package cn.zenrorel.visit.bean;

public class Require {

    public String name;
    public boolean isEnabled;
    public boolean isRequired;

    public static final String visitTime = "visitTime";
    public static final String type = "type";
    public static final String method = "method";
    public static final String state = "state";
    public static final String content = "content";
    public static final String satisfaction = "satisfaction";
    public static final String revisitNotes = "revisitNotes";
    public static final String revisitTags = "revisitTags";
    public static final String revisitItems = "revisitItems";
    public static final String revisitPrivateTag = "revisitPrivateTag";
}
