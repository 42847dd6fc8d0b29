/*
 * Gives screens a shared lifecycle around three subclass hooks. onCreate optionally registers on
 * EventBus, makes the status bar translucent and tinted, then runs findViewsById, the title-bar
 * wiring, initData, the cart badge setup and setViews in that order, so each step can rely on the
 * ones before it. The cart badge is redrawn from CartCache when a CartSycnEvent arrives, and an
 * OrderCreatedEvent starts a cart sync from the server. A single loading dialog is built on first
 * use and reused, and BaseFragment reaches it through its host. Analytics, report flushing and
 * keyboard hiding are tied to the matching lifecycle callbacks.
 */
package com.galrafen.beauty.baseclass;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdero.util.Util_app;
import com.obdero.util.Util_device;
import com.obdero.util.Util_input;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.galrafen.beauty.R;
import com.galrafen.beauty.callback.IntentCallback;
import com.galrafen.beauty.controller.Controller_skipPage;
import com.galrafen.beauty.controller.DataReportManager;
import com.galrafen.beauty.controller.UIDloger;
import com.galrafen.beauty.event.CartSycnEvent;
import com.galrafen.beauty.event.FinishActivityEvent;
import com.galrafen.beauty.event.OrderCreatedEvent;
import com.galrafen.beauty.respository.CartCache;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base for screens: tinted status bar on KitKat and up, title bar wiring, cart badge, loading
 * dialog, analytics, page log (UIDloger) and keyboard hiding. Subclasses supply findViewsById,
 * initData and setViews, which onCreate calls in that order; bundle holds the intent extras.
 */
public abstract class BaseActivity extends Activity implements View.OnClickListener {
    private static final String TAG = "BaseActivity";
    protected TextView tvTitleLeft;
    protected TextView tvTitle;
    protected TextView tvTitleRight;
    protected View titlebar;

    /**
     * if you want to change the status background,you can override this method!
     * @param tintManager
     */
    protected void setStatusBarBackground(SystemBarTintManager tintManager){
        // The default tint uses the title bar's background drawable so the status bar matches it;
        // overriding changes only this colour, not whether tinting happens.
        tintManager.setStatusBarTintResource(R.drawable.bg_titlebar);
    }

    /**
     * Reads the first child of android.R.id.content, so a layout must already be set; onCreate
     * calls this after findViewsById for that reason.
     */
    private void initTintStatusBar(){
        if (isTintStatus() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ViewGroup vg = (ViewGroup) findViewById(android.R.id.content);
            View  mTopView = vg.getChildAt(0);
            if(mTopView != null){
                // Lets the root view pad itself below the now translucent status bar instead of
                // drawing content underneath it.
                mTopView.setFitsSystemWindows(true);
            }
            setTranslucentStatus(true);
            // The tint manager draws a coloured view behind the translucent status bar;
            // setStatusBarBackground then picks its colour.
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            setStatusBarBackground(tintManager);
        }
    }

