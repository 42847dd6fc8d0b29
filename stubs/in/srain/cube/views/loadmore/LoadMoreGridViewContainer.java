// Stand-in for cube loadmore LoadMoreGridViewContainer: watches a GridViewWithHeaderAndFooter; the footer becomes a grid footer.
package in.srain.cube.views.loadmore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import in.srain.cube.views.GridViewWithHeaderAndFooter;

public class LoadMoreGridViewContainer extends LoadMoreListViewContainer {

    public LoadMoreGridViewContainer(Context context) {
        super(context);
    }

    public LoadMoreGridViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean addFooter(View content, View footer) {
        // Other lists get the footer below them here, whereas cube's grid container casts its
        // child to GridViewWithHeaderAndFooter.
        if (!(content instanceof GridViewWithHeaderAndFooter)) return false;
        ((GridViewWithHeaderAndFooter) content).addFooterView(footer);
        return true;
    }
}
