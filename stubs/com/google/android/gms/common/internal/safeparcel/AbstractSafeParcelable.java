/* Stand-in for Play services' parcelable entities (not served by any registry reached here): they travel in
 * bundles and intents inside one process only, so they are never written to a parcel. */
package com.google.android.gms.common.internal.safeparcel;

import android.os.Parcel;
import android.os.Parcelable;

public abstract class AbstractSafeParcelable implements Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Play services writes the entity; this stub throws.
        throw new UnsupportedOperationException("stand-in entities stay in this process");
    }
}
