/* Stand-in for the Play Games client library (not served by any registry reached here), see README. */
package com.google.android.gms.games.snapshot;

import java.io.IOException;

/** The bytes of an opened snapshot; committing closes them. */
public class SnapshotContents {
    private byte[] bytes;
    private boolean closed;

    public SnapshotContents(byte[] bytes) {
        this.bytes = bytes;
    }

    public boolean writeBytes(byte[] content) {
        if (closed) {
            return false;
        }
        bytes = content.clone();
        return true;
    }

    public byte[] readFully() throws IOException {
        if (closed) {
            throw new IOException("snapshot contents are closed");
        }
        return bytes.clone();
    }

    public boolean isClosed() {
        return closed;
    }

    public void close() {
        closed = true;
    }
}
