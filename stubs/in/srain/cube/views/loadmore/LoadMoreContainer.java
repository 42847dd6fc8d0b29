// Stand-in for cube loadmore LoadMoreContainer: a list container that asks for the next page at the end of the list.
package in.srain.cube.views.loadmore;

import android.view.View;

public interface LoadMoreContainer {
    void setLoadMoreView(View view);

    void setLoadMoreUIHandler(LoadMoreUIHandler handler);

    void setLoadMoreHandler(LoadMoreHandler handler);

    /** Ends a load: whether the page was empty and whether more pages remain. */
    void loadMoreFinish(boolean emptyResult, boolean hasMore);

    /** Ends a load with an error; a tap on the footer view retries. */
    void loadMoreError(int errorCode, String errorMessage);
}
