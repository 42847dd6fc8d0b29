/*
 * Binds each Find in the list to a WishDetailFindHolder inflated from item_find2. onBindViewHolder
 * fills in the author's avatar, name and badge, the answer text and the time, and gives the row a
 * tap handler that opens the answered wish by its theme id together with this find's id.
 */
package com.galrafen.beauty.controller.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.galrafen.beauty.R;
import com.galrafen.beauty.model.bean.Find;
import com.galrafen.beauty.ui.adapter.BaseRecyclerAdapter;
import com.galrafen.beauty.ui.adapter.WishDetailFindHolder;
import com.galrafen.beauty.util.Util_myApp;
import com.galrafen.beauty.util.Util_skipPage;
import com.galrafen.beauty.util.Util_view;

/**
 * A user's answers (finds): author, answer and time; a tap opens the answered wish at the answer.
 */
public class UserReplyRecyleAdatper extends BaseRecyclerAdapter<Find> {

    public UserReplyRecyleAdatper(Activity activity) {
        super(activity);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every row gets the same layout and holder type.
        return new WishDetailFindHolder(Util_view.inflate(getActivity(), R.layout.item_find2, parent), 0);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The base class bind runs first; the row's own fields are filled in after it.
        super.onBindViewHolder(viewHolder, position);
        WishDetailFindHolder holder = (WishDetailFindHolder) viewHolder;
        // find is final so the click listener below captures this row's item; when a recycled
        // holder is bound again it gets a new listener for its new item.
        final Find find = getItem(position);
        Util_myApp.setAvatarInfo(getActivity(), holder.itemReplyAvatar, holder.itemReplyUsername, find.getU_headimg(),
                find.getU_username(), find.getU_id(), holder.userBadge, find.getU_isdaren());
        holder.itemReplyAnswer.setText(find.getF_comment());
        holder.itemReplyTime.setText(find.getF_time());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util_skipPage.toDetailWish(getActivity(), find.getT_id(), 1, 0, find.getF_id());
            }
        });
    }
}
