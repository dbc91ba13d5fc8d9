// Stand-in for Google Play services' Drive API (no registry here serves it); see README.md.
package com.google.android.gms.drive;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.io.FileInputStream;
import java.io.IOException;

public class DriveFile extends DriveResource {

    public static final int MODE_READ_ONLY = 268435456;

    DriveFile(DriveId driveId) {
        super(driveId);
    }

    /**
     * Opens the file for reading; the progress listener is not used.
     */
    public PendingResult<DriveApi.DriveContentsResult> open(GoogleApiClient client, int mode, Object progressListener) {
        try {
            DriveContents contents = new DriveContents(new FileInputStream(getDriveId().getFile(client)));
            return new PendingResult<DriveApi.DriveContentsResult>(new DriveApi.DriveContentsResult(Status.SUCCESS, contents));
        } catch (IOException e) {
            return new PendingResult<DriveApi.DriveContentsResult>(new DriveApi.DriveContentsResult(new Status(e.toString()), null));
        }
    }
}
