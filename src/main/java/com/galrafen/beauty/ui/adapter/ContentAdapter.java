/*
 * Extends the main feed adapter with a row type for collection content. getItemViewType maps
 * CollectionContent items to type 1 and leaves every other item to MainAdapter, and
 * onCreateViewHolder and onBindViewHolder branch on that same type to build and fill a
 * CollectionContentHolder. Clicks on these rows go to a registered item-click listener when there
 * is one, otherwise straight to the collection detail page. FavourEvent posts from the event bus
 * update follow state and like counts of ShortContent items in place, then redraw the list.
 */
package com.galrafen.beauty.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.obdero.util.Util_str;
import com.galrafen.beauty.R;
import com.galrafen.beauty.controller.Controller_skipPage;
import com.galrafen.beauty.event.FavourEvent;
import com.galrafen.beauty.model.bean.CollectionContent;
import com.galrafen.beauty.model.bean.ShortContent;
import com.galrafen.beauty.model.bean.SizeImageUrl;
import com.galrafen.beauty.ui.viewholder.CollectionContentHolder;
import com.galrafen.beauty.util.Util_view;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class ContentAdapter extends MainAdapter {

    public ContentAdapter(Activity c) {
        super(c);
    }

    public ContentAdapter(Activity c, List datas) {
        super(c, datas);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            // collection content
            case 1:
                // Type 1 is the collection row; any other type is created by MainAdapter.
                holder = new CollectionContentHolder(Util_view.inflate(getActivity(), R.layout.ceil_collection_content, parent));
                break;
            default:
                holder = super.onCreateViewHolder(parent, viewType);
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The parent binding runs for every row first, so type 1 rows get it before the collection
        // fields are filled.
        super.onBindViewHolder(viewHolder, position);
        final Object bean = getItem(position);
        switch (getItemViewType(position)) {
            case 1:
                bindCollectionContent((CollectionContentHolder) viewHolder, (CollectionContent) bean);
                break;
            default:
                super.onBindViewHolder(viewHolder, position);
                break;
        }
    }

    public void bindCollectionContent(final CollectionContentHolder holder, final CollectionContent collectionContent) {
        // bindContent runs first; then the title comes from content, and the description is cut to
        // two lines ending in "...".
        bindContent(holder, collectionContent);
        holder.tvTitle.setText(collectionContent.content);
        Util_view.setTextViewEllipsizeText(holder.tvContent, collectionContent.desc, 2, "...");

        holder.tvLookAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The position is read from the holder at click time rather than captured at bind
                // time, so it stays correct after rows move.
                dlogModule(v, holder.getLayoutPosition());
                if (getOnItemClickLitener() != null) {
                    getOnItemClickLitener().onItemClick(v, holder.getLayoutPosition());
                } else {
                    Controller_skipPage.toCollectionDetail(getActivity(), collectionContent.target_id);
                }
            }
        });

        SizeImageUrl sizeImageUrl = collectionContent.t_img_list;
        bindBigImg(holder.imgBig, sizeImageUrl, getResources().getDimensionPixelSize(R.dimen.main_collection_content_img_h));

        // With an item-click listener registered, the whole row gets no listener here, and only
        // the look-all button reports clicks to that listener.
        if (getOnItemClickLitener() == null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dlogModule(v, holder.getLayoutPosition());
                    Controller_skipPage.toCollectionDetail(getActivity(), collectionContent.target_id);
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        int viewType = VIEW_TYPE_UNKONWN;
        Object data = getItem(position);
        if (data instanceof CollectionContent) {
            viewType = 1;
        } else {
            viewType = super.getItemViewType(position);
        }
        return viewType;
    }

    @Override
    @Subscribe
    public void onEventMainThread(FavourEvent event) {
        // Each ShortContent is matched first by target_id, where the follow flag is set and the
        // like count moves up by one when favoured or down by one when not. Only failing that is
        // it matched by u_id, where just the author follow flag changes. Other item types are left
        // alone.
        if (event != null) {
            String favId = event.favId;
            boolean isFav = event.isFav;
            for (int i = 0; i < getItemCount(); i++) {
                Object item = getItem(i);
                if (item instanceof ShortContent) {
                    ShortContent sc = (ShortContent) item;
                    if (favId.equals(sc.target_id)) {
                        sc.setIsFollow(isFav);
                        sc.like_count = Util_str.add(sc.like_count, isFav ? 1 : -1);
                    } else if (favId.equals(sc.u_id)) {
                        sc.setUserIsFollow(isFav);
                    }
                }
            }
            // The whole list is redrawn even when no item matched.
            notifyDataSetChanged();
        }
    }
}
