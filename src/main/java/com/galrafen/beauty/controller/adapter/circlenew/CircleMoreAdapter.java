/*
 * Shows a list of Circle records in a RecyclerView, one row per circle with its name, description,
 * logo, a nested horizontal list of its themes, and a follow toggle. When a recycled row already
 * has a layout manager and theme adapter, binding keeps them and only swaps in the new theme data.
 * A shared ScrollStateHolder then restores the nested list for that position. Tapping the row
 * opens the circle detail page. Tapping the toggle logs a follow or unfollow event, then hands the
 * circle to a helper whose callback refreshes the whole adapter.
 */
package com.galrafen.beauty.controller.adapter.circlenew;

import android.app.Activity;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galrafen.beauty.ui.adapter.BaseRecyclerAdapter;
import com.obdero.util.Util_str;
import com.galrafen.beauty.R;
import com.galrafen.beauty.ui.adapter.CircleThemeAdapter;
import com.galrafen.beauty.model.bean.Circle;
import com.galrafen.beauty.model.bean.WishTheme;
import com.galrafen.beauty.component.datareport.EventDLog;
import com.galrafen.beauty.component.datareport.SeeDLog;
import com.galrafen.beauty.util.ScrollStateHolder;
import com.galrafen.beauty.util.Util_skipPage;
import com.galrafen.beauty.util.Util_view;

import java.util.List;

public  class  CircleMoreAdapter extends BaseRecyclerAdapter<Circle>{
    /**
     * One holder serves all rows and is keyed by adapter position through setupAndRestore, so the
     * nested lists of different circles keep separate scroll positions.
     */
    ScrollStateHolder scrollStateHolder = new ScrollStateHolder();
    private SparseArray<Integer[]> recyleScrollState = new SparseArray<>();
    /**
     * Passed into every CircleThemeAdapter this class creates for a nested list.
     */
    private  int from;
    public CircleMoreAdapter(Activity activity,int from) {
        super(activity);
        this.from=from;
    }

    public CircleMoreAdapter(Activity activity, List<Circle> data,int from) {
        super(activity, data);
        this.from=from;

    }


    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new ViewHolder(Util_view.inflate(getActivity(), R.layout.item_circle_more,parent));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        super.onBindViewHolder(viewHolder, position);
        ViewHolder holder = (ViewHolder) viewHolder;
        // Declared final so the two click listeners below can capture the circle bound at this
        // position.
        final Circle  infoCircle= getDataList().get(position);
        holder.tv_username.setText(infoCircle.getCir_name());
        holder.tv_desc.setText(infoCircle.getCir_description());
        // An empty or null logo sets a null URI, which clears the image so a recycled row does not
        // keep the previous circle's logo.
        if(!TextUtils.isEmpty(infoCircle.getCir_logo())) {
            holder.iv_avatar.setImageURI(Uri.parse(infoCircle.getCir_logo()));
        } else {
            holder.iv_avatar.setImageURI((Uri) null);
        }


        LinearLayoutManager mLinearLayoutManager = (LinearLayoutManager) holder.hv_listview.getLayoutManager();
        // A recycled row keeps its horizontal layout manager, so one is only installed the first
        // time this row view is bound.
        if (mLinearLayoutManager == null) {
            holder.hv_listview.setLayoutManager(new LinearLayoutManager(this.getActivity(), LinearLayoutManager.HORIZONTAL, false));
        }


        List<WishTheme> themeList=infoCircle.getTheme();
        RecyclerView.Adapter adapter = holder.hv_listview.getAdapter();
        // The nested adapter is created once per row view. Every later bind only replaces its data
        // with this circle's themes.
        if (adapter == null) {
            adapter = new CircleThemeAdapter(getActivity(),from);
            holder.hv_listview.setAdapter(adapter);
        }
        ((BaseRecyclerAdapter)adapter).setDataList(themeList);
        // Runs after the theme data is set, so the restored scroll state applies to this
        // position's themes and not to those of the row's previous occupant.
        scrollStateHolder.setupAndRestore(holder.hv_listview, position);



        View.OnClickListener  detailListener=new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util_skipPage.toDetailCircle(getActivity(),infoCircle.getCir_id(), "0", 0,0,"","","");
            }
        };
        holder.itemRoot.setOnClickListener(detailListener);




        //区分关注和未关注
        if (infoCircle.getIsfollow()) {//已经关注
            // Child 1 is the followed look and child 0 the unfollowed one. Every bind sets one of
            // them explicitly because rows are recycled.
            holder.vs_focus.setDisplayedChild(1);
        } else {
            holder.vs_focus.setDisplayedChild(0);
        }



        View.OnClickListener click_focus=new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 关注圈子
                if (!infoCircle.getIsfollow()) {
                    // The event is chosen from the state before the toggle: an unfollowed circle
                    // logs a follow event and a followed one logs an unfollow event.
                    SeeDLog.getInstance().circleFlow(EventDLog.Event_Id_Circle.Event_Id_Circle_Follow,Util_str.parseInt(infoCircle.getCir_id()),0,EventDLog.Event_From_Circle.Event_From_Circle_CircleClass,0,null,null,infoCircle.getClass_id());
                }else{
                    SeeDLog.getInstance().circleFlow(EventDLog.Event_Id_Circle.Event_Id_Circle_UnFollow,Util_str.parseInt(infoCircle.getCir_id()),0,EventDLog.Event_From_Circle.Event_From_Circle_CircleClass,0,null,null,infoCircle.getClass_id());
                }

                // The TextView passed here is newly created and never attached, so any styling the
                // helper gives it is not shown. The visible state changes when
                // notifyDataSetChanged rebinds and re-runs the vs_focus selection.
                Util_view.attentionCircle(getActivity(), infoCircle, new TextView(v.getContext()), R.drawable.icon_select, R.drawable.icon_add_circle, R.drawable.rectangle_oval_black, R.drawable.rectangle_oval_gradient, new Runnable() {
                    @Override
                    public void run() {

                        CircleMoreAdapter.this.notifyDataSetChanged();
                    }
                });
            }

        };
        holder.vs_focus.setOnClickListener(click_focus);


    }
    public static class ViewHolder extends RecyclerView.ViewHolder{
        ViewSwitcher vs_focus;
        SimpleDraweeView iv_avatar;
        TextView tv_username;
        TextView tv_desc;
        View itemRoot;
        RecyclerView hv_listview;
        public ViewHolder(View itemView) {
            super(itemView);
            // The RelativeLayout with id item_message becomes itemRoot, which is the area that
            // opens the circle detail page.
            RelativeLayout itemLayout=(RelativeLayout) itemView.findViewById(R.id.item_message);
            tv_username= (TextView) itemView.findViewById(R.id.text_name);
            tv_desc= (TextView) itemView.findViewById(R.id.text_desc);
            iv_avatar = (SimpleDraweeView) itemView.findViewById(R.id.item_message_avatar);
            itemRoot=itemLayout;
            hv_listview= (RecyclerView) itemView.findViewById(R.id.list_theme_view);
            vs_focus= (ViewSwitcher) itemView.findViewById(R.id.vs_focus);
        }
    }




}
