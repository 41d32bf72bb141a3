// Stand-in for the ads SDK's shaded Guava ListMultimap, keys sorted by a comparator.
package com.google.android.gms.internal.ads;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.TreeMap;

public class nw0 {
    private final TreeMap<Object, List<Object>> map;

    public nw0(Comparator comparator) {
        map = new TreeMap<>(comparator);
    }

    public void d(Object key, Object value) {
        map.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
    }

    /**
     * Returns a copy in key order. Guava's values() is a live view.
     */
    public Collection a() {
        List<Object> values = new ArrayList<>();
        for (List<Object> list : map.values()) values.addAll(list);
        return values;
    }
}
