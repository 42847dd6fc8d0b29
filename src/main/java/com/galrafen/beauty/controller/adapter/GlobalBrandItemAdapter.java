/*
 * Shows brand images, each a third of the screen wide and 90dp high. A tap logs a jump event and
 * then opens the brand's open URL. The holder is an anonymous plain ViewHolder because the cell is
 * the image view itself.
 */
package com.galrafen.beauty.controller.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdero.adapter.BaseRecyclerAdapter;
import com.galrafen.beauty.R;
import com.galrafen.beauty.model.bean.BrandList;
import com.galrafen.beauty.sdk.EventDLog;
import com.galrafen.beauty.util.MyApplication;
import com.galrafen.beauty.util.Util_Dlog;
import com.galrafen.beauty.util.Util_myApp;
import com.galrafen.beauty.util.Util_view;

import java.util.List;

public class GlobalBrandItemAdapter extends BaseRecyclerAdapter<BrandList.BrandListEntity> {

    public GlobalBrandItemAdapter(Activity activity) {
        super(activity);
    }

    public GlobalBrandItemAdapter(Activity activity, List<BrandList.BrandListEntity> dataList) {
        super(activity, dataList);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final RecyclerView.ViewHolder holder ;

        holder = new RecyclerView.ViewHolder(Util_view.inflate(getActivity(), R.layout.layout_img, parent)) {
        };
        return holder;
    }

    /**
     * Casts itemView to SimpleDraweeView, so the root of layout_img must be that view. The
     * existing layout params are changed in place rather than replaced. On a 1080px-wide screen
     * each cell is 360px wide. FIT_XY stretches the picture to that box whatever its aspect ratio.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final BrandList.BrandListEntity entity = getDataList().get(position);

        SimpleDraweeView img = (SimpleDraweeView) viewHolder.itemView;
        img.setScaleType(ImageView.ScaleType.FIT_XY);
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) img.getLayoutParams();
        lp.width = MyApplication.mScreenWidthPx / 3;
        lp.height = dp2Px(90f);
        Util_view.setDraweeImage(img, entity.brand_imgurl);


        // The event is logged first, using the same open value that is then used for the jump.
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util_Dlog.commonJumpDlog(EventDLog.Event_From_Universal.Event_From_Universal_Find_Brand_Item, entity.open);
                Util_myApp.skipByUrl(getActivity(),entity.open);
            }
        });
    }
}
