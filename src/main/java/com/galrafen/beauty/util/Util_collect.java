/*
 * Binds favourite toggles to views and sends favour or cancel-favour requests for a target id and
 * type. The ImageView overload asks the server for the current state when the user is logged in
 * and keeps that state per binding. On click it sends the opposite request, then swaps the icon,
 * plays the animation and posts a FavourEvent on the EventBus. The View overload reads the state
 * from a Favorable and reports the result through a FavCallback instead. Both set and clear the
 * static isRequesting flag: the first overload checks it directly and the second exposes it
 * through taskWatcher.
 */
package com.galrafen.beauty.util;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.galrafen.beauty.R;
import com.galrafen.beauty.baseclass.BaseActivity;
import com.galrafen.beauty.baseclass.ExclusiveClickListener;
import com.galrafen.beauty.callback.FavCallback;
import com.galrafen.beauty.callback.network.BaseCallback;
import com.galrafen.beauty.callback.network.LoadingCallback;
import com.galrafen.beauty.controller.Controller_skipPage;
import com.galrafen.beauty.event.FavourEvent;
import com.galrafen.beauty.interactor.Interactor_user_local;
import com.galrafen.beauty.interactor.Interactor_user_net;
import com.galrafen.beauty.loader.resp.Resp;
import com.galrafen.beauty.model.model.Favorable;
import com.galrafen.beauty.model.model.TaskWatcher;
import com.galrafen.beauty.myinterface.ILoadingUI;

import org.greenrobot.eventbus.EventBus;

/**
 * 收藏工具类
 */
public class Util_collect {

    /**
     * One flag for the whole class, not per view: it holds the last status query or toggle from any
     * screen. Each bound view keeps its own state for its icon and for what its next click sends.
     */
    public static boolean is_favour;
    /**
     * Set before a favour or cancel request and cleared in onAfter. While it is true, clicks bound
     * by the ImageView overload return at once. It is shared by all bindings, so a pending request
     * from one screen also blocks clicks on another.
     */
    public static boolean isRequesting;

