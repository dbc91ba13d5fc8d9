// Stand-in for Google Play services' Drive API (no registry here serves it); see README.md.
package com.google.android.gms.drive;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.drive.query.Query;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DriveFolder {

    private final File mFolder;

    DriveFolder(File folder) {
        mFolder = folder;
    }

    /**
     * The folder's files, by name, whose titles meet the query.
     */
    public PendingResult<DriveApi.MetadataBufferResult> queryChildren(GoogleApiClient client, Query query) {
        List<Metadata> found = new ArrayList<Metadata>();
        String[] names = mFolder.list();
        if (names != null) {
            Arrays.sort(names);
            for (String name : names) {
                if (new File(mFolder, name).isFile() && query.matches(name)) {
                    found.add(new Metadata(new DriveId(name)));
                }
            }
        }
        return new PendingResult<DriveApi.MetadataBufferResult>(
                new DriveApi.MetadataBufferResult(Status.SUCCESS, new MetadataBuffer(found)));
    }
}
