/*
 * Orders SearchInfo objects by descending priority. compare casts both arguments, so any other
 * type throws ClassCastException, and compareByPriority returns the inverted sign of the
 * difference, so priorities 5 and 3 give -1 and 5 sorts first.
 */
package com.android.jietian.seaeasily.util;

import com.example.peter.enav.SearchInfo;

import java.util.Comparator;

public class SearchInfoPriorityComparator implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        SearchInfo s1 = (SearchInfo) o1;
        SearchInfo s2 = (SearchInfo) o2;
        return this.compareByPriority(s1, s2);
    }

    public int compareByPriority(SearchInfo source, SearchInfo target) {
        double ret = source.getPriority() - target.getPriority();

        if (ret < 0) {
            return 1;
        } else if (ret > 0) {
            return -1;
        } else {
            return 0;
        }
    }
}
