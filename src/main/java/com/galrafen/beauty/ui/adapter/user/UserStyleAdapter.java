/*
 * Shows a RecyclerView list of SelectItem entries, each row built from the item_user_style layout
 * held in a UserStyleHolder. Binding fills the image, the name and the selected state from the
 * item at that position.
 */
package com.galrafen.beauty.ui.adapter.user;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.galrafen.beauty.R;
import com.galrafen.beauty.component.image.Util_fresco;
import com.galrafen.beauty.model.bean.im.SelectItem;
import com.galrafen.beauty.ui.adapter.BaseRecyclerAdapter;
import com.galrafen.beauty.ui.viewholder.user.UserStyleHolder;

public class UserStyleAdapter extends BaseRecyclerAdapter<SelectItem> {


    public UserStyleAdapter(Activity context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new UserStyleHolder(R.layout.item_user_style, parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewholder, int position) {
        // The base class gets the first call on each bind, before this row's views are filled from
        // getDataList().
        super.onBindViewHolder(viewholder, position);
        UserStyleHolder holder = (UserStyleHolder) viewholder;
        SelectItem itemData = getDataList().get(position);

        Util_fresco.setDraweeImage(holder.simpleDraweeView,itemData.imgurl);

        holder.tv_name.setText(itemData.name);

        // isSelect is applied on every bind, so a recycled holder never keeps the previous item's
        // selected state.
        holder.iv_selectState.setSelected(itemData.isSelect);
    }
}
