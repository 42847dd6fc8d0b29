package com.galrafen.beauty.controller;

import java.util.HashSet;
import java.util.Set;

/**
 * Remembers the ids already shown in a list, so later pages can skip duplicates.
 */
public class IdRecorder {

    private final Set<Long> ids = new HashSet<>();

    public synchronized boolean exist(long id) {
        return ids.contains(id);
    }

    public synchronized void put(long id) {
        ids.add(id);
    }

    public synchronized void clear() {
        ids.clear();
    }
}
