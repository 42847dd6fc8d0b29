/*
 * Fills and clears the seven view fields of a WishDetailRelateWishHolder. bind looks up each id in
 * the given source through the ButterKnife finder and casts the view to the field's type; unbind
 * sets the same fields back to null. The ids and field names match the @Bind annotations on the
 * holder, so adding or renaming a field there needs a matching pair of lines in bind and a line in
 * unbind.
 */
package com.galrafen.beauty.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galrafen.beauty.R;

public class WishDetailRelateWishHolder$$ViewBinder<T extends WishDetailRelateWishHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with an error naming the quoted field when the id is absent from
        // source, so a layout missing any of these views cannot be bound partway; castView then
        // casts to the field's declared type.
        view = finder.findRequiredView(source, R.id.circledetail_realimg1, "field 'circledetailRealimg1'");
        target.circledetailRealimg1 = finder.castView(view, R.id.circledetail_realimg1, "field 'circledetailRealimg1'");
        view = finder.findRequiredView(source, R.id.circledetail_question1, "field 'circledetailQuestion1'");
        target.circledetailQuestion1 = finder.castView(view, R.id.circledetail_question1, "field 'circledetailQuestion1'");
        view = finder.findRequiredView(source, R.id.circledetail_avatar1, "field 'circledetailAvatar1'");
        target.circledetailAvatar1 = finder.castView(view, R.id.circledetail_avatar1, "field 'circledetailAvatar1'");
        view = finder.findRequiredView(source, R.id.user_badge1, "field 'userBadge1'");
        target.userBadge1 = finder.castView(view, R.id.user_badge1, "field 'userBadge1'");
        view = finder.findRequiredView(source, R.id.circledetail_username1, "field 'circledetailUsername1'");
        target.circledetailUsername1 = finder.castView(view, R.id.circledetail_username1, "field 'circledetailUsername1'");
        view = finder.findRequiredView(source, R.id.circledetail_want1, "field 'circledetailWant1'");
        target.circledetailWant1 = finder.castView(view, R.id.circledetail_want1, "field 'circledetailWant1'");
        view = finder.findRequiredView(source, R.id.circledetail_lLayout1, "field 'circledetailLLayout1'");
        target.circledetailLLayout1 = finder.castView(view, R.id.circledetail_lLayout1, "field 'circledetailLLayout1'");
    }

    @Override public void unbind(T target) {
        // Nulling every bound field drops the holder's references to the row views once unbinding
        // is done.
        target.circledetailRealimg1 = null;
        target.circledetailQuestion1 = null;
        target.circledetailAvatar1 = null;
        target.userBadge1 = null;
        target.circledetailUsername1 = null;
        target.circledetailWant1 = null;
        target.circledetailLLayout1 = null;
    }
}
