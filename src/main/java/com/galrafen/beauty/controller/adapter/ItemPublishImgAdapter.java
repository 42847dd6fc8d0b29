package com.galrafen.beauty.controller.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.obdero.adapter.BaseRecyclerAdapter;
import com.galrafen.beauty.R;
import com.galrafen.beauty.util.Util_fresco;
import com.galrafen.beauty.util.Util_view;

public class ItemPublishImgAdapter extends BaseRecyclerAdapter<String> {
    private static final String TAG = "ItemPublishImgAdapter";
    private String iconAddUri;

    /**
     * Built once in the constructor as a 90 dp square, and reused for every cell, the add icon
     * included.
     */
    private ResizeOptions resizeOptions;

    /**
     * Starts as true, so a new adapter shows the add cell until setIsShowAddIcon(false) is called.
     */
    private boolean isShowAddIcon = true;

    public static final int URLTYPE_file = 0;
    public static final int URLTYPE_net = 1;

    public ItemPublishImgAdapter(Activity activity) {
        super(activity);
        int width = dp2Px(90);
        resizeOptions = new ResizeOptions(width, width);
    }

    /**
     * 网络图 | 本地图
     */
    public int getUrlType(String url) {
        // Only an http or https scheme counts as network. A bare path such as /storage/a.jpg has
        // no scheme, so getScheme returns null and the path is classed as a file.
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if ("http".equals(scheme) || "https".equals(scheme)) {
            return URLTYPE_net;
        } else {
            return URLTYPE_file;
        }
    }

    public void setAddIconUri(String uri) {
        iconAddUri = uri;
    }

    public void setIsShowAddIcon(boolean b) {
        this.isShowAddIcon = b;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemPublishImgHolder(parent.getContext());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewholder, int position) {
        super.onBindViewHolder(viewholder, position);
        ItemPublishImgHolder holder = (ItemPublishImgHolder) viewholder;

        Context context = holder.img.getContext();
        String url;
        // Positions inside the list show a picked image, and the position just past the end shows
        // the add icon. For example, with 3 images and the icon on, getItemCount is 4 and position
        // 3 takes the else branch. A null list leaves only the add cell.
        if (getDataList() != null && position < getDataList().size()) {
            url = getDataList().get(position);
            int type = getUrlType(url);
            if (type != URLTYPE_net) {
                url = "file://" + url;
            }

            Util_fresco.setDraweeImage(holder.img, url, resizeOptions);
        } else {
            // Stays null if setAddIconUri was never called.
            url = iconAddUri;
            Util_fresco.setDraweeImage(holder.img, url, resizeOptions);
        }

        Util_view.setRecyleItemViewHorSpacing(holder, getItemCount(), dp2Px(5));

        // Every cell is fixed at 100 dp wide and 90 dp high by changing the holder's current
        // layout params after the spacing call.
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        lp.width = dp2Px(100);
        lp.height = dp2Px(90);
    }

    @Override
    public int getItemCount() {
        int i = super.getItemCount();
        if (isShowAddIcon) {
            i++;
        }
        return i;
    }

    public static class ItemPublishImgHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView img;

        /**
         * Inflated with no parent, so the item's layout params are supplied by the RecyclerView
         * rather than the XML root.
         */
        public ItemPublishImgHolder(Context context) {
            this(View.inflate(context, R.layout.ceil_item_publish_img, null));
        }

        public ItemPublishImgHolder(View itemView) {
            super(itemView);
            img = (SimpleDraweeView) itemView.findViewById(R.id.img);
        }
    }
}
