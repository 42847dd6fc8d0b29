/*
 * Shows a row of string tags in circle-tag cells. Empty or null strings keep their slot but are
 * made invisible and unclickable. If no item click listener is set on the base adapter, tapping a
 * tag opens the search screen with that tag's text and reports the tap through dlogModule.
 * Horizontal spacing is set on every cell from the item count.
 */
package com.galrafen.beauty.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.galrafen.beauty.R;
import com.galrafen.beauty.controller.Controller_skipPage;
import com.galrafen.beauty.ui.viewholder.CircleTagHolder;
import com.galrafen.beauty.util.Util_view;

import java.util.List;

public class PureTagAdapter extends BaseRecyclerAdapter<String> {

    public PureTagAdapter(Activity activity) {
        super(activity);
    }

    public PureTagAdapter(Activity activity, List<String> datas) {
        super(activity, datas);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CircleTagHolder(Util_view.inflate(getActivity(), R.layout.ceil_circle_tag, parent));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
        super.onBindViewHolder(viewHolder, position);
        final CircleTagHolder holder = (CircleTagHolder) viewHolder;
        final String text = getItem(position);
        // TextUtils.isEmpty treats both null and "" as empty.
        if (!TextUtils.isEmpty(text)) {
            holder.itemView.setVisibility(View.VISIBLE);
            holder.tv_name.setText(text);

            if (getOnItemClickLitener() == null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Controller_skipPage.toSearchActivity(getActivity(), text, 1);
                        // The position is read when the click happens, so it reflects where the
                        // cell is at that moment.
                        dlogModule(v, viewHolder.getLayoutPosition());
                    }
                });
            }
        } else {
            // INVISIBLE still reserves the cell's space, unlike GONE. Clearing the listener stops
            // a recycled cell from keeping an earlier tag's click.
            holder.itemView.setVisibility(View.INVISIBLE);
            holder.itemView.setOnClickListener(null);
        }
        // Runs for visible and invisible cells alike, so an empty tag still takes part in the
        // spacing.
        Util_view.setRecyleItemViewHorSpacing(holder, getItemCount(), dp2Px(5));
    }

}
