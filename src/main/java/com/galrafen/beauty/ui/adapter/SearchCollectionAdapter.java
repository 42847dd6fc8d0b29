/*
 * Shows collections matching a search as fixed-size cards, each opening its collection's detail
 * page on tap. Rows reuse CollectionAdapter.RelateCollectionHolder and the ceil_collection_relate
 * layout. Card width is half of the screen width minus 30dp, and height is 100dp, with 10dp
 * horizontal spacing between cards.
 */
package com.galrafen.beauty.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.galrafen.beauty.MyApplication;
import com.galrafen.beauty.R;
import com.galrafen.beauty.component.datareport.BaseDlogger;
import com.galrafen.beauty.component.image.Util_fresco;
import com.galrafen.beauty.controller.Controller_skipPage;
import com.galrafen.beauty.controller.UIDloger;
import com.galrafen.beauty.model.bean.Collection_info;
import com.galrafen.beauty.util.Util_view;

public class SearchCollectionAdapter extends BaseRecyclerAdapter<Collection_info> {
    private String matchText;
    private CollectionDlogger collectionDlogger;

    public interface CollectionDlogger extends BaseDlogger {
    }

    public void setCollectionDlogger(CollectionDlogger collectionDlogger) {
        this.collectionDlogger = collectionDlogger;
    }

    /**
     * Reports page id 11 and content id 0.
     */
    private UIDloger dloger = new UIDloger() {
        @Override
        public int getDlogPageId() {
            return 11;
        }

        @Override
        public int getDlogContentId() {
            return 0;
        }
    };

    public SearchCollectionAdapter(Activity activity, String matchText) {
        super(activity);
        this.matchText = matchText;
    }

    public void setMatchText(String matchText) {
        this.matchText = matchText;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CollectionAdapter.RelateCollectionHolder(Util_view.inflate(getActivity(), R.layout.ceil_collection_relate, parent));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewholder, int position) {
        super.onBindViewHolder(viewholder, position);
        CollectionAdapter.RelateCollectionHolder holder = (CollectionAdapter.RelateCollectionHolder) viewholder;

        final Collection_info collection = getItem(position);
        // A null item skips all binding, so a recycled card keeps whatever it last showed.
        if (collection != null) {
            Util_fresco.setDraweeImage(holder.img, collection.imgurl);
            holder.tv_name.setText(collection.name);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Controller_skipPage.toCollectionDetail(getActivity(), collection);
                }
            });

            // Padding is cleared first, then the 10dp horizontal spacing is applied.
            holder.itemView.setPadding(0, 0, 0, 0);
            Util_view.setRecyleItemViewHorSpacing(holder, getItemCount(), dp2Px(10));
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            // If mScreenWidthPx is 1080 and dp2Px(30) returns 90, the width is (1080 - 90) / 2 =
            // 495 px, with integer division. The existing params object is changed in place rather
            // than replaced.
            lp.width = (MyApplication.mScreenWidthPx - dp2Px(30)) / 2;
            lp.height = dp2Px(100);
        }
    }

}
