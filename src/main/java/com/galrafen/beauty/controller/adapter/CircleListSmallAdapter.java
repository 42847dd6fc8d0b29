/*
 * Binds Circle items into RecyclerView rows showing a logo, a name and follower text, and each row
 * opens its circle's detail page when tapped. All rows come from one layout, so there is a single
 * view type, and CircleSmallHolder carries the three child views. Items are read by position
 * straight from the base adapter's data list.
 */
package com.galrafen.beauty.controller.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galrafen.beauty.ui.adapter.BaseRecyclerAdapter;
import com.obdero.util.Util_str;
import com.galrafen.beauty.R;
import com.galrafen.beauty.model.bean.Circle;
import com.galrafen.beauty.util.Util_skipPage;
import com.galrafen.beauty.util.Util_view;

import java.util.List;
import com.galrafen.beauty.component.image.Util_fresco;

public class CircleListSmallAdapter extends BaseRecyclerAdapter<Circle> {

    public CircleListSmallAdapter(Activity activity) {
        super(activity);
    }

    public CircleListSmallAdapter(Activity activity, List<Circle> dataList) {
        super(activity, dataList);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // All rows share one layout, so viewType is ignored.
        return new CircleSmallHolder(Util_view.inflate(getActivity(), R.layout.ceil_circle_small, parent));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // The base adapter's binding runs before this row is filled.
        super.onBindViewHolder(viewHolder, position);
        final Circle circle = getDataList().get(position);
        CircleSmallHolder holder = (CircleSmallHolder) viewHolder;
        Util_fresco.setDraweeImage(holder.img, circle.getCir_logo());
        holder.tv_name.setText(Util_str.optString(circle.getCir_name()));
        // The second line shows the circle's cir_follow field, not its description.
        holder.tv_desc.setText(Util_str.optString(circle.cir_follow));
        // A new listener is attached on each bind and captures this position's circle. The detail
        // page gets an empty theme id and 0 for the two numeric arguments.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util_skipPage.toDetailCircle(getActivity(), circle.getCir_id(), "", 0, 0, "", "", "");
            }
        });
    }

    /**
     * Looks up the child views once for each created row.
     */
    public static class CircleSmallHolder extends RecyclerView.ViewHolder{

        public SimpleDraweeView img;
        public TextView tv_name, tv_desc;
        public CircleSmallHolder(View itemView) {
            super(itemView);
            img = (SimpleDraweeView) itemView.findViewById(R.id.img);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_desc = (TextView) itemView.findViewById(R.id.tv_desc);
        }
    }
}
