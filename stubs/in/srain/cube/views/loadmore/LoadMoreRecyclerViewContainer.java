// Stand-in for the loadmore RecyclerView container: watches a RecyclerView; the footer sits below it.
package in.srain.cube.views.loadmore;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.View;

public class LoadMoreRecyclerViewContainer extends LoadMoreContainerBase {

    public LoadMoreRecyclerViewContainer(Context context) {
        super(context);
    }

    public LoadMoreRecyclerViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean isContent(View view) {
        return view instanceof RecyclerView;
    }

    @Override
    protected void watch(View content) {
        ((RecyclerView) content).addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                RecyclerView.LayoutManager lm = rv.getLayoutManager();
                if (lm == null) return;
                int last = -1;
                if (lm instanceof LinearLayoutManager) {
                    last = ((LinearLayoutManager) lm).findLastVisibleItemPosition();
                } else if (lm instanceof StaggeredGridLayoutManager) {
                    for (int p : ((StaggeredGridLayoutManager) lm).findLastVisibleItemPositions(null)) last = Math.max(last, p);
                }
                checkEnd(rv.getAdapter(), last + 1, lm.getItemCount(), last);
            }
        });
    }

    @Override
    protected boolean addFooter(View content, View footer) {
        return false;
    }
}
