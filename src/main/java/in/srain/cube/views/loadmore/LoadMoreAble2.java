/*
 * Decides from the content view alone, with no item counts, whether more content can be loaded.
 */
package in.srain.cube.views.loadmore;

import android.view.View;

public interface LoadMoreAble2 {
    boolean canLoadMore(View contentView);
}
