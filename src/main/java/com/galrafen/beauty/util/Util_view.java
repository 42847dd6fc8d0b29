/*
 * Static helpers for Android views used across the app, grouped around a few jobs. Two follow
 * toggles, one for a Circle and one for a WishTheme, update the model and a TextView first, send
 * the request, and roll both back on failure. Other helpers build a shareable card with a blurred
 * background and QR code, limit EditText input, copy adapter items into plain containers, blur one
 * view's drawing cache into another, and cut text to a line count with a trailing substitution.
 * Both toggles share the static isRequesting flag, so only one such request runs at a time, and
 * the view helpers must run on the main thread.
 */
package com.galrafen.beauty.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.InputFilter;
import android.text.Layout;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.WriterException;
import com.obdero.util.Blur;
import com.obdero.util.Util_bitmap;
import com.obdero.util.Util_device;
import com.obdero.util.Util_input;
import com.obdero.util.Util_str;
import com.galrafen.beauty.MyApplication;
import com.galrafen.beauty.R;
import com.galrafen.beauty.baseclass.BaseActivity;
import com.galrafen.beauty.callback.network.EventBusReqCallback;
import com.galrafen.beauty.controller.Controller_skipPage;
import com.galrafen.beauty.event.RefreshCircleEvent;
import com.galrafen.beauty.event.RefreshThemeEvent;
import com.galrafen.beauty.interactor.Interactor_user_local;
import com.galrafen.beauty.interactor.Interactor_user_net;
import com.galrafen.beauty.loader.resp.Resp;
import com.galrafen.beauty.model.bean.Circle;
import com.galrafen.beauty.model.bean.WishTheme;
import com.galrafen.beauty.ui.adapter.BaseRecyclerAdapter;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class Util_view {

    /**
     * Set when a follow or unfollow request starts in confirmAttentionCircle or whetherWant, and
     * cleared in their callbacks. While it is set, both methods ignore further taps for any circle
     * or theme, app-wide, because the field is static.
     */
    private static boolean isRequesting;

    /**
    * @return void 返回类型 
    * @Description
     *     关注 话题
    * @Params  activity
     * @param circle
    */
    public static void attentionCircle(final Activity activity, final Circle circle, final Runnable callback) {
        // Passes no TextView and zero drawable ids, so only the Circle model is toggled and the
        // request sent; the drawables are never looked up, because every use of them sits behind a
        // tv null check.
        attentionCircle(activity, circle, null, 0, 0, 0, 0, callback);
    }

    public static void attentionCircle(final Activity activity, final Circle circle, final TextView tv, int drawableId_selected, int drawableId_normal, int drawableId_selectedbg, int drawableId_normalbg, final Runnable callback) {
        // Without a logged-in user the login page opens and nothing is toggled; a null circle is
        // ignored.
        if (Interactor_user_local.getUserInfo() == null) {
            Controller_skipPage.toLogin();
        } else if (circle != null) {
            confirmAttentionCircle(activity, circle, tv, drawableId_selected, drawableId_normal, drawableId_selectedbg, drawableId_normalbg, callback);
        }
    }

    /**
     * Toggles a circle's follow state optimistically: the follow count and, when tv is given, its
     * icon, text and background change before the request, and each failure callback reverts them.
     * The activity must be a BaseActivity because it is cast for the request callback. A non-empty
     * follow count must parse as an integer; an empty one is left as it is.
     */
    public static void confirmAttentionCircle(final Activity activity, final Circle circle, final TextView tv, final int drawableId_selected, final int drawableId_normal, final int drawableId_selectedbg, final int drawableId_normalbg, final Runnable callback) {

        // A second call while a request is in flight returns without doing anything, so a double
        // tap cannot send two requests or count twice.
        if (!isRequesting) {
            isRequesting = true;
            if (!circle.getIsfollow()) {
                // The count rises first, e.g. "12" becomes "13"; the follow flag itself is set
                // only once the server confirms.
                if (!TextUtils.isEmpty(circle.getFollow_count())) {
                    circle.setFollow_count(String.valueOf(Integer.parseInt(circle.getFollow_count()) + 1));
                }
                if (tv != null) {
                    tv.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(drawableId_selected), null, null, null);
                    tv.setText("已关注");
                    tv.setBackgroundResource(drawableId_selectedbg);
                }
                // The RefreshCircleEvent built here holds the same Circle object and is handed to
                // the callback base class along with the activity.
                Interactor_user_net.followCircle(circle.getCir_id(), new EventBusReqCallback((BaseActivity) activity, new RefreshCircleEvent(circle, RefreshCircleEvent.TYPE_ATTENTION)) {
                    @Override
                    public void onDataParsed(Object result) {
                        super.onDataParsed(result);
                        // Success marks the circle followed and releases the guard before running
                        // the caller's callback.
                        circle.setIsfollow(true);
                        isRequesting = false;
                        if(callback != null){
                            callback.run();
                        }
                    }


                    @Override
                    public void onAfter(int id) {
                        // onAfter clears the guard too, so it is released on every completion the
                        // base class reports through onAfter, not only in the handlers below.
                        super.onAfter(id);
                        isRequesting = false;
                    }

                    @Override
                    public void onNetError(Throwable ex) {
                        super.onNetError(ex);
                        // Network errors, unparsable data and error responses all go through the
                        // same rollback.
                        failure(activity, circle, tv, drawableId_normal, drawableId_normalbg);
                    }

                    @Override
                    public void onDataParsedError(String errData) {
                        super.onDataParsedError(errData);
                        failure(activity, circle, tv, drawableId_normal, drawableId_normalbg);
                    }

                    @Override
                    public void onRespError(String errCode, String errMsg) {
                        super.onRespError(errCode, errMsg);
                        failure(activity, circle, tv, drawableId_normal, drawableId_normalbg);
                    }

                    // Reverts the optimistic follow: the flag goes back to false, the count goes
                    // down by one (13 to 12) and tv returns to the normal look. The callback runs
                    // here as well, so callers see both outcomes. A RefreshCircleEvent is posted
                    // so other screens showing this circle pick up the restored state.
                    private void failure(Activity activity, Circle circle, TextView tv, int drawableId_normal, int drawableId_normalbg) {
                        isRequesting = false;
                        circle.setIsfollow(false);
                        if (!TextUtils.isEmpty(circle.getFollow_count())) {
                            circle.setFollow_count(String.valueOf(Integer.parseInt(circle.getFollow_count()) - 1));
                        }

                        if (tv != null) {
                            tv.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(drawableId_normal), null, null, null);
                            tv.setText("关注");
                            tv.setBackgroundResource(drawableId_normalbg);
                        }
                        if(callback != null){
                            callback.run();
                        }
                        EventBus.getDefault().post(new RefreshCircleEvent(circle, RefreshCircleEvent.TYPE_ATTENTION));
                    }
                });
            } else {
                // Unfollow mirrors the follow branch: the count drops by one and tv shows the
                // normal icon, text and background before the request, while the follow flag stays
                // true until success.
                if (!TextUtils.isEmpty(circle.getFollow_count())) {
                    circle.setFollow_count(String.valueOf(Integer.parseInt(circle.getFollow_count()) - 1));
                }
                if (tv != null) {
                    tv.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(drawableId_normal), null, null, null);
                    tv.setText("关注");
                    tv.setBackgroundResource(drawableId_normalbg);
                }
                Interactor_user_net.unfollowCircle(circle.getCir_id(), new EventBusReqCallback((BaseActivity) activity, new RefreshCircleEvent(circle, RefreshCircleEvent.TYPE_ATTENTION)) {
                    @Override
                    public void onDataParsed(Object result) {
                        super.onDataParsed(result);
                        circle.setIsfollow(false);
                        isRequesting = false;
                        if(callback != null){
                            callback.run();
                        }
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        isRequesting = false;
                    }

                    @Override
                    public void onNetError(Throwable ex) {
                        super.onNetError(ex);
                        failure(activity, circle, tv, drawableId_selected, drawableId_selectedbg);
                    }

                    @Override
                    public void onDataParsedError(String errData) {
                        super.onDataParsedError(errData);
                        failure(activity, circle, tv, drawableId_selected, drawableId_selectedbg);
                    }

                    @Override
                    public void onRespError(String errCode, String errMsg) {
                        super.onRespError(errCode, errMsg);
                        failure(activity, circle, tv, drawableId_selected, drawableId_selectedbg);
                    }

                    // Rollback for unfollow: the flag goes back to true, the count rises by one
                    // again (11 to 12) and tv returns to the selected look. Then the callback runs
                    // and a RefreshCircleEvent is posted, as in the follow branch.
                    private void failure(Activity activity, Circle circle, TextView tv, int drawableId_selected, int drawableId_selectedbg) {
                        isRequesting = false;
                        if (tv != null) {
                            tv.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(drawableId_selected), null, null, null);
                        }
                        circle.setIsfollow(true);
                        if (!TextUtils.isEmpty(circle.getFollow_count())) {
                            circle.setFollow_count(String.valueOf(Integer.parseInt(circle.getFollow_count()) + 1));
                        }

                        if (tv != null) {
                            tv.setText("已关注");
                            tv.setBackgroundResource(drawableId_selectedbg);
                        }
                        if(callback != null){
                            callback.run();
                        }
                        EventBus.getDefault().post(new RefreshCircleEvent(circle, RefreshCircleEvent.TYPE_ATTENTION));
                    }
                });
            }
        }
    }


    /**
    * @return void 返回类型 
    * @Description
     * 想要功能
    * @Params 
     * @param wishTheme
    */
    public static void whetherWant(final Activity activity, final WishTheme wishTheme, final TextView tv, int drawableId_selected, int drawableId_normal, int drawableId_selectedbg, int drawableId_normalbg, final Runnable callback) {
        // Same login gate as attentionCircle; unlike there, tv is required here and is used
        // without a null check.
        if (Interactor_user_local.getUserInfo() == null) {
            Controller_skipPage.toLogin();
        } else if (wishTheme.getIsbyowner()) {
            // A theme created by the current owner cannot be wanted; a toast is shown and neither
            // the model nor the view changes.
            Util_toast.toastError(R.string.toast_error_want);
        } else if (!isRequesting) {
            // The count before the tap is kept so failure restores it exactly instead of adding or
            // subtracting again. For example, 5 shows 6 on tap and goes back to 5 if the follow
            // fails. An empty t_followcount is read as 0; otherwise it must parse as an integer.
            String countStr = wishTheme.getT_followcount();
            int followcount = TextUtils.isEmpty(countStr) ? 0 : Integer.parseInt(countStr);
            isRequesting = true;
            // Unlike the circle toggle, the follow flag flips at once together with the count and
            // look, and the TextView shows the count itself rather than a label.
            if (!wishTheme.getIsfollow()) {
                tv.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(drawableId_selected), null, null, null);
                wishTheme.setIsfollow(true);
                tv.setText(followcount + 1 + "");
                wishTheme.setT_followcount((followcount + 1) + "");
                tv.setBackgroundResource(drawableId_selectedbg);
                Interactor_user_net.follow(wishTheme.getT_id(), new EventBusReqCallback((BaseActivity) activity, new RefreshThemeEvent(wishTheme, RefreshThemeEvent.TYPE_isFollow)) {


                    @Override
                    public void onDataParsed(Object result) {
                        super.onDataParsed(result);

                        // The caller's callback runs only after a successful follow; failure just
                        // rolls back, and the unfollow branch never runs it.
                        if (callback != null) {
                            callback.run();
                        }
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        // The guard is released in onAfter; failure also clears it directly.
                        isRequesting = false;
                    }

                    @Override
                    public void onFailed() {
                        super.onFailed();
                        // Restores the state from before the tap using the captured followcount,
                        // e.g. back to 5 with the normal drawables.
                        failure(activity, wishTheme, tv, drawableId_normal, drawableId_normalbg, followcount);
                    }

                    private void failure(Activity activity, WishTheme wishTheme, TextView tv, int drawableId_normal, int drawableId_normalbg, int followcount) {
                        isRequesting = false;
                        tv.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(drawableId_normal), null, null, null);
                        wishTheme.setIsfollow(false);
                        tv.setText(followcount + "");
                        wishTheme.setT_followcount(followcount + "");
                        tv.setBackgroundResource(drawableId_normalbg);
                    }
                });
            } else {
                tv.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(drawableId_normal), null, null, null);
                tv.setText(followcount - 1 + "");
                wishTheme.setIsfollow(false);
                wishTheme.setT_followcount((followcount - 1) + "");
                tv.setBackgroundResource(drawableId_normalbg);
                Interactor_user_net.unfollow(wishTheme.getT_id(), new EventBusReqCallback((BaseActivity) activity, new RefreshThemeEvent(wishTheme, RefreshThemeEvent.TYPE_isFollow)) {
                    // parse is overridden to return null for the unfollow response, and this
                    // callback defines no onDataParsed, so success keeps the state already
                    // applied.
                    @Override
                    public String parse(Resp resp) {
                        return null;
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        isRequesting = false;
                    }

                    @Override
                    public void onFailed() {
                        super.onFailed();
                        // On failure the theme goes back to followed, with the pre-tap count and
                        // the selected drawables.
                        failure(activity, wishTheme, tv, drawableId_selected, drawableId_selectedbg, followcount);
                    }

                    private void failure(Activity activity, WishTheme wishTheme, TextView tv, int drawableId_selected, int drawableId_selectedbg, int followcount) {
                        isRequesting = false;
                        tv.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(drawableId_selected), null, null, null);
                        wishTheme.setIsfollow(true);
                        tv.setText(followcount + "");
                        wishTheme.setT_followcount(followcount + "");
                        tv.setBackgroundResource(drawableId_selectedbg);
                    }
                });
            }

        }
    }

    /**
     * Uses the gray-stroke shape as the not-wanted background and the gray-filled shape as the
     * wanted one.
     */
    public static void setWantState(final WishTheme wishTheme, TextView tv, int ownerDrawbleId, Drawable ownerBackground) {
        setWantState(wishTheme, tv, ownerDrawbleId, ownerBackground, R.drawable.shape_rectange_rounded_graystroke, R.drawable.shape_rectange_rounded_gray_bg);
    }

    /**
     * Sets only the icon and background, never the text. The owner look wins over the follow
     * state; otherwise the like icon is chosen from getIsfollow. Drawables come from the
     * application's resources, so no activity is needed.
     */
    public static void setWantState(final WishTheme wishTheme, TextView tv, int ownerDrawbleId, Drawable ownerBackground, int bgNormal, int bgSelect) {
        if (wishTheme.getIsbyowner()) {
            tv.setCompoundDrawablesWithIntrinsicBounds(MyApplication.mInstance.getResources().getDrawable(ownerDrawbleId), null, null, null);

            tv.setBackgroundDrawable(ownerBackground);//用户
        } else {
            if (wishTheme.getIsfollow()) {
                tv.setCompoundDrawablesWithIntrinsicBounds(MyApplication.mInstance.getResources().getDrawable(R.drawable.icon_like_small_sel), null, null, null);

                tv.setBackgroundResource(bgSelect);
            } else {
                tv.setCompoundDrawablesWithIntrinsicBounds(MyApplication.mInstance.getResources().getDrawable(R.drawable.icon_like_small), null, null, null);

                tv.setBackgroundResource(bgNormal);
            }
        }
    }

    /**
     * Builds an off-screen share card from layout_share: user name, description, avatar, a square
     * main image, a blurred crop of that image as background, and a QR code for QRCodeUrl.
     * file_img must decode to a bitmap, since its size is read right away.
     */
    public static View makeShareImg(Activity activity, String username, String info, File avatarFile, File file_img, String QRCodeUrl) {
        View view = View.inflate(activity, R.layout.layout_share, null);
        ImageView iv_bg = (ImageView) view.findViewById(R.id.bg);
        ImageView imageView = (ImageView) view.findViewById(R.id.img);
        ImageView iv_QRCode = (ImageView) view.findViewById(R.id.share_QRCode);
        ImageView iv_avatar = (ImageView) view.findViewById(R.id.avatar);
        TextView tv_username = (TextView) view.findViewById(R.id.username);
        TextView tv_describe = (TextView) view.findViewById(R.id.info);
        tv_username.setText(username);
        tv_describe.setText(info);
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        // The main image is square, screen width minus 52dp per side; e.g. a 1080px-wide screen at
        // 3x density gives 1080 − 156 = 924px.
        params.width = MyApplication.mScreenWidthPx - Util_device.dp2px(activity, 52.0F);
        params.height = params.width;
        imageView.setLayoutParams(params);
        Bitmap bm = BitmapFactory.decodeFile(file_img.getPath());
        //生成 模糊背景图
        Bitmap fastblur = Bitmap.createBitmap(bm, 0, 0, bm.getWidth() / 4, bm.getHeight() / 4, null, false);
        // The background is cut from the top-left corner at a quarter of each dimension, not
        // scaled: an 800x600 image gives its 200x150 corner. The bitmap returned by Blur.apply is
        // what gets shown.
        fastblur = Blur.apply(activity, fastblur);
        iv_bg.setImageBitmap(fastblur);

        imageView.setImageBitmap(bm);
        iv_avatar.setImageBitmap(BitmapFactory.decodeFile(avatarFile.getPath()));
        try {
            // The QR code is generated at 180dp. If encoding throws WriterException, the trace is
            // printed, the QR view stays empty and the rest of the card is still returned.
            Bitmap QRbitmap = BitmapUtil.createQRCode(QRCodeUrl, Util_device.dp2px(activity, 180.0F));
            iv_QRCode.setImageBitmap(QRbitmap);

        } catch (WriterException e) {
            e.printStackTrace();
        }
        // The view is inflated with no parent, so it is neither attached nor measured; the caller
        // has to lay it out before drawing it.
        return view;
    }

    /**
     * Reacts only to IME_ACTION_GO, hiding the keyboard and consuming the event. Any other action
     * returns false, so the default handling still runs.
     */
    public static void setActionDone(final EditText et) {
        et.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean done = false;
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    Util_input.hideKeyboardFromActivity(et);
                    done = true;
                }
                return done;
            }
        });
    }

    /**
     * Limits input to MAX_English units. Each character counts one, plus one more for every
     * character counted by Util_str.getChineseCount. A limit of zero or less leaves the field's
     * filters untouched. Otherwise setFilters replaces any filters already on the field, such as
     * an XML maxLength.
     */
    public static void setInputFilter(EditText et, final int MAX_English) {

        if (MAX_English > 0) {
            try {
                InputFilter[] filters = {new InputFilter() {
                    @Override
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                        CharSequence result = source;

                        // The weight of the whole current text plus the incoming text decides.
                        // E.g. with limit 10, a dest weighing 4 and a source weighing 7 total 11,
                        // so the source is trimmed to fit the remaining 6.
                        int destCount = dest.toString().length() + Util_str.getChineseCount(dest.toString());
                        int sourceCount = source.toString().length() + Util_str.getChineseCount(source.toString());
                        if (destCount + sourceCount > MAX_English) {
                            Toast.makeText(MyApplication.mInstance, "超过最大字符限制了哟", Toast.LENGTH_SHORT).show();
                            // Over the limit a toast is shown. If room remains, characters are
                            // dropped from the end of the source until
                            // Util_str.getLengthContainsChinese of it plus destCount fits;
                            // otherwise the whole insertion is replaced by an empty result.
                            int remainCount = MAX_English - destCount;
                            if (remainCount > 0) {
                                StringBuffer buffer = new StringBuffer(source);
                                while (Util_str.getLengthContainsChinese(buffer) + destCount > MAX_English) {
                                    buffer.deleteCharAt(buffer.length() - 1);
                                }
                                result = buffer;
                            } else {
                                result = "";
                            }
                        }

                        return result;
                    }
                }};
                et.setFilters(filters);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Returns {width, height}, trying layout params, then the measured size, then the laid-out
     * size. A fallback is taken only when both values of the previous source are zero or negative,
     * so a mixed result can hold a negative LayoutParams constant: width 100 with WRAP_CONTENT
     * height returns {100, -2}.
     */
    public static int[] getViewSizeDefault(View v) {
        int defW = 0;
        int defH = 0;

        ViewGroup.LayoutParams lp = v.getLayoutParams();
        if (lp != null) {
            defW = lp.width;
            defH = lp.height;
        }

        if (defW <= 0 && defH <= 0) {
            defW = v.getMeasuredWidth();
            defH = v.getMeasuredHeight();
        }

        if (defW <= 0 && defH <= 0) {
            defW = v.getWidth();
            defH = v.getHeight();
        }

        return new int[]{defW, defH};
    }

    /**
     * Enables or disables each given view and, for a ViewGroup, all of its descendants depth-first
     * through recursion. Null views and a null array are skipped.
     */
    public static final void setViewsEnabled(boolean enabled, View... views) {
        if (views != null) {
            for (int i = 0; i < views.length; i++) {
                if (views[i] != null) {
                    views[i].setEnabled(enabled);
                    if (views[i] instanceof ViewGroup) {
                        int childCount = ((ViewGroup) views[i]).getChildCount();
                        View[] childs = new View[childCount];
                        for (int n = 0; n < childCount; n++) {
                            childs[n] = ((ViewGroup) views[i]).getChildAt(n);
                        }
                        setViewsEnabled(enabled, childs);
                    }
                }
            }
        }
    }

    /**
     * Unlike setViewsEnabled, alpha is set on the given views only, not on their children.
     */
    public static final void setViewsAlpha(float alpha, View... views) {
        if (views != null) {
            for (int i = 0; i < views.length; i++) {
                if (views[i] != null) {
                    views[i].setAlpha(alpha);
                }
            }
        }
    }

    /**
     * Converts with the application context, so no activity is needed; px2Dp is the inverse.
     */
    public static final int dp2Px(float dp) {
        return Util_device.dp2px(MyApplication.mInstance, dp);
    }

    public static final float px2Dp(int px) {
        return Util_device.px2dp(MyApplication.mInstance, px);
    }

    /**
     * @return void 返回类型
     * @Description 将RecyclerView使用到的adapter加载到普通容器中
     * @Params
     */
    public static void setViewByAdapter(ViewGroup viewGroup, RecyclerView.Adapter adapter) {
        setViewByAdapter(viewGroup, adapter, null);
    }

    /**
     * Fills a plain container with every adapter item. Existing children are removed, then a new
     * ViewHolder is created and bound for each position, with no reuse. A non-null lp is set on
     * every item view as the same shared instance.
     */
    public static void setViewByAdapter(ViewGroup viewGroup, RecyclerView.Adapter adapter, ViewGroup.LayoutParams lp) {
        if (viewGroup != null && adapter != null) {
            viewGroup.removeAllViews();
            int dataCount = adapter.getItemCount();
            for (int i = 0; i < dataCount; i++) {
                RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(viewGroup, adapter.getItemViewType(i));
                adapter.onBindViewHolder(holder, i);
                if (lp != null) {
                    holder.itemView.setLayoutParams(lp);
                }
                viewGroup.addView(holder.itemView);
            }
        }
    }

    /**
     * @return void 返回类型
     * @Description 将ListView使用到的adapter加载到普通容器中
     * @Params
     */
    public static void setViewByAdapter(ViewGroup viewGroup, Adapter adapter) {
        // Syncs the container with a ListView-style adapter, reusing child i as convertView for
        // position i, or creating and appending a view when that child is missing. getView's
        // return value is ignored for reused children, so the adapter has to update the passed
        // view in place. Extra children are then removed, e.g. 5 children and 3 items remove
        // children 3 and 4.
        if (viewGroup != null && adapter != null) {
            View v;
            int dataCount = adapter.getCount();
            for (int i = 0; i < dataCount; i++) {
                v = viewGroup.getChildAt(i);
                if (v == null) {
                    v = adapter.getView(i, null, viewGroup);
                    viewGroup.addView(v);
                } else {
                    adapter.getView(i, v, viewGroup);
                }
            }

            int childCount = viewGroup.getChildCount();
            int remains = childCount - dataCount;
            if (remains > 0) {
                viewGroup.removeViews(dataCount, remains);
            }
        }
    }

    /**
     * Inflates without attaching: root only supplies layout params for the inflated root, and the
     * caller adds the view itself.
     */
    public static View inflate(Context context, int resource, ViewGroup root) {
        return LayoutInflater.from(context).inflate(resource, root, false);
    }

    public static View inflate(Context context, int resource, ViewGroup root, boolean attachToRoot) {
        return LayoutInflater.from(context).inflate(resource, root, attachToRoot);
    }

    /**
     * Returns {first visible adapter position, leading-edge offset of that item in px}, using left
     * for horizontal and top for vertical orientation. Staggered grids use the first span's first
     * visible item. Other layout managers, or a null view or manager, give {0, 0}. Call it after
     * at least one item is laid out, since the offset is read from that item's view.
     */
    public int[] getRecyclerViewScrollPos(RecyclerView recyclerView) {
        int firstVisItem = 0;
        int offset = 0;
        if (recyclerView != null) {
            RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
            if (lm != null) {
                if (lm instanceof LinearLayoutManager) {
                    LinearLayoutManager llLm = (LinearLayoutManager) lm;

                    firstVisItem = llLm.findFirstVisibleItemPosition();
                    switch (llLm.getOrientation()) {
                        case LinearLayoutManager.HORIZONTAL:
                            offset = llLm.findViewByPosition(firstVisItem).getLeft();
                            break;
                        case LinearLayoutManager.VERTICAL:
                            offset = llLm.findViewByPosition(firstVisItem).getTop();
                            break;
                    }
                } else if (lm instanceof StaggeredGridLayoutManager) {
                    StaggeredGridLayoutManager sgLm = (StaggeredGridLayoutManager) lm;
                    firstVisItem = sgLm.findFirstVisibleItemPositions(null)[0];
                    switch (sgLm.getOrientation()) {
                        case StaggeredGridLayoutManager.HORIZONTAL:
                            offset = sgLm.findViewByPosition(firstVisItem).getLeft();
                            break;
                        case StaggeredGridLayoutManager.VERTICAL:
                            offset = sgLm.findViewByPosition(firstVisItem).getTop();
                            break;
                    }
                }
            }
        }
        return new int[]{firstVisItem, offset};
    }

    /**
     * Runs the script only from KitKat up, where evaluateJavascript exists; on older versions
     * nothing runs and callback is never called.
     */
    public static void excuteJsOnWebView(WebView view, String method, ValueCallback<String> callback) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            view.evaluateJavascript(method, callback);
        }
    }

    public static LayoutInflater getLayoutInflater(Context context, int resource) {
        return getLayoutInflater(context, resource, null);
    }

    public static LayoutInflater getLayoutInflater(Context context, int resource, ViewGroup root) {
        return getLayoutInflater(context, resource, root, false);
    }

    /**
     * Inflates the layout once and discards the view, returning only the inflater. With
     * attachToRoot true, the inflated view is added to root as a side effect.
     */
    public static LayoutInflater getLayoutInflater(Context context, int resource, ViewGroup root, boolean attachToRoot) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(resource, root, attachToRoot);
        return inflater;
    }

    /**
     * The layout must be set before inflate. A ViewStub can be inflated only once, because it
     * removes itself from its parent and a second call fails.
     */
    public static void viewStubInflate(ViewStub stub, int resource) {
        stub.setLayoutResource(resource);
        stub.inflate();
    }

    /**
     * ViewStub gives the inflated view its own layout params, which override the root params in
     * the layout file. To keep the layout's params, the layout is inflated off-tree against the
     * stub's parent, and those params are copied onto the stub before the real inflation, so the
     * layout is inflated twice. The stub must still have a ViewGroup parent.
     */
    public static void viewStubInflateByTargetViewParams(ViewStub stub, int resource) {
        Context context = stub.getContext();
        View tarView = inflate(context, resource, (ViewGroup) stub.getParent());
        stub.setLayoutParams(tarView.getLayoutParams());
        viewStubInflate(stub, resource);
    }

    public static void setBackgroundColor(final int color, final View... views) {
        if (views != null) {
            for (int i = 0; i < views.length; i++) {
                if (views[i] != null) {
                    views[i].setBackgroundColor(color);
                }
            }
        }
    }

    /**
     * Only direct children change; the group itself and deeper descendants keep their visibility.
     */
    public static void setViewGroupChildrenVisibility(ViewGroup viewGroup, int vis) {
        if (viewGroup != null) {
            int count = viewGroup.getChildCount();
            for (int i = 0; i < count; i++) {
                viewGroup.getChildAt(i).setVisibility(vis);
            }
        }
    }

    /**
     * Sets horizontal margins so the outer edges get the full space and each gap between
     * neighbours totals space. E.g. with space 20: first item 20 left and 10 right, middle items
     * 10/10, last item 10/20. An odd space loses a pixel per gap through integer division, and a
     * single item takes the first-item branch. Views without RecyclerView.LayoutParams are left
     * alone.
     */
    public static void setRecyleItemViewHorSpacing(RecyclerView.ViewHolder holder, int itemCount, int space) {
        if (holder.itemView.getLayoutParams() instanceof RecyclerView.LayoutParams) {
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            if (lp == null) {
                lp = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
                holder.itemView.setLayoutParams(lp);
            }
            int pos = holder.getLayoutPosition();

            if (pos == 0) {
                lp.leftMargin = space;
                lp.rightMargin = space / 2;
            } else if (pos == itemCount - 1) {
                lp.leftMargin = space / 2;
                lp.rightMargin = space;
            } else {
                lp.leftMargin = space / 2;
                lp.rightMargin = space / 2;
            }
        }
    }

    /**
     * Enables and builds the drawing cache, then returns the cached bitmap, which belongs to the
     * view's cache; copy it if it must outlive a later rebuild or destroyDrawingCache.
     */
    public static Bitmap convertViewToBitmap(View view) {
        //缓存view，保证获取bitmap成功
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        view.invalidate();
        //获取当前view的bitmap
        return view.getDrawingCache();
    }


    public static void blurToView(View from, View to) {
        blurToView(from, to, 8);
    }


    /**
     * Shows a blurred, downscaled copy of from's drawing cache in to. The cache must already
     * exist, e.g. from convertViewToBitmap; when it is null or recycled, nothing happens.
     */
    public static void blurToView(View from, View to, int radius) {
        if (from != null && to != null) {
            Bitmap bmp = from.getDrawingCache();
            if (bmp != null && !bmp.isRecycled()) {
                // Downscales to at most 160px wide, keeping the aspect ratio in integer math:
                // 1080x1920 becomes 160x284, with factor 284/1920, about 0.148. Narrower bitmaps
                // keep their size.
                final int DesW = Math.min(bmp.getWidth(), 160);
                final int DesH = bmp.getHeight() * DesW / bmp.getWidth();
                float factor = (float) DesH / bmp.getHeight();
                Bitmap sBmp = ThumbnailUtils.extractThumbnail(bmp, DesW, DesH);

                // A bitmap at least as tall as the screen counts as full-screen, so the status-bar
                // strip at its top is cut off, scaled by factor: a 72px bar becomes (int)(72 ×
                // 0.148) = 10 rows.
                boolean isFullScreen = bmp.getHeight() >= MyApplication.mScreenHeightPx;
                Bitmap cBmp = sBmp;
                if (isFullScreen) {
                    int statusBarF = (int) (Util_device.getStatusBarHeight(to.getContext()) * factor);
                    cBmp = Bitmap.createBitmap(sBmp, 0, statusBarF, sBmp.getWidth(), sBmp.getHeight() - statusBarF);
                    // The scaled copy is recycled only when a separate cropped bitmap was made and
                    // the copy is not the source cache, since createBitmap can return its input
                    // unchanged.
                    if (sBmp != bmp && sBmp != cBmp) {
                        sBmp.recycle();
                    }
                }

                // The return value of Blur.apply is not used; cBmp is what gets displayed.
                Blur.apply(to.getContext(), cBmp, radius);

                if (cBmp != null && !cBmp.isRecycled()) {
                    // The tag holds the bitmap set by the previous call so it can be recycled
                    // here. The tag of to must hold nothing but such a Bitmap, or the cast throws.
                    Bitmap lastBmp = (Bitmap) to.getTag();
                    Util_bitmap.recycle(lastBmp);

                    if (to instanceof ImageView) {
                        ((ImageView) to).setImageBitmap(cBmp);
                    } else {
                        to.setBackground(new BitmapDrawable(cBmp));
                    }
                    // Kept in the tag so the next call can free it.
                    to.setTag(cBmp);
                }
            }
        }
    }

    public static BaseRecyclerAdapter setLmAndAdapterOnce(RecyclerView rv, LinearLayoutManager lm, List datas, Class<? extends BaseRecyclerAdapter> adapterType) {
        return setLmAndAdapterOnce(rv, lm, datas, adapterType, true);
    }

    /**
     * Sets the layout manager and adapter only the first time. Later calls keep both and only push
     * new data through setDataList, notifying when callNotify is true; the shorter overload always
     * notifies.
     */
    public static BaseRecyclerAdapter setLmAndAdapterOnce(RecyclerView rv, LinearLayoutManager lm, List datas, Class<? extends BaseRecyclerAdapter> adapterType, boolean callNotify) {
        setLayoutManagerOnce(rv, lm);
        return setAdapterOnce(rv, datas, adapterType, callNotify);
    }

    public static void setLayoutManagerOnce(RecyclerView rv, LinearLayoutManager lm) {
        if (rv.getLayoutManager() == null) {
            rv.setLayoutManager(lm);
        }
    }

    /**
     * An existing adapter must be a BaseRecyclerAdapter, and the RecyclerView's context must be an
     * Activity, since both are cast.
     */
    public static BaseRecyclerAdapter setAdapterOnce(RecyclerView rv, List datas, Class<? extends BaseRecyclerAdapter> adapterType, boolean callNotify) {
        BaseRecyclerAdapter adapter;
        if (rv.getAdapter() == null) {
            adapter = BaseRecyclerAdapter.newAdapter((Activity) rv.getContext(), datas, adapterType);
            rv.setAdapter(adapter);
        } else {
            adapter = (BaseRecyclerAdapter) rv.getAdapter();
            adapter.setDataList(datas, callNotify);
        }
        return adapter;
    }

    public static void setTextViewEllipsizeText(final TextView tv, final String text, final int maxLines) {
        setTextViewEllipsizeText(tv, text, maxLines, "...");
    }

    /**
     * When the TextView has no measured width yet, the work waits for its next pre-draw, because
     * the line layout needs the real width. The listener removes itself so it runs once, and it
     * returns true so the frame still draws.
     */
    public static void setTextViewEllipsizeText(final TextView tv, final String text, final int maxLines, final String subsitution) {
        if (tv.getMeasuredWidth() <= 0) {
            tv.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    setTextViewEllipsizeTextInternal(tv, text, maxLines, subsitution);
                    tv.getViewTreeObserver().removeOnPreDrawListener(this);
                    return true;
                }
            });
        } else {
            setTextViewEllipsizeTextInternal(tv, text, maxLines, subsitution);
        }
    }

    /**
     * A null tv, empty text or negative maxLines leaves the view unchanged. Text needing more than
     * maxLines lines is cut at the end of line index maxLines, one line past the limit, minus the
     * substitution length. It is then shortened one character at a time until text plus
     * substitution fits; e.g. maxLines 2 with lines ending at 20, 40 and 60 starts from 57
     * characters. Any exception is printed and the text is left unset.
     */
    private static void setTextViewEllipsizeTextInternal(TextView tv, String text, int maxLines, String subsitution) {
        if (tv != null && !TextUtils.isEmpty(text) && maxLines >= 0) {
            try {
                Layout layout = createWorkingLayout(tv, text);
                if (layout.getLineCount() > maxLines) {
                    int lineEnd = layout.getLineEnd(maxLines);
                    text = text.substring(0, lineEnd - subsitution.length());
                    while (createWorkingLayout(tv, text + subsitution).getLineCount() > maxLines) {
                        text = text.substring(0, text.length() - 1);
                    }
                    text += subsitution;
                }

                tv.setText(text);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Lays text out with the TextView's paint, inner width (measured width minus horizontal
     * padding) and line spacing, without font padding, to count the lines text would take; the
     * view needs a measured width first.
     */
    public static Layout createWorkingLayout(TextView tv, String text) {
        return new StaticLayout(text, tv.getPaint(), tv.getMeasuredWidth()
                - tv.getPaddingLeft() - tv.getPaddingRight(),
                Layout.Alignment.ALIGN_NORMAL,
                tv.getLineSpacingMultiplier(),
                tv.getLineSpacingExtra(),
                false);
    }
}
