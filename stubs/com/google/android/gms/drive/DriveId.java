// Stand-in for Google Play services' Drive API (no registry here serves it); see README.md.
package com.google.android.gms.drive;

import com.google.android.gms.common.api.GoogleApiClient;

import java.io.File;

/**
 * Names one file of the Drive root folder.
 */
public class DriveId {

    private final String mFileName;

    public DriveId(String fileName) {
        mFileName = fileName;
    }

    File getFile(GoogleApiClient client) {
        return new File(DriveApi.rootFolder(client), mFileName);
    }

    String getFileName() {
        return mFileName;
    }

    @Override
    public String toString() {
        return "DriveId:" + mFileName;
    }
}
