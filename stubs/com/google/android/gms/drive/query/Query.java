// Stand-in for Google Play services' Drive API (no registry here serves it); see README.md.
package com.google.android.gms.drive.query;

import java.util.ArrayList;
import java.util.List;

public class Query {

    private final List<Filter> mFilters;

    Query(List<Filter> filters) {
        mFilters = filters;
    }

    /**
     * Whether the title meets every filter.
     */
    public boolean matches(String title) {
        for (Filter filter : mFilters) {
            if (!filter.matches(title)) {
                return false;
            }
        }
        return true;
    }

    public static class Builder {

        private final List<Filter> mFilters = new ArrayList<Filter>();

        public Builder addFilter(Filter filter) {
            mFilters.add(filter);
            return this;
        }

        public Query build() {
            return new Query(mFilters);
        }
    }
}
