/*
 * ButterKnife binder for UserAttentionHolder. bind looks up each view by id in the source and
 * stores it in the holder's matching field; unbind sets those fields back to null. The ids and
 * field names mirror the @Bind annotations on UserAttentionHolder, so the two files must change
 * together.
 */
package com.galrafen.beauty.ui.viewholder.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galrafen.beauty.R;

public class UserAttentionHolder$$ViewBinder<T extends UserAttentionHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // The quoted field description is what ButterKnife reports when the id is not found or
        // when castView cannot convert the view to the field's type.
        view = (View) finder.findRequiredView(source, R.id.item_message_avatar, "field 'itemMessageAvatar'");
        target.itemMessageAvatar = (SimpleDraweeView) finder.castView(view, R.id.item_message_avatar, "field 'itemMessageAvatar'");
        view = (View) finder.findRequiredView(source, R.id.user_badge, "field 'userBadge'");
        target.userBadge = (ImageView) finder.castView(view, R.id.user_badge, "field 'userBadge'");
        view = (View) finder.findRequiredView(source, R.id.item_message_username, "field 'itemMessageUsername'");
        target.itemMessageUsername = (TextView) finder.castView(view, R.id.item_message_username, "field 'itemMessageUsername'");
        view = (View) finder.findRequiredView(source, R.id.tv_fans_num, "field 'tvFansNum'");
        target.tvFansNum = (TextView) finder.castView(view, R.id.tv_fans_num, "field 'tvFansNum'");
    }

    @Override
    public void unbind(T target) {
        // Clearing the fields drops the holder's references to the row's views once it is unbound.
        target.itemMessageAvatar = null;
        target.userBadge = null;
        target.itemMessageUsername = null;
        target.tvFansNum = null;
    }

}
