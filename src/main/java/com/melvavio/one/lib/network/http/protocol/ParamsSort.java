/*
 * Copies a parameter map into a TreeMap ordered by key, giving a fixed key order for building and
 * signing a request.
 */
package com.melvavio.one.lib.network.http.protocol;

import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;

public class ParamsSort {


    static class MapKeyComparator implements Comparator<String> {

        @Override
        public int compare(String str1, String str2) {

            // Plain String.compareTo ordering, so "B" sorts before "a"; a null key makes compareTo
            // throw.
            return str1.compareTo(str2);
        }
    }

    /**
     * Returns null for a null map; otherwise a new sorted map, and the input map is left
     * unchanged.
     */
    public static Map<String, Object> sortMapByKey(Map<String, Object> map) {
        if (map == null) {
            return null;
        }

        Map<String, Object> sortMap = new TreeMap<String, Object>(
                new ParamsSort.MapKeyComparator());

        sortMap.putAll(map);

        return sortMap;
    }

}
