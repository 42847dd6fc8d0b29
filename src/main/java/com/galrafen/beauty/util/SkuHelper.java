/*
 * Tracks a buyer's choice of product specifications and looks up the matching SKU record. One
 * shared instance holds the GoodsProperty and one SkuPropsPack per property, each pairing a
 * property with its chosen value or null. initWithGoodsProperty rebuilds the packs and can carry
 * earlier choices over; the select and cancel methods then change those choices. The current
 * choices become a SkuValuesPath, which is compared with each Sku_detail's value path to find the
 * record and its stock. Methods that read goodsProperty need initWithGoodsProperty to have run
 * since the last release.
 */
package com.galrafen.beauty.util;

import android.text.TextUtils;

import com.obdero.util.Util_str;
import com.galrafen.beauty.model.bean.GoodsProperty;
import com.galrafen.beauty.model.bean.Sku_detail;
import com.galrafen.beauty.model.bean.Sku_props;
import com.galrafen.beauty.model.bean.Values;
import com.galrafen.beauty.model.model.SkuValuesPath;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品规格的助手类
 */
public class SkuHelper {
    private GoodsProperty goodsProperty;
    private List<SkuPropsPack> skuPropsPackList = new ArrayList<SkuPropsPack>();
    /**
     * The shared instance is created lazily by getInstance or initWithGoodsProperty and is dropped
     * by release.
     */
    private static SkuHelper helper;

    public GoodsProperty getGoodsProperty() {
        return goodsProperty;
    }

    /**
     * 给helper设置goodsProperty
     *
     * @param goodsProperty
     */
    public static void initWithGoodsProperty(GoodsProperty goodsProperty) {
        initWithGoodsProperty(goodsProperty, false);
    }

    private SkuHelper() {
    }

    /**
     * 给助手设置goodsproperty
     *
     * @param goodsProperty
     * @param holdSelection 是否保持已选状态
     */
    public static void initWithGoodsProperty(GoodsProperty goodsProperty, boolean holdSelection) {
        if (helper == null) {
            helper = new SkuHelper();
        }
        helper.goodsProperty = goodsProperty;
        // With no properties the packs are cleared, which leaves isAllSkuPropsSelect true and
        // getCurrentValuesPath returning null.
        if (goodsProperty.getSku_props() != null && !goodsProperty.getSku_props().isEmpty()) {
            List<SkuHelper.SkuPropsPack> packList = new ArrayList<SkuHelper.SkuPropsPack>();
            for (int i = 0; i < goodsProperty.getSku_props().size(); i++) {//要更新的新SKU数据
                Sku_props curSkuProps = goodsProperty.getSku_props().get(i);
                SkuHelper.SkuPropsPack pack = new SkuPropsPack(curSkuProps);
                //保持上一次被选中的规格值
                if (holdSelection && helper.skuPropsPackList != null && helper.skuPropsPackList.size() > 0) {
                    // indexOf relies on SkuPropsPack.equals, so an old pack is found when it has
                    // the same prop_id. Its chosen value is then located in the new value list by
                    // Values equality and is kept only if it is still there. For example, a colour
                    // choice survives only if the new colour property still lists that value.
                    int index = helper.skuPropsPackList.indexOf(pack);//寻找SKU属性名的相同项
                    if (index >= 0 && index < helper.skuPropsPackList.size()) {
                        SkuHelper.SkuPropsPack sp = helper.skuPropsPackList.get(index);
                        Values lastSelectValues = sp.selectValue;
                        if (lastSelectValues != null) {//保持上一次SKU值选择的结果
                            List<Values> values = curSkuProps.getValues();
                            int selIndex = values.indexOf(lastSelectValues);
                            if (selIndex >= 0 && selIndex < values.size()) {
                                pack.selectValue = values.get(selIndex);
                            }
                        }
                    }
                }
                packList.add(pack);
            }
            // Packs are built in a separate list first, so the old choices can still be read
            // during the loop. Only then is Util_array.addAll called with false to update the
            // shared list.
            Util_array.addAll(helper.skuPropsPackList, packList, false);//更新全部规格数据
        } else {
            helper.skuPropsPackList.clear();
        }
    }

    public static SkuHelper getInstance() {
        if (helper == null) {
            helper = new SkuHelper();
        }
        return helper;
    }

    /**
     * 挑选一个规格值
     *
     * @param propsId
     * @param valueId
     **/
    public void setSelectSkuPropsValue(String propsId, String valueId) {
        // An unknown property id or value id leaves the current choice unchanged rather than
        // clearing it.
        SkuHelper.SkuPropsPack propsPack = findSkuPropsPackById(propsId);
        if (propsPack != null) {
            Values selV = findValuesInPropsById(propsPack.skuProps.getProp_id(), valueId);
            if (selV != null) {
                propsPack.selectValue = selV;
            }
        }
    }

