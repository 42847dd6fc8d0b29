/*
 * Shows brand images in a RecyclerView whose item views are each a SimpleDraweeView inflated from
 * layout_img. Binding sizes the image to a third of the screen width and dp2Px(90) high, then
 * loads brand_imgurl stretched with FIT_XY. A tap logs a brand event and a jump record before
 * following the entry's open link.
 */
package com.galrafen.beauty.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galrafen.beauty.MyApplication;
import com.galrafen.beauty.R;
import com.galrafen.beauty.component.datareport.EventDLog;
import com.galrafen.beauty.component.datareport.SeeDLog;
import com.galrafen.beauty.component.image.Util_fresco;
import com.galrafen.beauty.controller.UIDloger;
import com.galrafen.beauty.model.bean.BrandList;
import com.galrafen.beauty.util.Util_Dlog;
import com.galrafen.beauty.util.Util_myApp;
import com.galrafen.beauty.util.Util_view;

import java.util.List;

public class GlobalBrandItemAdapter extends BaseRecyclerAdapter<BrandList.BrandListEntity> {

    /**
     * Answers page id 37 and content id 0; getDlogPageId below returns the same 37, so the two
     * values should change together.
     */
    private UIDloger dloger = new UIDloger() {
        @Override
        public int getDlogPageId() {
            return 37;
        }

        @Override
        public int getDlogContentId() {
            return 0;
        }
    };

   public GlobalBrandItemAdapter(Activity activity) {
        super(activity);
    }

    public GlobalBrandItemAdapter(Activity activity, List<BrandList.BrandListEntity> dataList) {
        super(activity, dataList);
    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
       return new RecyclerView.ViewHolder(Util_view.inflate(getActivity(), R.layout.layout_img, parent)) {};
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewholder, int position) {
        final BrandList.BrandListEntity entity = getDataList().get(position);
        // Casts the root view itself, so layout_img's root must be a SimpleDraweeView or this
        // throws ClassCastException.
        SimpleDraweeView img = (SimpleDraweeView) viewholder.itemView;
        img.setScaleType(ImageView.ScaleType.FIT_XY);

        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) img.getLayoutParams();
        /// these code only for *3 columns*
        lp.width = MyApplication.mScreenWidthPx / 3;
        lp.height = dp2Px(90);

        Util_fresco.setDraweeImage(img,entity.brand_imgurl);
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SeeDLog.getInstance().customFlow(EventDLog.CustomEvent_Id.CustomEvent_Find_BI_BandGoods);
                Util_Dlog.commonJumpDlog(EventDLog.Event_From_Universal.Event_From_Universal_Find_Brand_Item,entity.open);
                Util_myApp.skipByUrl(getActivity(),entity.open);

            }
        });
    }


    int getDlogPageId(){
        return 37;
    }
}
