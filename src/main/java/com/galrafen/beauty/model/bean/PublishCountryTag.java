/*
 * Pairs a list of strings with a hot map that groups CountryInfo lists under string keys, in
 * insertion order.
 */
package com.galrafen.beauty.model.bean;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class PublishCountryTag {
    public ArrayList<String> all;
    public LinkedHashMap<String, ArrayList<CountryInfo>> hot;

}
