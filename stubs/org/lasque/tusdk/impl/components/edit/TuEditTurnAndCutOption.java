// Stand-in for TuSDK's crop option: the cut size; filters are not part of the stand-in.
package org.lasque.tusdk.impl.components.edit;

import org.lasque.tusdk.core.struct.TuSdkSize;

public class TuEditTurnAndCutOption {
    private TuSdkSize cutSize;

    /** The output size; without it the image keeps its size. */
    public void setCutSize(TuSdkSize size) {
        cutSize = size;
    }

    public void setEnableFilters(boolean enable) {
    }

    public void setFilterBarHeight(int height) {
    }

    public TuEditTurnAndCutFragment fragment() {
        TuEditTurnAndCutFragment f = new TuEditTurnAndCutFragment();
        f.setCutSize(cutSize);
        return f;
    }
}
