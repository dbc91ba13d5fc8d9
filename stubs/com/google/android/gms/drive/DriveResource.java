// Stand-in for Google Play services' Drive API (no registry here serves it); see README.md.
package com.google.android.gms.drive;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

public class DriveResource {

    private final DriveId mDriveId;

    DriveResource(DriveId driveId) {
        mDriveId = driveId;
    }

    public DriveId getDriveId() {
        return mDriveId;
    }

    public PendingResult<MetadataResult> getMetadata(GoogleApiClient client) {
        // The stub only checks that a local file exists, where Google Play services asks Drive for
        // the resource's metadata.
        if (!mDriveId.getFile(client).isFile()) {
            return new PendingResult<MetadataResult>(new MetadataResult(new Status("No file " + mDriveId), null));
        }
        return new PendingResult<MetadataResult>(new MetadataResult(Status.SUCCESS, new Metadata(mDriveId)));
    }

    public static class MetadataResult extends Result {

        private final Metadata mMetadata;

        MetadataResult(Status status, Metadata metadata) {
            super(status);
            mMetadata = metadata;
        }

        public Metadata getMetadata() {
            return mMetadata;
        }
    }
}
