/*
 * Click listener for recycler items that opens a detail page chosen by the type of the clicked
 * item and then reports the click under a module id. Subclasses map the adapter view type to that
 * id through getModuleId.
 */
package com.galrafen.beauty.callback;

import android.app.Activity;
import android.view.View;

import com.obdero.model.OnItemClickLitener;
import com.galrafen.beauty.controller.Controller_skipPage;
import com.galrafen.beauty.model.bean.CollectionContent;
import com.galrafen.beauty.model.bean.LongContent;
import com.galrafen.beauty.model.bean.ShortContent;
import com.galrafen.beauty.ui.adapter.BaseRecyclerAdapter;
import com.galrafen.beauty.util.Util_myApp;

public abstract class ContentItemClickListener implements OnItemClickLitener{

    private BaseRecyclerAdapter adapter;

    public ContentItemClickListener(BaseRecyclerAdapter adapter) {
        this.adapter= adapter;
    }

    @Override
    public void onItemClick(View view, int position) {
        Activity ctx=adapter.getActivity();
        Object itemObj=adapter.getItem(position);
        if(itemObj instanceof CollectionContent){
            CollectionContent cc=(CollectionContent)itemObj;
            Controller_skipPage.toCollectionDetail(ctx,cc.target_id);
        }else if(itemObj instanceof LongContent){
            LongContent longContent=(LongContent)itemObj;
            Util_myApp.skipByUrl(ctx, longContent.topic_url,true);
        }else if(itemObj instanceof ShortContent){
            ShortContent shortContent=(ShortContent)itemObj;
            Controller_skipPage.toShortContentDetail(ctx,shortContent.target_id);
        }
        // Only a positive module id is logged, so a subclass returns 0 or less for view types it
        // does not track.
        int moduleId=getModuleId(adapter.getItemViewType(position));
        if(moduleId>0){
            adapter.dlog(moduleId);
        }
    }

    protected abstract int getModuleId(int viewType);
}
