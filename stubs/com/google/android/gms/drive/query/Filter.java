// Stand-in for Google Play services' Drive API (no registry here serves it); see README.md.
package com.google.android.gms.drive.query;

public interface Filter {
    boolean matches(String title);
}
