// Stand-in for cube loadmore LoadMoreContainerBase: a vertical LinearLayout (from XML) around a list; calls onLoadMore when the list's end shows and more is available.
package in.srain.cube.views.loadmore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public abstract class LoadMoreContainerBase extends LinearLayout implements LoadMoreContainer {
    private LoadMoreHandler loadMoreHandler;
    private LoadMoreUIHandler uiHandler;
    private View footer;
    private View content;
    private boolean loading, hasMore, error;

    public LoadMoreContainerBase(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public LoadMoreContainerBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** True for the list view type this container watches. */
    protected abstract boolean isContent(View view);

    /** Registers the scroll watching that calls checkEnd. */
    protected abstract void watch(View content);

    /** Adds the footer to the list; false when the list cannot take it (it then goes below the list). */
    protected abstract boolean addFooter(View content, View footer);

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        content = find(this);
        if (content != null) {
            watch(content);
            if (footer != null) placeFooter();
        }
    }

    private View find(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View v = group.getChildAt(i);
            if (isContent(v)) return v;
            if (v instanceof ViewGroup && (v = find((ViewGroup) v)) != null) return v;
        }
        return null;
    }

    private void placeFooter() {
        boolean added;
        try {
            added = addFooter(content, footer);
        } catch (IllegalStateException e) {
            added = false;
        }
        if (added) return;
        ViewGroup.LayoutParams lp = content.getLayoutParams();
        if (content.getParent() == this && lp instanceof LayoutParams && lp.height == LayoutParams.MATCH_PARENT) {
            lp.height = 0;
            ((LayoutParams) lp).weight = 1;
            content.setLayoutParams(lp);
        }
        addView(footer);
    }

    /**
     * Called by the scroll watching with the list's state. The app's LoadMoreAble / LoadMoreAble2 on the list
     * or its adapter decides if present; otherwise the last item being visible counts as the end.
     */
    protected void checkEnd(Object adapter, int maxScrollItem, int totalItemCount, int lastVisibleItem) {
        boolean end = totalItemCount > 0 && lastVisibleItem >= totalItemCount - 1;
        for (Object o : new Object[]{content, adapter}) {
            if (o instanceof LoadMoreAble) {
                end = ((LoadMoreAble) o).canLoadMore(content, maxScrollItem, totalItemCount, lastVisibleItem);
                break;
            }
            if (o instanceof LoadMoreAble2) {
                end = ((LoadMoreAble2) o).canLoadMore(content);
                break;
            }
        }
        if (end && hasMore && !loading && !error) loadMore();
    }

    private void loadMore() {
        loading = true;
        error = false;
        if (uiHandler != null) uiHandler.onLoading(this);
        if (loadMoreHandler != null) loadMoreHandler.onLoadMore(this);
    }

    @Override
    public void setLoadMoreView(View view) {
        if (footer != null && footer.getParent() == this) removeView(footer);
        footer = view;
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!loading && (error || hasMore)) loadMore();
            }
        });
        if (content != null) placeFooter();
    }

    @Override
    public void setLoadMoreUIHandler(LoadMoreUIHandler handler) {
        uiHandler = handler;
    }

    @Override
    public void setLoadMoreHandler(LoadMoreHandler handler) {
        loadMoreHandler = handler;
    }

    @Override
    public void loadMoreFinish(boolean emptyResult, boolean hasMore) {
        loading = false;
        error = false;
        this.hasMore = hasMore;
        if (uiHandler != null) uiHandler.onLoadFinish(this, emptyResult, hasMore);
    }

    @Override
    public void loadMoreError(int errorCode, String errorMessage) {
        loading = false;
        error = true;
        if (uiHandler != null) uiHandler.onLoadError(this, errorCode, errorMessage);
    }

    /** Whether the last finished load said more pages remain. */
    public boolean isHasMore() {
        return hasMore;
    }
}
