package com.galrafen.beauty.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The old line's local store of records (users seen in login and chat), one table per class, kept
 * for the run.
 */
public class Util_db {

    public static final Util_db db = new Util_db();

    private final Map<Class<?>, List<Object>> tables = new HashMap<>();

    public synchronized void save(Object row) {
        table(row.getClass()).add(row);
    }

    /** Replaces an equal row, or adds it. */
    public synchronized void saveOrUpdate(Object row) {
        List<Object> t = table(row.getClass());
        t.remove(row);
        t.add(row);
    }

    /** Deletes every row of the class. */
    public synchronized void delete(Class<?> type) {
        tables.remove(type);
    }

    private List<Object> table(Class<?> type) {
        List<Object> t = tables.get(type);
        if (t == null) {
            t = new ArrayList<>();
            tables.put(type, t);
        }
        return t;
    }
}
