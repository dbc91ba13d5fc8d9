// Stand-in for Google Play services' Drive API (no registry here serves it); see README.md.
package com.google.android.gms.drive.query;

/**
 * The fields a filter can test; files here have a title only.
 */
public final class SearchableField {

    public static final SearchableField TITLE = new SearchableField();

    private SearchableField() {
    }
}
