/*
 * Provides a footer view that shows a looping animation while the load-more container fetches its
 * next page. It inflates its layout, uses the refresh animation as the image background, and keeps
 * that AnimationDrawable in a field. The footer starts hidden. The container's callbacks then show
 * it, start the animation or stop it, and hide it again.
 */
package com.galrafen.beauty.ui;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.galrafen.beauty.R;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreUIHandler;

public class SeeLoadMoreView extends RelativeLayout implements LoadMoreUIHandler {
	
	ImageView imageView;
	/**
	 * The refresh animation taken from the image's background in setupViews. onLoading starts it
	 * and onLoadFinish stops it.
	 */
	AnimationDrawable anim;

    public SeeLoadMoreView(Context context) {
        super(context);
        setupViews();
    }

    public SeeLoadMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews();
    }

    public SeeLoadMoreView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupViews();
    }

    private void setupViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_load_more, this);
        imageView = (ImageView)findViewById(R.id.iv_load_more);
        imageView.setBackgroundResource(R.drawable.list_head_refresh);
        // The background has to be set first; otherwise getBackground would not return the
        // animation that this cast expects.
        anim = (AnimationDrawable) imageView.getBackground();
        // The footer stays hidden until the container reports that it is waiting or loading.
        setVisibility(View.GONE);
    }
	
	@Override
	public void onLoading(LoadMoreContainer container) {
		setVisibility(View.VISIBLE);
        anim.start();
	}

	@Override
	public void onLoadFinish(LoadMoreContainer container, boolean empty, boolean hasMore) {
		setVisibility(View.GONE);
        anim.stop();
	}

	@Override
	public void onWaitToLoadMore(LoadMoreContainer container) {
		// The footer is shown without starting the animation. It starts only in onLoading.
		setVisibility(View.VISIBLE);
	}

	@Override
	public void onLoadError(LoadMoreContainer container, int errorCode, String errorMessage) {
		setVisibility(View.GONE);
	}

}
