// Stand-in for Google Play services' Drive API (no registry here serves it); see README.md.
package com.google.android.gms.drive;

public class Metadata {

    private final DriveId mDriveId;

    Metadata(DriveId driveId) {
        mDriveId = driveId;
    }

    public String getTitle() {
        return mDriveId.getFileName();
    }

    public DriveId getDriveId() {
        return mDriveId;
    }
}