    /**
     * 取消一个属性已选的规格值
     *
     * @param propsId
     */
    public void cancelSkuPropsValue(String propsId) {
        SkuHelper.SkuPropsPack propsPack = findSkuPropsPackById(propsId);
        if (propsPack != null) {
            propsPack.selectValue = null;
        }
    }


    private SkuHelper.SkuPropsPack findSkuPropsPackById(String propId) {
        for (int i = 0; i < skuPropsPackList.size(); i++) {
            SkuHelper.SkuPropsPack pack = skuPropsPackList.get(i);
            // Linear search by prop_id; the first matching pack wins.
            if (pack.skuProps.getProp_id().equals(propId)) {
                return pack;
            }
        }
        return null;
    }

    static class SkuPropsPack {
        Sku_props skuProps;
        Values selectValue;

        public SkuPropsPack(Sku_props skuProps) {
            this.skuProps = skuProps;
        }

        @Override
        public boolean equals(Object o) {
            // Casts without a type check, so the argument must be a SkuPropsPack. Only prop_id is
            // compared, which lets indexOf match packs across data updates.
            SkuHelper.SkuPropsPack other = (SkuHelper.SkuPropsPack) o;
            return skuProps != null && skuProps.getProp_id().equals(other.skuProps.getProp_id());
        }
    }

    /**
     * 根据属性组ID找到一个规格值类
     *
     * @param propsId
     * @param valueId
     * @return
     */
    public Values findValuesInPropsById(String propsId, String valueId) {
        SkuHelper.SkuPropsPack propsPack = findSkuPropsPackById(propsId);
        Values result = null;
        if (propsPack != null) {
            List<Values> values = propsPack.skuProps.getValues();
            if (values != null) {
                for (int i = 0; i < values.size(); i++) {
                    Values values1 = values.get(i);
                    // The first value with an equal value_id is returned.
                    if (values1.getValue_id().equals(valueId)) {
                        result = values1;
                        break;
                    }
                }
            }
        }
        return result;
    }

    /**
     * 获取当前选择(规格)的商品对象
     *
     * @return
     */
    public Sku_detail getCurrentSkuDetail() {
        SkuValuesPath valuesPath = getCurrentValuesPath();
        // Returns null when there are no packs. Otherwise the path built from whatever is chosen
        // is looked up.
        return valuesPath == null ? null : findSkuDetailBySkuValuesPath(valuesPath.toString());
    }


    /**
     * 取得当前选择的SkuValuesPath
     *
     * @return
     */
    public SkuValuesPath getCurrentValuesPath() {
        if (skuPropsPackList == null || skuPropsPackList.size() <= 0) {
            return null;
        }

        SkuValuesPath skuValuesPath = new SkuValuesPath();
        for (int i = 0; i < skuPropsPackList.size(); i++) {
            SkuHelper.SkuPropsPack propsPack = skuPropsPackList.get(i);
            // Unselected properties are left out, so a partial choice gives a path with fewer
            // entries than there are properties.
            if (propsPack.selectValue != null) {
                skuValuesPath.addSkuPropsValues(propsPack.skuProps.getProp_id(), propsPack.selectValue.getValue_id());
            }
        }
        return skuValuesPath;
    }

    /**
     * 通过SkuValuesPath的字符串,找到对应的商品
     *
     * @param valuesPath
     * @return
     */
    public Sku_detail findSkuDetailBySkuValuesPath(String valuesPath) {
        if (TextUtils.isEmpty(valuesPath)) {
            return null;
        }
        // Both the target and each record's value_path are parsed, so the match is made on parsed
        // paths rather than raw strings. The first equal record is returned.
        SkuValuesPath tarPath = SkuValuesPath.parse(valuesPath);
        List<Sku_detail> detailList = getSkuDetailList();
        for (int i = 0; i < detailList.size(); i++) {
            Sku_detail sku_detail = detailList.get(i);
            SkuValuesPath otherPath = SkuValuesPath.parse(sku_detail.getValue_path());
            if (tarPath.equals(otherPath)) {
                return sku_detail;
            }
        }
        return null;
    }

    /**
     * 是否所有规格都选择了
     *
     * @return
     */
    public boolean isAllSkuPropsSelect() {
        int size = skuPropsPackList.size();
        // True when there are no properties at all or every pack has a value. For example, 2 of 3
        // chosen gives false.
        return size <= 0 || getSelectedSkuPropsCount() == size;
    }

