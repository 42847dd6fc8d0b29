/*
 * Adds the topic title to the short-content bindings: bind and unbind each call the parent first
 * and then handle tvTopicTitle.
 */
package com.galrafen.beauty.ui.viewholder;

import android.view.View;

import butterknife.ButterKnife;

import com.galrafen.beauty.R;

public class MainLongContentHolder$$ViewBinder <T extends MainLongContentHolder> extends MainShortContentHolder$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        super.bind(finder, target, source);
        View view;

        view = (View) finder.findRequiredView(source, R.id.tv_topic_title, "field 'tvTopicTitle'");
        target.tvTopicTitle = finder.castView(view, R.id.tv_topic_title, "field 'tvTopicTitle'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        target.tvTopicTitle = null;
    }
}
