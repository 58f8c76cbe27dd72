/* Stand-in for the Play Games client library (not served by any registry reached here), see README. */
package com.google.android.gms.games.event;

/** An event as the stand-in server keeps it for one player: EventsClient adds to its value. */
public class Event {
    private final String eventId;
    public long value;

    public Event(String eventId) {
        this.eventId = eventId;
    }

    public String getEventId() {
        return eventId;
    }

    /**
     * Gives the id; the library gives the event's display name.
     */
    public String getName() {
        return eventId;
    }

    public long getValue() {
        return value;
    }
}
