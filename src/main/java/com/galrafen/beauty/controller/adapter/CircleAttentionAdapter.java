/*
 * Lists circles with name, description, logo and a two-child follow switcher whose shown child
 * reflects whether the circle is followed. Tapping the switcher logs a follow or unfollow event
 * chosen from the current state, then passes the circle to Util_view.attentionCircle. When that
 * call's callback runs, the row is bound again so the switcher shows the new state.
 */
package com.galrafen.beauty.controller.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galrafen.beauty.ui.adapter.BaseRecyclerAdapter;
import com.obdero.util.Util_str;
import com.galrafen.beauty.R;
import com.galrafen.beauty.model.bean.Circle;
import com.galrafen.beauty.component.datareport.EventDLog;
import com.galrafen.beauty.component.datareport.SeeDLog;
import com.galrafen.beauty.callback.CircleAttentionCallback;
import com.galrafen.beauty.util.Util_view;
import com.galrafen.beauty.component.image.Util_fresco;

public class CircleAttentionAdapter extends BaseRecyclerAdapter<Circle> {

	public CircleAttentionAdapter(Activity activity) {
		super(activity);
	}


	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(Util_view.inflate(getActivity(), R.layout.item_attentioncircles, parent));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        super.onBindViewHolder(viewHolder, position);
        final ViewHolder holder = (ViewHolder) viewHolder;

		final Circle circle = getDataList().get(position);
		holder.tv_username.setText(circle.getCir_name());
		holder.tv_praiseCount.setText(circle.getCir_description());
		Util_fresco.setDraweeImage(holder.iv_avatar, circle.getCir_logo());
		// Child 1 marks a followed circle, and child 0 marks one that is not followed.
		holder.fr_attent.setDisplayedChild(circle.getIsfollow()?1:0);

		holder.fr_attent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The event is chosen from the state before the toggle: a circle not yet followed
				// logs Follow, and a followed one logs UnFollow. The circle id is parsed to an int
				// for the log.
				if (!circle.getIsfollow()) {
					SeeDLog.getInstance().circleFlow(EventDLog.Event_Id_Circle.Event_Id_Circle_Follow, Util_str.parseInt(circle.getCir_id()), 0, 13, 0, null, null, null);
				} else {
					SeeDLog.getInstance().circleFlow(EventDLog.Event_Id_Circle.Event_Id_Circle_UnFollow, Util_str.parseInt(circle.getCir_id()), 0, 13, 0, null, null, null);
				}
				// The TextView passed here is created on the spot and is not part of the row; the
				// row is refreshed only through the callback.
				Util_view.attentionCircle(getActivity(), circle, new TextView(getActivity()), R.drawable.icon_select, R.drawable.icon_add_circle, R.drawable.rectangle_oval_black, R.drawable.rectangle_oval_gradient, new CircleAttentionCallback(circle, null, null) {
					@Override
					public void run() {
						// The position is read when the callback runs rather than captured at bind
						// time, because the row may have moved in the meantime.
						notifyItemChanged(holder.getLayoutPosition());
					}
				});
			}
		});
	}

    /**
     * Caches the row's child views once per inflated layout.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
		RelativeLayout rLayout;
        ImageView iv_badge;
		TextView tv_username;
		SimpleDraweeView iv_avatar;
		TextView tv_praiseCount;
		ViewSwitcher fr_attent;

		public ViewHolder(View itemView) {
			super(itemView);
            rLayout = (RelativeLayout) itemView.findViewById(R.id.item_message);
            iv_badge = (ImageView) itemView.findViewById(R.id.user_badge);
            tv_username = (TextView) itemView.findViewById(R.id.item_message_username);
            tv_praiseCount = (TextView) itemView.findViewById(R.id.item_message_wishInfo);
            fr_attent = (ViewSwitcher) itemView.findViewById(R.id.vs_attent);
            iv_avatar = (SimpleDraweeView) itemView.findViewById(R.id.item_message_avatar);

		}
	}

}
