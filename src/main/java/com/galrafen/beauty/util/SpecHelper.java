/*
 * Keeps, per spec name, a list of allowed values and a matching list of the values picked so far.
 * initWithData must run first: it stores the value lists and builds one empty pick list per key.
 * The add and remove methods then work on the value lists, while select, cancel and the queries
 * work on the pick lists.
 */
package com.galrafen.beauty.util;

import android.support.v4.util.ArrayMap;

import java.util.LinkedList;
import java.util.List;

public class SpecHelper {
    private ArrayMap<String,List<String>> specs;
    private ArrayMap<String,List<String>> selectMap;
    public void initWithData(ArrayMap<String,List<String>> d){
        if(d == null){
            d = new ArrayMap<>();
        }
        // The map is kept by reference, not copied, so addSpecValue and removeSpecValue change the
        // caller's own lists.
        specs = d;
        if(selectMap == null) {
            selectMap = new ArrayMap<>();
        }
        // Clearing before refilling drops the picks of names that are missing from the new data.
        selectMap.clear();
        for(String key:d.keySet()){
            selectMap.put(key,new LinkedList<String>());
        }
    }


    List<String> getSpecValues(String specName){
        return specs.get(specName);
    }

    /**
     * @return 是否添加成功,rule:已存在，不进行添加，返回false
     */
    public boolean addSpecValue(String specName,String specValue){
        // specName must be a key given to initWithData; otherwise the lookup yields null and this
        // call throws.
        List<String> strings = getSpecValues(specName);
        if(strings.contains(specValue)) return false;
        return strings.add(specValue);
    }

    /**
     *
     * @return 是否移除成功。
     */
    public boolean removeSpecValue(String specName,String specValue){
        List<String> strings = getSpecValues(specName);
        return strings.remove(specValue);
    }

    public void selectSpecValue(String specName,String specValue){
        List<String> strings = selectMap.get(specName);
        // Unlike addSpecValue, there is no duplicate check here, so picking the same value twice
        // stores it twice.
        strings.add(specValue);
    }

    public void cancelSpecValuee(String specName,String specValue){
        List<String> strings = selectMap.get(specName);
        strings.remove(specValue);
    }

    public ArrayMap<String,List<String>> getAllSelectSpecValues(){
        return selectMap;
    }

    /**
     * Returns true only when every spec name has at least one pick; with no spec names at all it
     * stays true.
     */
    public boolean isAllSpecSelect(){
        boolean result = true;
        for(String key:selectMap.keySet()){
            if(selectMap.get(key).size() <= 0){
                result = false;
                break;
            }
        }
        return result;
    }

}
