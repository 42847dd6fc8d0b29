package com.galrafen.beauty.util;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Null-safe list, array and map helpers.
 */
public class Util_array {

    public static boolean isEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }

    public static boolean isEmpty(Object[] a) {
        return a == null || a.length == 0;
    }

    public static int size(Collection<?> c) {
        return c == null ? 0 : c.size();
    }

    public static boolean isValidPosition(List<?> list, int position) {
        return list != null && position >= 0 && position < list.size();
    }

    public static boolean contains(Collection<?> c, Object o) {
        return c != null && c.contains(o);
    }

    /**
     * Adds src to dest; unless append is true, dest is emptied first.
     */
    public static <T> void addAll(List<T> dest, List<? extends T> src, boolean append) {
        if (dest == null) return;
        if (!append) dest.clear();
        if (src != null) dest.addAll(src);
    }

    /**
     * Makes to hold exactly the entries of from.
     */
    public static <K, V> void copy(Map<K, V> from, Map<K, V> to) {
        if (to == null) return;
        to.clear();
        if (from != null) to.putAll(from);
    }
}
