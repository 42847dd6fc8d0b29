/*
 * Supplies rows of any item type inflated from ceil_filter_name, each wrapped in a
 * FilterNameHolder that exposes its text and image views as public fields. No data binding is done
 * in this class.
 */
package com.galrafen.beauty.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrafen.beauty.R;
import com.galrafen.beauty.util.Util_view;

import java.util.List;

public class FilterNameAdapter<T> extends BaseRecyclerAdapter<T> {

   public FilterNameAdapter(Activity context) {
       super(context);
   }

   public FilterNameAdapter(Activity context, List<T> datas) {
       super(context,datas);
   }

   @Override
   public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
       return new FilterNameHolder(Util_view.inflate(getActivity(),R.layout.ceil_filter_name, parent));
   }

   /**
    * Looks up tv and iv once per inflated row, so binds need no further findViewById calls.
    */
   public static class FilterNameHolder extends RecyclerView.ViewHolder{

       public TextView tv;
       public ImageView iv;

       public FilterNameHolder(View itemView) {
           super(itemView);

           tv = (TextView) itemView.findViewById(R.id.tv);
           iv = (ImageView) itemView.findViewById(R.id.iv);
       }
   }
}
