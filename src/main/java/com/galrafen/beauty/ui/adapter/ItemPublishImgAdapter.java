package com.galrafen.beauty.ui.adapter;

import android.app.Activity;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.galrafen.beauty.R;
import com.galrafen.beauty.component.image.Util_fresco;
import com.galrafen.beauty.util.Util_view;

public class ItemPublishImgAdapter extends BaseRecyclerAdapter<String> {


    /** 文件路径 | 网络路径*/
    public final static int URLTYPE_file=0,URLTYPE_net=1;
    /**
     * Defaults to true, so the add cell shows until setIsShowAddIcon(false) is called.
     */
    private  boolean isShowAddIcon=true;
    private String iconAddUri;
    /**
     * Fresco decodes every image at 90 dp square, the cell height, instead of at full size.
     */
    private ResizeOptions resizeOptions;
    private static final String TAG = "ItemPublishImgAdapter";

    public ItemPublishImgAdapter(Activity activity) {
        super(activity);
        int dp90=dp2Px(90);
        resizeOptions=new ResizeOptions(dp90,dp90);

    }

    /**
     * Only the http and https schemes count as network; anything else, including a bare path such
     * as /sdcard/a.jpg with no scheme, is treated as a file.
     */
    public int getUrlType(String url){
        Uri uri=Uri.parse(url);
        String scheme=uri.getScheme();
        if("http".equals(scheme)||"https".equals(scheme)){
            return URLTYPE_net;
        }
        return  URLTYPE_file;
    }

    public void setAddIconUri(String url){
        iconAddUri=url;
    }

    public void setIsShowAddIcon(boolean isShowAddIcon){
        this.isShowAddIcon=isShowAddIcon;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= Util_view.inflate(getActivity(), R.layout.ceil_item_publish_img,parent);
        return new ItemPublishImgHolder(view);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewholder, int position) {
        super.onBindViewHolder(viewholder, position);
        ItemPublishImgHolder holder = (ItemPublishImgHolder) viewholder;
        holder.img.getContext();
        String url;
        // Positions inside the list show images; the position equal to the list size, or any
        // position while the list is null, is the add cell.
        if(getDataList()!=null&&position<getDataList().size()){
            url=getDataList().get(position);
            int urlType=getUrlType(url);
            if(urlType==URLTYPE_net){
                Util_fresco.setDraweeImage(holder.img,url,resizeOptions);
            }else {
                Util_fresco.setDraweeImage(holder.img,"file://"+url,resizeOptions);
            }
        }else {
            url=iconAddUri;
            Util_fresco.setDraweeImage(holder.img,url,resizeOptions);
        }

        Util_view.setRecyleItemViewHorSpacing(holder,getItemCount(),dp2Px(5));
        // Every cell is sized 100 dp wide and 90 dp tall by editing its current params in place.
        RecyclerView.LayoutParams params=(RecyclerView.LayoutParams)holder.itemView.getLayoutParams();
        params.width=dp2Px(100);
        params.height=dp2Px(90);
    }
    @Override
    public int getItemCount() {//显示添加图标时多出一项
        int itemCount=super.getItemCount();
        if(isShowAddIcon){
            itemCount=itemCount+1;
        }
        return itemCount;
    }



    public static class ItemPublishImgHolder extends RecyclerView.ViewHolder{
        public SimpleDraweeView img;

        public ItemPublishImgHolder(View itemView) {
            super(itemView);
            this.img = (SimpleDraweeView) itemView.findViewById(R.id.img);
        }
    }
}
