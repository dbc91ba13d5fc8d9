// Stand-in for Google Play services' Drive API (no registry here serves it); see README.md.
package com.google.android.gms.drive.query;

public class Filters {

    public static Filter contains(SearchableField field, final String value) {
        return new Filter() {
            @Override
            public boolean matches(String title) {
                return title.contains(value);
            }
        };
    }

    public static Filter eq(SearchableField field, final String value) {
        return new Filter() {
            @Override
            public boolean matches(String title) {
                return title.equals(value);
            }
        };
    }
}
