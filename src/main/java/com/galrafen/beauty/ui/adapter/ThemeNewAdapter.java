/*
 * Specializes ThemeAdapter for the newest-topics list. Detail and avatar clicks keep the base
 * behaviour, and each follow click is additionally reported through a UIDloger that uses page id
 * 38 and content id 0.
 */
package com.galrafen.beauty.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.galrafen.beauty.controller.UIDloger;
import com.galrafen.beauty.model.bean.WishTheme;
import com.galrafen.beauty.ui.viewholder.ThemeHolder;

import java.util.List;

/**
 * 描述：话题—最新
 */
public class ThemeNewAdapter extends ThemeAdapter {

    public ThemeNewAdapter(Activity activity) {
        super(activity);
    }

    public ThemeNewAdapter(Activity activity, List<WishTheme> datas) {
        super(activity, datas);
    }
    @Override
    protected void onWishDetailClick(RecyclerView.ViewHolder viewholder, WishTheme wishTheme) {
        // This override and onUserHeadClick only delegate to the base class, so their behaviour is
        // unchanged.
        super.onWishDetailClick(viewholder, wishTheme);
    }

    @Override
    protected void onUserHeadClick(ThemeHolder holder, WishTheme wishTheme) {
        super.onUserHeadClick(holder, wishTheme);
    }

    @Override
    protected void onFollowClick(ThemeHolder holder, WishTheme wishTheme) {
        super.onFollowClick(holder, wishTheme);
        // isfollow is read after the base handler has run, so the logged value is 4 when it is
        // true and 3 when it is false; a null theme logs nothing.
        if(wishTheme != null){
            if (wishTheme.isfollow) {
                dloger.pageDlog(4);
            } else {
                dloger.pageDlog(3);
            }
        }
    }

    /**
     * Initialized as a field, so it already exists before any follow click can reach
     * onFollowClick.
     */
    private UIDloger dloger = new UIDloger() {
        @Override
        public int getDlogPageId() {
            return 38;
        }

        @Override
        public int getDlogContentId() {
            return 0;
        }
    };
}
