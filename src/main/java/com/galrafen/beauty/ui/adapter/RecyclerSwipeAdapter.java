package com.galrafen.beauty.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.util.Attributes;
import com.galrafen.beauty.R;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Adapter whose rows hold a {@link SwipeLayout}. Subclasses call {@code mItemManger.bindView} at
 * the end of onBindViewHolder, so a recycled row shows the open or closed state of its position.
 * In {@link Attributes.Mode#Single} (the default) touching one row closes the other open rows.
 */
public abstract class RecyclerSwipeAdapter<T> extends BaseRecyclerAdapter<T> {

    protected final ItemManager mItemManger = new ItemManager();
    private Attributes.Mode mode = Attributes.Mode.Single;

    public RecyclerSwipeAdapter(Activity activity) {
        super(activity);
    }

    public void setMode(Attributes.Mode mode) {
        this.mode = mode;
    }

    /**
     * In Single mode a touch on a row closes the rows open elsewhere.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        recyclerView.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                if (mode == Attributes.Mode.Single && e.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    View row = rv.findChildViewUnder(e.getX(), e.getY());
                    mItemManger.closeOthers(row == null ? null
                            : row.findViewById(getSwipeLayoutResourceId(rv.getChildAdapterPosition(row))));
                }
                return false;
            }
        });
    }

    /**
     * Id of the row's SwipeLayout.
     */
    public int getSwipeLayoutResourceId(int position) {
        return R.id.swipe;
    }

    /**
     * Remembers which positions are swiped open and applies that to the rows bound to them.
     */
    public class ItemManager {
        private final Set<Integer> openPositions = new HashSet<>();
        private final Map<Integer, SwipeLayout> boundLayouts = new HashMap<>();

        public void bindView(View itemView, int position) {
            SwipeLayout layout = (SwipeLayout) itemView.findViewById(getSwipeLayoutResourceId(position));
            if (layout == null) {
                return;
            }
            // Keep the state the row had at its previous position before it is reused.
            Integer oldPosition = (Integer) layout.getTag(R.id.swipe);
            if (oldPosition != null && boundLayouts.get(oldPosition) == layout) {
                if (layout.isOpen()) {
                    openPositions.add(oldPosition);
                } else {
                    openPositions.remove(oldPosition);
                }
                boundLayouts.remove(oldPosition);
            }
            layout.setTag(R.id.swipe, position);
            boundLayouts.put(position, layout);
            if (openPositions.contains(position)) {
                layout.open(false);
            } else {
                layout.close(false);
            }
        }

        private void closeOthers(View keep) {
            for (Map.Entry<Integer, SwipeLayout> e : boundLayouts.entrySet()) {
                if (e.getValue() != keep && e.getValue().isOpen()) {
                    openPositions.remove(e.getKey());
                    e.getValue().close(true);
                }
            }
        }

        public void closeItem(int position) {
            openPositions.remove(position);
            SwipeLayout layout = boundLayouts.get(position);
            if (layout != null) {
                layout.close(false);
            }
        }

        public void closeAllItems() {
            openPositions.clear();
            for (SwipeLayout layout : boundLayouts.values()) {
                layout.close(false);
            }
        }
    }
}
