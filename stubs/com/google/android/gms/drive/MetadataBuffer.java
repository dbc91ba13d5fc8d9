// Stand-in for Google Play services' Drive API (no registry here serves it); see README.md.
package com.google.android.gms.drive;

import java.util.List;

public class MetadataBuffer {

    private final List<Metadata> mItems;

    MetadataBuffer(List<Metadata> items) {
        mItems = items;
    }

    public int getCount() {
        return mItems.size();
    }

    public Metadata get(int index) {
        return mItems.get(index);
    }

    /** Nothing to release: the entries live on the heap. */
    public void close() {
    }
}
