// Stand-in for cube loadmore LoadMoreListViewContainer: watches a ListView; the footer becomes a list footer.
package in.srain.cube.views.loadmore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

public class LoadMoreListViewContainer extends LoadMoreContainerBase {

    public LoadMoreListViewContainer(Context context) {
        super(context);
    }

    public LoadMoreListViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean isContent(View view) {
        return view instanceof AbsListView;
    }

    /**
     * The list keeps one scroll listener, so this replaces the app's; cube instead accepts an app
     * listener and passes scroll events on.
     */
    @Override
    protected void watch(View content) {
        ((AbsListView) content).setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visibleCount, int total) {
                Object adapter = view.getAdapter();
                if (adapter instanceof WrapperListAdapter) adapter = ((WrapperListAdapter) adapter).getWrappedAdapter();
                checkEnd(adapter, first + visibleCount, total, first + visibleCount - 1);
            }
        });
    }

    @Override
    protected boolean addFooter(View content, View footer) {
        if (!(content instanceof ListView)) return false;
        ((ListView) content).addFooterView(footer);
        return true;
    }
}
