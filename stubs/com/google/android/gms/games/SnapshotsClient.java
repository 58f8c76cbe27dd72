/* Stand-in for the Play Games client library (not served by any registry reached here), see README. */
package com.google.android.gms.games;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotContents;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataBuffer;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.Task;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class SnapshotsClient extends StandInClient {
    /** Each player's saved games by unique name: the server's copy. */
    private static final Map<String, Map<String, Snapshot>> SAVED = new HashMap<>();
    /** Which activity (device) holds each player's snapshot open, not yet committed; keyed "player/name". */
    private static final Map<String, Activity> OPEN = new HashMap<>();
    /** The server's copy handed out in each conflict not yet resolved, by conflict id. */
    private static final Map<String, Snapshot> CONFLICTS = new HashMap<>();

    SnapshotsClient(Activity activity, GoogleSignInAccount account) {
        super(activity, account);
    }

    private Map<String, Snapshot> mine() {
        return SAVED.computeIfAbsent(me, k -> new LinkedHashMap<>());
    }

    /**
     * The title, buttons and limit are ignored here; Play Games shows them in its picker.
     */
    public Task<Intent> getSelectSnapshotIntent(String title, boolean allowAddButton, boolean allowDelete, int maxSnapshots) {
        return screen("SELECT_SNAPSHOT");
    }

    public Task<AnnotatedData<SnapshotMetadataBuffer>> load(boolean forceReload) {
        return call(() -> {
            ArrayList<SnapshotMetadata> metadata = new ArrayList<>();
            for (Snapshot snapshot : mine().values()) {
                metadata.add(snapshot.getMetadata());
            }
            return new AnnotatedData<>(new SnapshotMetadataBuffer(metadata));
        });
    }

    /** Opens a copy of the server's snapshot; while another device holds it open, the copy comes as a conflict,
     * which only resolveConflict settles. */
    public Task<DataOrConflict<Snapshot>> open(String name, boolean createIfNotFound, int conflictPolicy) {
        // The conflict policy is ignored here: every conflict comes back for resolveConflict,
        // whereas Play Games settles conflicts itself under any policy but manual.
        return call(() -> {
            if (createIfNotFound && !mine().containsKey(name)) {
                mine().put(name, new Snapshot(new SnapshotMetadata(name, "", System.currentTimeMillis(), null), new SnapshotContents(new byte[0])));
            }
            Snapshot saved = known(mine().get(name), "snapshot " + name);
            Snapshot copy = copyOf(saved);
            Activity holder = OPEN.put(me + "/" + name, activity);
            if (holder == null || holder == activity) {
                return new DataOrConflict<>(copy, null);
            }
            String conflictId = newId("conflict");
            CONFLICTS.put(conflictId, copy);
            return new DataOrConflict<>(null, new SnapshotConflict(conflictId, copy));
        });
    }

    /** Settles a conflict with the given snapshot's contents and opens that result for this device. */
    public Task<DataOrConflict<Snapshot>> resolveConflict(String conflictId, Snapshot snapshot) {
        return call(() -> {
            known(CONFLICTS.remove(conflictId), "conflict " + conflictId);
            mine().put(snapshot.getMetadata().getUniqueName(), copyOf(snapshot));
            OPEN.put(me + "/" + snapshot.getMetadata().getUniqueName(), activity);
            return new DataOrConflict<>(copyOf(snapshot), null);
        });
    }

    /** A snapshot with the same metadata and its own copy of the contents. */
    private static Snapshot copyOf(Snapshot snapshot) throws IOException {
        return new Snapshot(snapshot.getMetadata(), new SnapshotContents(snapshot.getSnapshotContents().readFully()));
    }

    /** Stores what was written and the metadata change, and closes the contents; a conflict's snapshot is refused. */
    public Task<SnapshotMetadata> commitAndClose(Snapshot snapshot, SnapshotMetadataChange change) {
        return call(() -> {
            require(!CONFLICTS.containsValue(snapshot), "snapshot conflict not resolved");
            SnapshotMetadata old = snapshot.getMetadata();
            SnapshotMetadata metadata = new SnapshotMetadata(old.getUniqueName(),
                    change.getDescription() == null ? old.getDescription() : change.getDescription(), System.currentTimeMillis(),
                    change.getCoverImage() == null ? old.coverImage : change.getCoverImage());
            mine().put(old.getUniqueName(), new Snapshot(metadata, new SnapshotContents(snapshot.getSnapshotContents().readFully())));
            snapshot.getSnapshotContents().close();
            OPEN.remove(me + "/" + old.getUniqueName());
            return metadata;
        });
    }

    public Task<String> delete(SnapshotMetadata metadata) {
        return call(() -> known(mine().remove(metadata.getUniqueName()), "snapshot " + metadata.getUniqueName()).getMetadata().getUniqueName());
    }

    public static class DataOrConflict<T> {
        private final T data;
        private final SnapshotConflict conflict;

        DataOrConflict(T data, SnapshotConflict conflict) {
            this.data = data;
            this.conflict = conflict;
        }

        public boolean isConflict() {
            return conflict != null;
        }

        public T getData() {
            return data;
        }

        public SnapshotConflict getConflict() {
            return conflict;
        }
    }

    public static class SnapshotConflict {
        private final String conflictId;
        private final Snapshot snapshot;

        SnapshotConflict(String conflictId, Snapshot snapshot) {
            this.conflictId = conflictId;
            this.snapshot = snapshot;
        }

        public String getConflictId() {
            return conflictId;
        }

        /** The server's copy. */
        public Snapshot getSnapshot() {
            return snapshot;
        }
    }
}
