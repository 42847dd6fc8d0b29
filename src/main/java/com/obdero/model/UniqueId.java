package com.obdero.model;

/**
 * An item that an adapter can key by a stable id, so adding it again replaces the old copy.
 */
public interface UniqueId {

    long getUniqueId();
}
