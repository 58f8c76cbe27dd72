/* Stand-in for the Play Games client library (not served by any registry reached here), see README. */
package com.google.android.gms.games.snapshot;

import android.graphics.Bitmap;

public class SnapshotMetadataChange {
    private String description;
    private Bitmap coverImage;

    public String getDescription() {
        return description;
    }

    public Bitmap getCoverImage() {
        return coverImage;
    }

    public static final class Builder {
        private final SnapshotMetadataChange change = new SnapshotMetadataChange();

        public Builder setDescription(String description) {
            change.description = description;
            return this;
        }

        public Builder setCoverImage(Bitmap coverImage) {
            change.coverImage = coverImage;
            return this;
        }

        /**
         * Returns the Builder's own object, changed by later setters; the library builds a new
         * one.
         */
        public SnapshotMetadataChange build() {
            return change;
        }
    }
}
