/*
 * Looks up the five views of a UserFansAdapter.ViewHolder by id and assigns them to its fields,
 * then clears them on unbind. findRequiredView fails with the quoted field name when an id is
 * missing from the row layout, and castView converts each found view to the field's declared type.
 */
package com.galrafen.beauty.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galrafen.beauty.R;

public class UserFansAdapter$ViewHolder$$ViewBinder<T extends UserFansAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_message_avatar, "field 'itemMessageAvatar'");
      target.itemMessageAvatar = finder.castView(view, R.id.item_message_avatar, "field 'itemMessageAvatar'");
    view = finder.findRequiredView(source, R.id.user_badge, "field 'userBadge'");
    target.userBadge = finder.castView(view, R.id.user_badge, "field 'userBadge'");
    view = finder.findRequiredView(source, R.id.item_message_username, "field 'itemMessageUsername'");
      target.itemMessageUsername = finder.castView(view, R.id.item_message_username, "field 'itemMessageUsername'");
    view = finder.findRequiredView(source, R.id.tv_fans_num, "field 'tvFansNum'");
      target.tvFansNum = finder.castView(view, R.id.tv_fans_num, "field 'tvFansNum'");
    view = finder.findRequiredView(source, R.id.vs_attent, "field 'vsAttent'");
      target.vsAttent = finder.castView(view, R.id.vs_attent, "field 'vsAttent'");
  }

  @Override
  public void unbind(T target) {
    // unbind sets all five fields to null, so the holder no longer references the row's views.
    target.itemMessageAvatar = null;
    target.userBadge = null;
    target.itemMessageUsername = null;
    target.tvFansNum = null;
    target.vsAttent = null;
  }
}
