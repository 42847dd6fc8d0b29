package com.galrafen.beauty.component.network;

/**
 * Request method of the list loaders.
 */
public enum HttpMethod {
    GET, POST
}
