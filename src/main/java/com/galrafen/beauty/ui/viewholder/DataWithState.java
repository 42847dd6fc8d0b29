/*
 * Pairs a data item with a state holder of any type, so a list can keep per-item state beside its
 * data; either part can be replaced.
 */
package com.galrafen.beauty.ui.viewholder;

public class DataWithState<DATA, SH> {
    private DATA data;
    private SH sh;

    public DataWithState(DATA data, SH sh) {
        this.data = data;
        this.sh = sh;
    }

    public DATA getData() {
        return data;
    }

    public void setData(DATA data) {
        this.data = data;
    }

    public SH getStateHolder() {
        return sh;
    }

    public void setStateHolder(SH sh) {
        this.sh = sh;
    }
}
