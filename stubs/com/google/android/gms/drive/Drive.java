// Stand-in for Google Play services' Drive API (no registry here serves it); see README.md.
package com.google.android.gms.drive;

public final class Drive {

    public static final DriveApi DriveApi = new DriveApi();
}
