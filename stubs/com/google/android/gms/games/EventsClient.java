/* Stand-in for the Play Games client library (not served by any registry reached here), see README. */
package com.google.android.gms.games;

import android.app.Activity;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.event.Event;
import com.google.android.gms.games.event.EventBuffer;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EventsClient extends StandInClient {
    /** Each player's events by id, made on their first increment. */
    private static final Map<String, Map<String, Event>> EVENTS = new HashMap<>();

    EventsClient(Activity activity, GoogleSignInAccount account) {
        super(activity, account);
    }

    private Map<String, Event> mine() {
        return EVENTS.computeIfAbsent(me, k -> new LinkedHashMap<>());
    }

    public void increment(String eventId, int incrementAmount) {
        call(() -> mine().computeIfAbsent(eventId, Event::new).value += incrementAmount);
    }

    /**
     * Only events this player has incremented are listed here, whereas Play Games lists every
     * event defined for the game.
     */
    public Task<AnnotatedData<EventBuffer>> load(boolean forceReload) {
        return call(() -> new AnnotatedData<>(new EventBuffer(new ArrayList<>(mine().values()))));
    }

    public Task<AnnotatedData<EventBuffer>> loadByIds(boolean forceReload, String... eventIds) {
        return call(() -> {
            List<Event> events = new ArrayList<>();
            for (String eventId : eventIds) {
                events.add(known(mine().get(eventId), "event " + eventId));
            }
            return new AnnotatedData<>(new EventBuffer(events));
        });
    }
}
