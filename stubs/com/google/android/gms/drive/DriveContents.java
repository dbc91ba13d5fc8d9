// Stand-in for Google Play services' Drive API (no registry here serves it); see README.md.
package com.google.android.gms.drive;

import java.io.InputStream;

public class DriveContents {

    private final InputStream mInputStream;

    DriveContents(InputStream inputStream) {
        mInputStream = inputStream;
    }

    public InputStream getInputStream() {
        return mInputStream;
    }
}
