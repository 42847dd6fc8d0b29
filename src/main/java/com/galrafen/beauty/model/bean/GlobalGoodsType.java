/*
 * Plain holder of one goods type's id, name, icon, open and find_class_ids values.
 */
package com.galrafen.beauty.model.bean;

public class GlobalGoodsType {
    public int id;
    public String name;
    public String icon;
    public String open;
    public String find_class_ids;
}
