// Stand-in for Google Play services' Drive API (no registry here serves it); see README.md.
package com.google.android.gms.drive;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.io.File;

public class DriveApi {

    public DriveFile getFile(GoogleApiClient client, DriveId id) {
        return new DriveFile(id);
    }

    public DriveFolder getRootFolder(GoogleApiClient client) {
        return new DriveFolder(rootFolder(client));
    }

    /**
     * The stub's Drive root is the app's files/drive folder on the device, unlike Google Play
     * services, which reaches the user's Drive.
     */
    static File rootFolder(GoogleApiClient client) {
        return new File(client.getContext().getFilesDir(), "drive");
    }

    public static class MetadataBufferResult extends Result {

        private final MetadataBuffer mMetadataBuffer;

        MetadataBufferResult(Status status, MetadataBuffer metadataBuffer) {
            super(status);
            mMetadataBuffer = metadataBuffer;
        }

        public MetadataBuffer getMetadataBuffer() {
            return mMetadataBuffer;
        }
    }

    public static class DriveContentsResult extends Result {

        private final DriveContents mDriveContents;

        DriveContentsResult(Status status, DriveContents driveContents) {
            super(status);
            mDriveContents = driveContents;
        }

        public DriveContents getDriveContents() {
            return mDriveContents;
        }
    }
}
