/*
 * Mutable pair of an item and a state object, with plain getters and setters. setStateHolder
 * replaces only this pair's reference and leaves other pairs that share the old holder unchanged.
 */
package com.galrafen.beauty.controller.viewholder;

/**
 * DATA:xxxBean
 * SH:State Holder,状态保持对象,多对象共同持有,例如可能是list,或者是boolean
 * 即使回收利用了,该状态保持对象的数据也没有丢失,内存地址也没有更改
 */
public class DataWithState<DATA, SH>
{
    private DATA data;
    private SH sh;

    public DataWithState(DATA data, SH sh)
    {
        this.data = data;
        this.sh = sh;
    }

    public DATA getData()
    {
        return data;
    }

    public void setData(DATA data)
    {
        this.data = data;
    }

    public SH getStateHolder()
    {
        return sh;
    }

    public void setStateHolder(SH sh)
    {
        this.sh = sh;
    }
}