    /**
     * Precondition: animation_like must be non-null, because its listener is replaced here. If two
     * bindings share one Animation, only the listener set by the last binding stays.
     */
    public static void setCollection(final BaseActivity activity, final ImageView iv_like, String favour_id, int favour_type,
                                     final Animation animation_like, String eventActionFav, ILoadingUI loadingVM) {
        // Final copies so the anonymous listeners below can capture them.
        final String target_id = favour_id;
        final int favor_type = favour_type;
        final ILoadingUI loading = loadingVM;
        // Favourite state of this binding's target only.
        final boolean[] favState = new boolean[1];
        animation_like.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Re-applies the icon from this binding's state after the animation, so the final
                // image matches the stored state.
                iv_like.setImageResource(favState[0] ? R.drawable.icon_like_sel : R.drawable.icon_toolbar_like);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        if (Interactor_user_local.isLogin()) {//登录时请求收藏状态
            // The reply's data is a JSON object. Its is_favour boolean seeds this binding's state
            // and also overwrites the class-wide is_favour.
            Interactor_user_net.isFavour(favour_type, favour_id, new BaseCallback<String>(iv_like.getContext()) {
                @Override
                public String parse(Resp resp) {
                    favState[0] = JSON.parseObject(resp.data).getBoolean("is_favour");
                    is_favour = favState[0];
                    // Posting to the view runs the icon change on its UI thread, whichever thread
                    // parse is called on.
                    iv_like.post(new Runnable() {
                        @Override
                        public void run() {
                            iv_like.setImageResource(favState[0] ? R.drawable.icon_like_sel : R.drawable.icon_toolbar_like);
                        }
                    });
                    return null;
                }
            });
        } else {
            // Logged out: no query is made, so favState stays false and the icon shows the
            // not-favourited image.
            iv_like.setImageResource(R.drawable.icon_toolbar_like);
        }

        iv_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login is checked again at click time because the user may have logged in or out
                // since the view was bound.
                if (!Interactor_user_local.isLogin()) {
                    Controller_skipPage.toLogin();
                    return;
                }
                // Drops the click while a favour request from any binding is pending. The flag is
                // set before loading is shown, so a second tap during the call is ignored.
                if (isRequesting) return;
                isRequesting = true;
                if (loading != null) {
                    loading.showLoading();
                }
                final Context context = v.getContext();
                // The event carries the target id. Its isFav is filled in only after the server
                // accepts the change, so listeners see the confirmed state.
                final FavourEvent event = new FavourEvent(target_id);
                // The request type is chosen from this binding's state, not from the icon
                // currently shown.
                if (favState[0]) {//已收藏
                    Interactor_user_net.cancelFavour(favor_type, target_id, new LoadingCallback(activity) {
                        @Override
                        public void onDataParsed(Object data) {
                            super.onDataParsed(data);
                            // Updates both the binding's state and the shared flag before the icon
                            // changes. onAnimationEnd re-reads favState, so it must already hold
                            // the new value when the animation starts.
                            is_favour = favState[0] = false;
                            iv_like.setImageResource(R.drawable.icon_toolbar_like);
                            iv_like.startAnimation(animation_like);
                            event.isFav = favState[0];
                            EventBus.getDefault().post(event);
                        }

                        @Override
                        public void onAfter(int id) {
                            super.onAfter(id);
                            // Clearing the flag lets clicks through again on every binding. The
                            // loading UI is dismissed at the same point.
                            isRequesting = false;
                            if (loading != null) {
                                loading.dismissLoading();
                            }
                        }

                    });
                } else {
                    Interactor_user_net.favour(favor_type, target_id, new LoadingCallback(activity) {
                        @Override
                        public void onDataParsed(Object data) {
                            super.onDataParsed(data);
                            // Same ordering as the cancel branch: favState must be true before the
                            // animation starts, or onAnimationEnd would restore the old icon.
                            is_favour = favState[0] = true;
                            iv_like.setImageResource(R.drawable.icon_like_sel);
                            iv_like.startAnimation(animation_like);
                            event.isFav = favState[0];
                            EventBus.getDefault().post(event);
                        }

                        @Override
                        public void onAfter(int id) {
                            super.onAfter(id);
                            // Re-enables clicks on all bindings and hides the loading UI.
                            isRequesting = false;
                            if (loading != null) {
                                loading.dismissLoading();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Lets ExclusiveClickListener ask whether a favour request is in flight by reading the shared
     * isRequesting flag.
     */
    private static final TaskWatcher taskWatcher = new TaskWatcher() {
        @Override
        public boolean isTaskDoing() {
            return isRequesting;
        }
    };

    /**
     * A null handleView binds nothing. The view's context must be a BaseActivity, because it is
     * cast when the LoadingCallback is built.
     */
    public static void setCollection(View handleView, final Favorable favorable,
                                     final String eventActionFav, final FavCallback favCallback) {
        if (handleView == null) return;
        handleView.setOnClickListener(new ExclusiveClickListener(taskWatcher) {
            @Override
            public void onExclusiveClick(View v) {
                if (!Interactor_user_local.isLogin()) {
                    Controller_skipPage.toLogin();
                    return;
                }
                // Set before the request, so taskWatcher reports the task as running until onAfter
                // clears it.
                isRequesting = true;
                Context context = v.getContext();
                final FavourEvent event = new FavourEvent(favorable.getFavId());
                // The direction comes from the Favorable as it is at click time. This code does
                // not update it, so favCallback receives the new state to act on: false after a
                // cancel, true after a favour.
                if (favorable.isFav()) {//已收藏
                    Interactor_user_net.cancelFavour(favorable.getType(), favorable.getFavId(), new LoadingCallback((BaseActivity) context) {
                        @Override
                        public void onDataParsed(Object data) {
                            super.onDataParsed(data);
                            event.isFav = false;
                            if (favCallback != null) {
                                favCallback.onFavComplete(favorable, false);
                            }
                        }

                        @Override
                        public void onAfter(int id) {
                            super.onAfter(id);
                            isRequesting = false;
                        }
                    });
                } else {
                    Interactor_user_net.favour(favorable.getType(), favorable.getFavId(), new LoadingCallback((BaseActivity) context) {
                        @Override
                        public void onDataParsed(Object data) {
                            super.onDataParsed(data);
                            event.isFav = true;
                            if (favCallback != null) {
                                favCallback.onFavComplete(favorable, true);
                            }
                        }

                        @Override
                        public void onAfter(int id) {
                            super.onAfter(id);
                            isRequesting = false;
                        }
                    });
                }
            }
        });
    }
}
