/*
 * Base for the app's fragments. onCreateView inflates getLayoutId, picks up the shared title bar
 * views and hands off to findViewsById. The final onViewCreated then runs, in order: the page
 * report, initData, title and cart button wiring, setViews, a one-shot pre-draw pass over the UI
 * callbacks, and onViewSet. Event bus registration is opt-in through isRegisterEventBus and lasts
 * from onCreate to onDestroy. While registered, cart events refresh the cart badge and a created
 * order resyncs the cart cache. Loading dialogs, back navigation and page reports are passed to
 * the host BaseActivity, Util_skipPage and a lazily built UIDloger.
 */
package com.galrafen.beauty.baseclass;

import android.app.Activity;
import android.app.Fragment;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.TextView;

import com.obdero.util.Util_device;
import com.obdero.util.Util_skipPage;
import com.galrafen.beauty.MyApplication;
import com.galrafen.beauty.R;
import com.galrafen.beauty.callback.BaseUICallback;
import com.galrafen.beauty.controller.Controller_skipPage;
import com.galrafen.beauty.controller.UIDloger;
import com.galrafen.beauty.event.CartEvent;
import com.galrafen.beauty.event.CartSycnEvent;
import com.galrafen.beauty.event.OrderCreatedEvent;
import com.galrafen.beauty.model.model.DlogExParams;
import com.galrafen.beauty.respository.CartCache;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 包含了常用的View引用(titleLeft, titleMiddle, titleRight)
 * <br>
 *
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {
    /**
     * Argument keys read back from getArguments by getFrom (as an int) and getDataString (as a
     * string).
     */
    public static final String EXTRA_FROM = "from";
    public static final String EXTRA_DATA_STRING = "dataString";
    private static final String TAG = "BaseFragment";
    protected Bundle extras;
    protected TextView tvTitleLeft;
    protected TextView tvTitle;
    protected TextView tvTitleRight;
    protected View titlebar;
    protected Button btn_cart;
    /**
     * Set by onClick: true when this click came less than 1000 ms after the previous one that
     * reached onClick.
     */
    protected boolean isMultipleClick = false;//这个view是不是快速点击了
    /**
     * Time of the last onClick; it starts at 0, so the first click never counts as a repeat.
     */
    private long clickTime;
    /**
     * Built on first use by getDloger and reused for the rest of the fragment's life.
     */
    private UIDloger dloger;
    /**
     * Read only in onViewCreated, so setShowCart must be called before the view is created to have
     * any effect.
     */
    private boolean showCart = true;

    /**
     * A Vector, so callbacks can be added or removed from any thread; onPreDraw walks a copy of
     * it.
     */
    private List<BaseUICallback> uiCallbacks = new Vector<>();

    public void addUiCallback(BaseUICallback uiCallback) {
        uiCallbacks.add(uiCallback);
    }

    public void removeUiCallback(BaseUICallback uiCallback) {
        uiCallbacks.remove(uiCallback);
    }

    public void setShowCart(boolean showCart) {
        this.showCart = showCart;
    }

    /**
     * The default logger reports page and content id 0, which keeps isFirstLoadDataReport false;
     * override it to give a positive page id.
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

    public UIDloger getDloger() {
        if (dloger == null) {
            dloger = initDloger();
        }

        return dloger;
    }

    public boolean isRegisterEventBus() {
        return false;
    }

    public boolean isFirstLoadDataReport() {
        return getDloger().getDlogPageId() > 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (isRegisterEventBus()) {
            EventBus.getDefault().register(this);
        }
        // Null when no arguments were set before creation.
        extras = getArguments();
        super.onCreate(savedInstanceState);
    }

    public void onClick(View v) {
        // Example: clicks at 5000 ms and 5600 ms give 600 < 1000, so the second click is flagged.
        // A subclass that overrides onClick keeps this check only by calling super.
        isMultipleClick = System.currentTimeMillis() - clickTime < 1000;
        clickTime = System.currentTimeMillis();
    }

    @Override
    public void onDestroy() {
        if (isRegisterEventBus()) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    public void postEventBus(Object event) {
        EventBus.getDefault().post(event);
    }

    public void postEventBusSticky(Object event) {
        EventBus.getDefault().postSticky(event);
    }

    /**
     * 加载页面的自定义布局
     *
     * @return page's layout
     */
    protected abstract int getLayoutId();

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the framework adds the returned view to the container
        // itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        tvTitleLeft = (TextView) view.findViewById(R.id.titlebar_left);
        tvTitle = (TextView) view.findViewById(R.id.titlebar_middle);
        View titlebar_right = view.findViewById(R.id.titlebar_right);
        // The right slot may be a non-text view; tvTitleRight then stays null and gets no listener
        // in onViewCreated.
        if (titlebar_right instanceof TextView) {
            tvTitleRight = (TextView) titlebar_right;
        }
        titlebar = view.findViewById(R.id.titlebar);
        // Runs while btn_cart is still null, since btn_cart is only looked up in onViewCreated.
        findViewsById(view, savedInstanceState);
        return view;
    }

    /**
     * 查找view
     *
     * @param view
     * @param savedInstanceState
     */
    protected abstract void findViewsById(View view, Bundle savedInstanceState);

    protected void updateCartGoodsCount() {
        if (btn_cart != null) {
            // post moves the text update onto the button's UI thread, because the event handlers
            // below can run on another thread.
            btn_cart.post(new Runnable() {
                @Override
                public void run() {
                    final int cartSize = CartCache.getCartGoodsList().size();
                    // Examples: 0 items clears the badge, 7 shows "7", 150 shows "99+".
                    if (cartSize <= 0) {
                        btn_cart.setText("");
                    } else if (cartSize > 99) {
                        btn_cart.setText("99+");
                    } else {
                        btn_cart.setText(cartSize + "");
                    }

                }
            });
        }
    }

    /**
     * No thread mode is given in the annotation, so this runs on the thread that posted the event
     * despite its name.
     */
    @Subscribe
    public void onEventMainThread(CartSycnEvent event) {
        updateCartGoodsCount();
    }

    @Subscribe
    public void onEventMainThread(CartEvent event) {
        updateCartGoodsCount();
    }

    @Subscribe
    public void onEvent(OrderCreatedEvent event) {
        // Refetches the cart from the server; this handler does not touch the badge itself.
        CartCache.syncCartDataFromServer();
    }

    /**
     * UI Set and initData
     *
     * @param view
     * @param savedInstanceState
     */
    public final void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs only when the logger has a positive page id.
        if (isFirstLoadDataReport()) {
            getDloger().loadDlog();
        }
        // initData runs before the title and cart wiring and before setViews, so btn_cart is still
        // null at this point.
        initData(savedInstanceState);
        if (tvTitleLeft != null) {
            tvTitleLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Title left always acts as back, which reports backDlog and then leaves the
                    // fragment.
                    onBackPressed();
                }
            });
        }
        if (tvTitleRight != null) {
            // Right title clicks go to this fragment's onClick, so subclasses handle them there.
            tvTitleRight.setOnClickListener(this);
        }
        btn_cart = (Button) view.findViewById(R.id.btn_cart);
        if (btn_cart != null) {
            btn_cart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onShoppingCartClick();
                }
            });
            // The count is shown only when the layout has a btn_cart and showCart is true.
            if(showCart) {
                btn_cart.setVisibility(View.VISIBLE);
                updateCartGoodsCount();
            } else{
                btn_cart.setVisibility(View.GONE);
            }
        }
        setViews(view, savedInstanceState);

        // Fires once, on the first frame this view is about to draw. Each registered callback gets
        // the root view, then the listener removes itself; returning true lets that frame draw.
        view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // A copy: a callback may remove itself while the list is walked.
                for (BaseUICallback uiCallback : new ArrayList<>(uiCallbacks)) {
                    uiCallback.onViewPreDraw(view);
                }
                view.getViewTreeObserver().removeOnPreDrawListener(this);
                return true;
            }
        });

        // The last step: it runs after setViews and after the pre-draw listener is installed, but
        // before that listener fires.
        onViewSet(view, savedInstanceState);
    }

    /**
     * setViews 结束后回调
     */
    protected void onViewSet(View view, Bundle savedInstanceState) {

    }

    protected void onShoppingCartClick() {
        // Opens the cart with getShoppingCartEventId, then reports module 103.
        Controller_skipPage.toShoppingCart(getActivity(), getShoppingCartEventId());
        dlog(103);
    }

    /**
     * init data here
     *
     * @param savedInstanceState
     */
    protected abstract void initData(Bundle savedInstanceState);

    /**
     * set data
     *
     * @param view
     * @param savedInstanceState
     */
    protected abstract void setViews(View view, Bundle savedInstanceState);

    /**
     * get data as Uri
     *
     * @return
     */
    protected Uri getData() {
        return Uri.parse(getDataString());
    }

    /**
     * get data as String
     *
     * @return
     */
    protected String getDataString() {
        // Returns null when no arguments were set or the key is absent.
        Bundle b = getArguments();
        return b != null ? b.getString(EXTRA_DATA_STRING) : null;
    }

    /**
     * @see {@link #setArguments(Bundle)}
     */
    protected String getArgString(String key) {
        Bundle b = getArguments();
        return b != null ? b.getString(key) : null;
    }

    public void showLoadingDialog() {
        showLoadingDialog(true);
    }

    public void showLoadingDialog(boolean isCancel) {
        // Errors, such as no attached activity or a host that is not a BaseActivity, are caught
        // and only printed, so the dialog simply does not appear.
        try {
            getBaseActivity().showLoadingDialog(isCancel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void dismissLoadingDialog() {
        try {
            getBaseActivity().dismissLoadingDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected BaseActivity getBaseActivity() {
        return (BaseActivity) getActivity();
    }

    /**
     * 可以处理一些返回事件
     *
     * @param keyCode
     * @param event
     * @return 当前按键是否已经处理(默认一般注册了返回事件处理 )
     */
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // false means not handled; BaseFragmentActivity asks this only when its own onKeyUp did
        // not handle the key.
        return false;
    }

    /**
     * 经典的返回功能
     */
    public void onBackPressed() {
        // getDloger builds the logger when needed, so this check matters only if initDloger
        // returns null.
        if (getDloger() != null) {
            getDloger().backDlog();
        }
        Util_skipPage.fragmentBack(getActivity());
    }

    public void handleOnActivityResult(int requestCode, int resultCode, Intent data) {

    }

    protected int dp2Px(float dp) {
        ContextWrapper activity = getActivity();
        // Falls back to the application context when the fragment is detached and getActivity
        // returns null.
        return Util_device.dp2px(activity == null ? MyApplication.mInstance : activity, dp);
    }

    public int getFrom() {
        Bundle b = getArguments();
        // Returns 0 when there are no arguments or the key is missing.
        return b != null ? b.getInt(EXTRA_FROM) : 0;
    }

    /**
     * 购物车按钮要绑定一个事件号
     *
     * @return
     */
    protected int getShoppingCartEventId() {
        return 0;
    }

    protected void runOnUiThread(Runnable runnable) {
        Activity act = getActivity();
        // The runnable is dropped silently when there is no activity or the activity is finishing.
        if (act == null) {
            return;
        }

        if (act.isFinishing()) {
            return;
        }

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN && !act.isDestroyed()) {
            act.runOnUiThread(runnable);
        } else {
            act.runOnUiThread(runnable);
        }
    }

    public Drawable getDrawable(int drawalbe) {
        return getResources().getDrawable(drawalbe);
    }

    public int getColor(int color) {
        return getResources().getColor(color);
    }

    /**
     *
     * @param moudleId DlogPageId
     */
    public void dlog(int moudleId) {
        // Same as dlog(moudleId, exParams) with no extra parameters.
        dlog(moudleId,null);
    }

    /**
     * 页面上报
     *
     * @param moudleId 对应android 的页面ID
     * @param exParams 扩展字段
     */
    public void dlog(int moudleId, DlogExParams exParams) {
        if (getDloger() != null) {
            getDloger().pageDlog(moudleId, exParams);
        }
    }
}