    /**
     * A true value sets the translucent-status bit in the window flags and false clears only that
     * bit with AND NOT, leaving the other flags untouched.
     */
    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        if (on) {
            winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        } else {
            winParams.flags &= ~WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        }
        win.setAttributes(winParams);
    }
    /**
     * Returning false skips both the translucent window flags in onCreate and the tint setup in
     * initTintStatusBar.
     */
    protected boolean isTintStatus(){
        return true;
    }

    /**
     * Key of the int extra read by getFrom.
     */
    public final  static String EXTRA_FROM = "from";
    /**
     * Built on the first showLoadingDialog call and kept for reuse; dismissing does not clear it.
     */
    public Dialog loadingDialog;
    /**
     * Holds the intent extras from onCreate onward; it is null when the intent carried none.
     */
    protected Bundle bundle;
    /**
     * Stays null until getDloger first builds it.
     */
    private UIDloger dloger;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration comes first, so the subscription lasts from creation until onDestroy undoes
        // it.
        if (isRegisterEventBus()) {
            registerEventBus();
        }
        // On KitKat and up both the status and navigation bars are made translucent when tinting
        // is on.
        if(isTintStatus() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }

        // Runs before the title-bar lookups below so those views can be found in the layout it
        // sets.
        findViewsById();
        initTintStatusBar();
        tvTitleLeft = (TextView) findViewById(R.id.titlebar_left);
        tvTitle = (TextView) findViewById(R.id.titlebar_middle);
        tvTitleRight = (TextView) findViewById(R.id.titlebar_right);
        //set BaseActivity titlebar;
        titlebar = findViewById(R.id.titlebar);
        if (tvTitleLeft != null) {
            tvTitleLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hides the keyboard before finishing, so a left title click acts as a back
                    // button.
                    Util_input.forceHideKeyboard(getActivity());
                    finish();
                }
            });
        }
        if (tvTitleRight != null) {
            // Clicks on the right title go to this activity's own onClick, which each subclass
            // supplies.
            tvTitleRight.setOnClickListener(this);
        }

        // Set before initData so initData can read the extras.
        bundle = getIntent().getExtras();
        initData(savedInstanceState);

        // The cart button is handled after initData, so a setShowCart call made in initData or
        // findViewsById decides its visibility.
        btn_cart = (Button) findViewById(R.id.btn_cart);
        if(btn_cart != null){
            btn_cart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onShoppingCartClick();
                }
            });
            if (showCart) {
                btn_cart.setVisibility(View.VISIBLE);
                updateCartGoodsCount();
            } else {
                btn_cart.setVisibility(View.GONE);
            }
        }
        setViews();
    }

    /**
     * Passed to Controller_skipPage.toShoppingCart when the cart is opened; 0 by default.
     */
    protected int getShoppingCartEventId(){
        return 0;
    }

    protected void onShoppingCartClick(){
        Controller_skipPage.toShoppingCart(getActivity(),getShoppingCartEventId());
    }

    protected Button btn_cart;
    private boolean showCart = true;

    /**
     * Delivered on the main thread because it changes the button text.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CartSycnEvent event){
        updateCartGoodsCount();
    }

    /**
     * With no thread mode given, this runs on the thread that posted the event.
     */
    @Subscribe
    public void onEvent(OrderCreatedEvent orderCreatedEvent){
        CartCache.syncCartDataFromServer();
    }

    /**
     * Finishes when the event names this activity's class.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FinishActivityEvent event){
        // Compares the runtime class name, so a subclass finishes only when the event action names
        // that subclass and not this base class.
        if (getClass().getName().equals(event.getAction())) {
            finish();
        }
    }

    /**
     * Shows an empty label for zero items, the exact count up to 99 and "99+" above it; for
     * example 7 items show "7" and 150 show "99+".
     */
    protected void updateCartGoodsCount(){
        if (btn_cart != null) {
            int goodsCount = CartCache.getCartGoodsList().size();
            if (goodsCount <= 0) {
                btn_cart.setText("");
            } else {
                if (goodsCount > 99) {
                    btn_cart.setText("99+");
                } else {
                    btn_cart.setText(goodsCount + "");
                }
            }
        }
    }

    /**
     * Has effect only before onCreate reaches the cart block, because visibility is set there once
     * and never updated later.
     */
    public void setShowCart(boolean show){
        this.showCart = show;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause in onPause so the analytics can track time spent on
        // the page.
        MobclickAgent.onResume(this);
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onBackPressed() {
        // Back presses go through Util_app.fragmentBack instead of the default finish.
        Util_app.fragmentBack(getActivity());
    }

    protected void handleIntent(Intent intent){
        handleIntent(intent, null);
    }

    /**
     * A data URI takes priority; the extras are passed to onBundle only when the intent has no
     * URI, and they may be null.
     */
    protected void handleIntent(Intent intent, IntentCallback callback){
        if(callback != null) {
            Uri uri = intent.getData();
            if (uri != null) {
                callback.onUri(uri);
            } else {
                Bundle bundle = intent.getExtras();
                callback.onBundle(bundle);
            }
        }
    }

    protected abstract void setViews();

    protected abstract void initData(Bundle savedInstanceState);

    protected abstract void findViewsById();

    public void showLoadingDialog(final boolean isCancel) {
        try {
            // Any dialog that is already showing is dismissed first, so repeated calls leave only
            // one visible.
            dismissLoadingDialog();
            // The dialog is built only once, so the isCancel value from the first build stays in
            // setCancelable and in the click listener for every later show.
            if (loadingDialog == null) {

                loadingDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
                View view = View.inflate(getActivity(),R.layout.layout_loading_dlg,null);
                loadingDialog.setContentView(view);

                ImageView iv_loading = (ImageView) loadingDialog.findViewById(R.id.iv);

                iv_loading.setBackgroundResource(R.anim.loading_frame);

                // The frame animation from loading_frame becomes the image background, and
                // starting it makes the frames run while the dialog is up.
                AnimationDrawable animationDrawable = (AnimationDrawable) iv_loading.getBackground();
                animationDrawable.start();
                loadingDialog.setCancelable(isCancel);
                // A tap anywhere on the dialog layout cancels it, but only when it was built as
                // cancelable.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isCancel) {
                            loadingDialog.cancel();
                        }
                    }
                });
                Window dialogWindow = loadingDialog.getWindow();
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                dialogWindow.setGravity(Gravity.TOP);
                // Top gravity plus this offset puts the dialog 100dp below the top of the window;
                // at a density of 2 that is 200 pixels.
                lp.y = Util_device.dp2px(this,100); // 新位置Y坐标
                dialogWindow.setAttributes(lp);

            }
            loadingDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }catch (Error e){
            e.printStackTrace();
        }
    }

    public void dismissLoadingDialog() {
        try {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        try{
            // The dialog is dismissed before the activity is destroyed so its window does not
            // outlive the activity.
            dismissLoadingDialog();
        }catch (Exception e){
            e.printStackTrace();
        }
        // The isRegistered check means unregistering only happens when onCreate really registered
        // this activity.
        if (isRegisterEventBus() && EventBus.getDefault().isRegistered(this)) {
            unregisterEventBus();
        }
        super.onDestroy();
    }

    /**
     * Lets anonymous listeners reach the activity, where a bare this would mean the listener.
     */
    protected BaseActivity getActivity(){
        return this;
    }

    /**
     * The page logger. The default one has page id 0, which the reports skip; screens override
     * this with their ids.
     */
    protected UIDloger initDloger() {
        return new UIDloger() {
            @Override
            public int getDlogPageId() {
                return 0;
            }

            @Override
            public int getDlogContentId() {
                return 0;
            }
        };
    }

    /**
     * Created from initDloger on first use; later calls return the same logger.
     */
    public UIDloger getDloger() {
        if (dloger == null) {
            dloger = initDloger();
        }
        return dloger;
    }

    /**
     * Logs a use of module moudleId of this page.
     */
    public void dlog(int moudleId) {
        getDloger().pageDlog(moudleId);
    }

    /**
     * The root view of the layout given to setContentView.
     */
    protected View getContentView() {
        // Returns the layout root that initTintStatusBar also uses, or null when no layout has
        // been set.
        return ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The reports are flushed only when the whole app has left the foreground, so moving from
        // one screen to another does not flush them.
        if (!Util_app.isAppForeground(this)) {
            appBackgroundDlog();
        }
    }

    /**
     * The app left the foreground: the queued reports are sent.
     */
    protected void appBackgroundDlog() {
        DataReportManager.getInstance().reportAtOnce();
    }

    @Override
    public void finish() {
        // Hides the keyboard before finishing so it is not left open over the next screen.
        Util_input.forceHideKeyboard(getActivity());
        super.finish();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch-down that reaches the activity hides an open keyboard and consumes the event;
        // any other touch goes to the default handling.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            //获取InputMethodManager，隐藏软键盘
            InputMethodManager manager = ((InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE));
            if (manager.isActive()&&getCurrentFocus()!=null){
                if (getCurrentFocus().getWindowToken()!=null) {
                    manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    return true;
                }
            }
        }
        return super.onTouchEvent(event);
    }

    public int dp2Px(int dp){
       return  Util_device.dp2px(this,dp);
    }

    /**
     * Return true to receive events (the cart and finish events below, and the subclass's own)
     * from onCreate to onDestroy.
     */
    public boolean isRegisterEventBus() {
        return false;
    }

    /**
     * The check stops a second call, made after onCreate had already registered, from registering
     * this activity twice.
     */
    public void registerEventBus(){
        EventBus eventBus = EventBus.getDefault();
        if(!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }
    }
    public void unregisterEventBus(){
        EventBus.getDefault().unregister(this);
    }

    public int getFrom(){
        // Returns 0 when the intent has no "from" extra.
        return getIntent().getIntExtra(EXTRA_FROM,0);
    }

    @Override
    public void onLowMemory() {
        Log.d(TAG, String.format("onLowMemory"));
        // Frees Fresco's in-memory image caches and requests garbage collection; onTrimMemory
        // below does the same for every trim level.
        com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline().clearMemoryCaches();
        System.gc();
        super.onLowMemory();
    }


    @Override
    public void onTrimMemory(int level) {
        Log.d(TAG, String.format("onTrimMemory"));
        com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline().clearMemoryCaches();
        System.gc();
        super.onTrimMemory(level);
    }
}
