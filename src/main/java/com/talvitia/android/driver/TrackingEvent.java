package com.talvitia.android.driver;

/**
 * The text of a purchase SMS: its prefix and the user's id, then any fields added.
 */
public class TrackingEvent {

    private final StringBuilder text;
    private final String trackingId;

    public TrackingEvent(String prefix, String trackingId, Integer userId) {
        this.text = new StringBuilder(prefix).append(' ').append(userId);
        this.trackingId = trackingId;
    }

    public void appendField(String field) {
        text.append(' ').append(field);
    }

    public String getTrackingId() {
        return trackingId;
    }

    public String getEventId() {
        return text.toString();
    }
}