    /**
     * 返回已选择了的规格数量
     *
     * @return
     */
    public int getSelectedSkuPropsCount() {
        int count = 0;
        if (skuPropsPackList != null && skuPropsPackList.size() > 0) {
            for (int i = 0; i < skuPropsPackList.size(); i++) {
                if (skuPropsPackList.get(i).selectValue != null) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * 获取属性列表
     *
     * @return
     */
    public List<Sku_props> getSkuPropsList() {
        return goodsProperty.getSku_props();
    }

    /**
     * 获取一个属性的规格值列表
     *
     * @param propId
     * @return
     */
    public List<Values> getSkuValuesList(String propId) {
        SkuHelper.SkuPropsPack pack = findSkuPropsPackById(propId);
        return pack == null || pack.skuProps == null ? null : pack.skuProps.getValues();
    }

    /**
     * 判断属性是否选择了
     *
     * @param propsId
     * @return
     */
    public boolean isSkuPropsSelect(String propsId) {
        SkuHelper.SkuPropsPack pack = findSkuPropsPackById(propsId);
        return pack != null && pack.selectValue != null;
    }

    /**
     * 判断一个规格值是否选择了
     *
     * @param propsId
     * @param valuesId
     * @return
     */

    public boolean isSkuValuesSelect(String propsId, String valuesId) {
        SkuHelper.SkuPropsPack pack = findSkuPropsPackById(propsId);
        return pack != null && pack.selectValue != null && pack.selectValue.getValue_id().equals(valuesId);
    }

    public List<Sku_detail> getSkuDetailList() {
        return goodsProperty.getSku_detail();
    }

    /**
     * 获取当前库存
     *
     * @return
     */
    public int getCurrentStock() {
        Sku_detail detail = getCurrentSkuDetail();
        // A missing record gives 0; otherwise the stock string is converted by Util_str.parseInt.
        return detail == null ? 0 : Util_str.parseInt(detail.getStock());
    }

    public int getTotalStock() {
        int stocks = 0;
        if (getSkuDetailList() == null) {
            return stocks;
        }
        List<Sku_detail> skuDetails = getSkuDetailList();
        for (Sku_detail detail : skuDetails) {
            // Adds up the parsed stock of every record. For example, stocks "5", "0" and "12"
            // total 17.
            stocks += Util_str.parseInt(detail.getStock());
        }
        return stocks;
    }

    /**
     * 根据SkuValuesPath返回相应的库存
     *
     * @param valuesPath
     * @return
     */
    public int getStockByValuesPath(SkuValuesPath valuesPath) {
        // valuesPath must not be null, because its string form is built before the lookup.
        Sku_detail detail = findSkuDetailBySkuValuesPath(valuesPath.toString());
        return detail == null ? 0 : Util_str.parseInt(detail.getStock());
    }

    /**
     * 获取已选的sku属性
     *
     * @return
     */
    public List<Sku_props> getSelectedSkuProps() {
        List<Sku_props> list = new ArrayList<Sku_props>();
        // Both this list and the unselected list keep the pack order, which is the property order
        // given to initWithGoodsProperty.
        for (int i = 0; i < skuPropsPackList.size(); i++) {
            if (skuPropsPackList.get(i).selectValue != null) {
                list.add(skuPropsPackList.get(i).skuProps);
            }
        }
        return list;
    }

    /**
     * 获取未选择的sku属性
     *
     * @return
     */
    public List<Sku_props> getUnSelectSkuProps() {
        List<Sku_props> list = new ArrayList<Sku_props>();
        for (int i = 0; i < skuPropsPackList.size(); i++) {
            if (skuPropsPackList.get(i).selectValue == null) {//未选中项
                list.add(skuPropsPackList.get(i).skuProps);
            }
        }
        return list;
    }

    /**
     * 根据属性ID找出选择的规格值
     *
     * @param propsId
     * @return
     */
    public Values findSelectedValuesByPropsId(String propsId) {
        // isSkuPropsSelect has already found the pack, so the second search returns the same pack.
        if (isSkuPropsSelect(propsId)) {
            SkuHelper.SkuPropsPack pack = findSkuPropsPackById(propsId);
            if (pack != null) {
                return pack.selectValue;
            }
        }
        return null;
    }

    /**
     * 释放SkuHelper
     */
    public static void release() {
        // After release, the next getInstance creates an empty helper whose goodsProperty stays
        // null until initWithGoodsProperty is called again.
        helper = null;
    }
}
