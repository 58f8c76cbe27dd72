/* Stand-in for the Play Games client library (not served by any registry reached here), see README. */
package com.google.android.gms.games.snapshot;

import android.graphics.Bitmap;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public class SnapshotMetadata extends AbstractSafeParcelable {
    private final String uniqueName;
    private final String description;
    private final long lastModifiedTimestamp;
    /** The cover image the stand-in server keeps with the snapshot. */
    public final Bitmap coverImage;

    public SnapshotMetadata(String uniqueName, String description, long lastModifiedTimestamp, Bitmap coverImage) {
        this.uniqueName = uniqueName;
        this.description = description;
        this.lastModifiedTimestamp = lastModifiedTimestamp;
        this.coverImage = coverImage;
    }

    public String getUniqueName() {
        return uniqueName;
    }

    public String getDescription() {
        return description;
    }

    public long getLastModifiedTimestamp() {
        return lastModifiedTimestamp;
    }
}
