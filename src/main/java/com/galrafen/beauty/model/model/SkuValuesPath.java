/*
 * Ordered map from SKU property id to the chosen value id, read from and written to text such as
 * "1:10;2:20". parse and toString use the same separators. The map keeps insertion order, so lists
 * and text come out in the order the pairs were added. equals and hashCode look only at the pairs,
 * not at their order.
 */
package com.galrafen.beauty.model.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 一个sku的一个属性值、 或者 多个sku属性值的组合
 */
public class SkuValuesPath {

    public static final String SPLITE_KEY_VALUE = ":";
    public static final String SPLITE_MAP = ";";

    /**
     * Returns null for null or empty input and whenever any segment lacks a colon or a value. So
     * "1:10;2:20" maps 1 to 10 and 2 to 20, while "1:10;2" and "1:" give null. Extra colon parts
     * are dropped, so "1:10:5" maps 1 to 10. A repeated property keeps its last value.
     */
    public static SkuValuesPath parse(String valuePath) {
        if (!TextUtils.isEmpty(valuePath)) {
            String[] mapSplitStr;
            if (valuePath.contains(SPLITE_MAP)) {
                mapSplitStr = valuePath.split(SPLITE_MAP);
            } else {
                mapSplitStr = new String[]{valuePath};
            }
            SkuValuesPath svp = new SkuValuesPath();
            for (int i = 0; i < mapSplitStr.length; i++) {
                if (!mapSplitStr[i].contains(SPLITE_KEY_VALUE)) {
                    //只要有1个不符合条件, 就认为整体都不符合
                    return null;
                }
                String[] kv = mapSplitStr[i].split(SPLITE_KEY_VALUE);
                if (kv.length < 2) {
                    return null;
                }
                svp.skuPropsId_valueId.put(kv[0], kv[1]);
            }

            return svp;
        }
        return null;
    }

    private Map<String, String> skuPropsId_valueId;

    public SkuValuesPath() {
        skuPropsId_valueId = new LinkedHashMap<>();
    }

    /**
     * Arrays.asList gives a fixed-size list, so adding to or removing from the result throws.
     */
    public List<String> getSkuPropsIdList() {
        String[] arr = new String[skuPropsId_valueId.keySet().size()];
        skuPropsId_valueId.keySet().toArray(arr);
        return Arrays.asList(arr);
    }

    /**
     * Values come in the same order as the ids from getSkuPropsIdList, so the two lists line up by
     * index.
     */
    public List<String> getSkuValuesIdList() {
        ArrayList<String> list = new ArrayList<>();
        Iterator<String> iter = skuPropsId_valueId.keySet().iterator();
        while (iter.hasNext()) {
            String skuPropsId = iter.next();
            String skuValuesId = skuPropsId_valueId.get(skuPropsId);
            list.add(skuValuesId);
        }
        return list;
    }

    public boolean containsSkuProps(String skuPropsId) {
        return skuPropsId_valueId != null && skuPropsId_valueId.containsKey(skuPropsId);
    }

    public boolean containsSkuValues(String skuValuesId) {
        return skuPropsId_valueId != null && skuPropsId_valueId.containsValue(skuValuesId);
    }

    /**
     * 获取sku属性 与选中值的映射图, 如有: id为1的sku属性下被选中的是id为10的sku属性, 则映射关系为 [1, 10]
     *
     * @return
     */
    public Map<String, String> getSkuPropsValuesMap() {
        // Returns the live map, so changes made through it alter this path and its equals and
        // hashCode.
        return skuPropsId_valueId;
    }

    /**
     * 添加sku属性与选中值的映射关系
     *
     * @param skuProps  sku的id
     * @param skuValues sku值得id
     */
    public void addSkuPropsValues(String skuProps, String skuValues) {
        // An existing property is overwritten and keeps its original position in the order.
        skuPropsId_valueId.put(skuProps, skuValues);
    }

    /**
     * 移除sku属性
     *
     * @param skuProps
     */
    public void removeSkuProps(String skuProps) {
        skuPropsId_valueId.remove(skuProps);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof SkuValuesPath)) {
            return false;
        }
        SkuValuesPath other = (SkuValuesPath) o;
        // Sizes must match, and every key must map to an equal value in the other path, so
        // 1:10;2:20 equals 2:20;1:10.
        if (skuPropsId_valueId.size() == other.skuPropsId_valueId.size()) {
            Iterator<String> iterator = skuPropsId_valueId.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                if (other.skuPropsId_valueId.containsKey(key)
                        && skuPropsId_valueId.get(key).equals(other.skuPropsId_valueId.get(key))) {
                    continue;
                }

                return false;
            }

            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Map hash codes also ignore order, so equal paths hash alike.
        return skuPropsId_valueId.hashCode();
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        Iterator<String> iter = skuPropsId_valueId.keySet().iterator();
        while (iter.hasNext()) {
            String skuProp_id = iter.next();
            String skuValues_id = skuPropsId_valueId.get(skuProp_id);
            sb.append(skuProp_id + SPLITE_KEY_VALUE + skuValues_id);
            sb.append(SPLITE_MAP);
        }

        // 去掉末尾无用的分隔符
        if (sb.length() > 0 && SPLITE_MAP.equals(String.valueOf(sb.charAt(sb.length() - 1)))) {
            sb.deleteCharAt(sb.length() - 1);
        }

        return sb.toString();
    }
}
