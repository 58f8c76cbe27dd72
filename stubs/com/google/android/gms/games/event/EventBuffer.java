/* Stand-in for the Play Games client library (not served by any registry reached here), see README. */
package com.google.android.gms.games.event;

import com.google.android.gms.common.data.AbstractDataBuffer;

import java.util.List;

public class EventBuffer extends AbstractDataBuffer<Event> {
    public EventBuffer(List<Event> entries) {
        super(entries);
    }
}
