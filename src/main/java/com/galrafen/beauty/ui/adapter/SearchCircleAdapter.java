/*
 * Binds circles in search results: logo, follower text, and a name in which the search text is
 * coloured orange. matchText is fixed when the adapter is built, and every row is bound from
 * getDataList by position. The setter stores a CircleDlogger, and each row's divider is hidden
 * only on the last row.
 */
package com.galrafen.beauty.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdero.util.Util_Spannable;
import com.obdero.util.Util_str;
import com.galrafen.beauty.R;
import com.galrafen.beauty.component.datareport.BaseDlogger;
import com.galrafen.beauty.component.image.Util_fresco;
import com.galrafen.beauty.model.bean.Circle;
import com.galrafen.beauty.util.Util_view;

public class SearchCircleAdapter extends BaseRecyclerAdapter<Circle> {
    /**
     * The search text to colour inside each name. When it is null or empty, names are shown
     * plainly.
     */
    private String matchText;
    private CircleDlogger circleDlogger;

    public interface CircleDlogger extends BaseDlogger {
    }

    public void setCircleDlogger(CircleDlogger circleDlogger) {
        this.circleDlogger = circleDlogger;
    }

    public SearchCircleAdapter(Activity activity, String matchText) {
        super(activity);
        this.matchText = matchText;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder_list(Util_view.inflate(parent.getContext(), R.layout.item_search_circle, parent));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewholder, int position) {
        super.onBindViewHolder(viewholder, position);
        onBindViewHolder_list((ViewHolder_list) viewholder, position);
    }

    private void onBindViewHolder_list(ViewHolder_list viewholder, final int position) {
        final Circle data = getDataList().get(position);
        Util_fresco.setDraweeImage(viewholder.img, data.getCir_logo());

        viewholder.tv_fans.setText(data.cir_follow);

        // Util_str.optString is given "" as the fallback for the circle name.
        String name = Util_str.optString(data.getCir_name(), "");
        //设置名字颜色
        if (TextUtils.isEmpty(matchText)) {
            viewholder.tv_name.setText(name);
        } else {
            // indexOf is case-sensitive and finds only the first occurrence. For the name
            // "Lipstick club" and matchText "club", start is 9 and end is 13, so characters 9 to
            // 12 are coloured.
            int start = name.indexOf(matchText);
            int end = start + matchText.length();
            viewholder.tv_name.setText(Util_Spannable.setTextForeground(name, start, end, getActivity().getResources().getColor(R.color.orange)));
        }

        viewholder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        //设置分割线
        viewholder.divider.setVisibility(position == getItemCount() - 1 ? View.GONE : View.VISIBLE);
    }

    /**
     * Finds the logo, name, follower and divider views once per inflated row, so binding does no
     * view lookups.
     */
    private class ViewHolder_list extends RecyclerView.ViewHolder {
        private SimpleDraweeView img;
        private TextView tv_name;
        private TextView tv_fans;
        private View divider;

        public ViewHolder_list(View itemView) {
            super(itemView);
            img = (SimpleDraweeView)itemView.findViewById(R.id.img);
            tv_name = (TextView)itemView.findViewById(R.id.tv_name);
            tv_fans = (TextView)itemView.findViewById(R.id.tv_fans);
            divider = itemView.findViewById(R.id.divider);
        }
    }
}
