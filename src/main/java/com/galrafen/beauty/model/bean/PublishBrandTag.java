/*
 * Holds two string-to-string maps, hot and all, whose LinkedHashMap type keeps entries in
 * insertion order.
 */
package com.galrafen.beauty.model.bean;

import java.util.LinkedHashMap;

public class PublishBrandTag {
    public LinkedHashMap<String, String> hot;
    public LinkedHashMap<String, String> all;
}
