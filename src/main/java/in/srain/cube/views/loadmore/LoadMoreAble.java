/*
 * Decides, from a content view and three item counts, whether more content can be loaded.
 */
package in.srain.cube.views.loadmore;

import android.view.View;

public interface LoadMoreAble {
    boolean canLoadMore(View contentView, int maxScollItem, int totalItemCount, int lastVisibleItem);
}
