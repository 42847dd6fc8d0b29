/*
 * Base fragment that inflates its layout, wires the title bar and cart badge, then calls the
 * subclass hooks in a fixed order: findViewsById from onCreateView, then initData, then setViews
 * and onViewSet from onViewCreated. Both of those callbacks are final, so subclasses take part
 * only through the hooks. The loading dialog belongs to the host BaseActivity, and this class only
 * forwards the calls to it. Events use EventBus 2, where onEvent methods are found by name; this
 * class does not register itself, so a subclass has to call registerEventBus before the cart
 * handlers get any events.
 */
package com.galrafen.beauty.myclass;

import android.app.Fragment;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.obdero.util.Util_app;
import com.obdero.util.Util_device;
import com.galrafen.beauty.R;
import com.galrafen.beauty.model.callback.BaseUICallback;
import com.galrafen.beauty.myevent.CartSycnEvent;
import com.galrafen.beauty.myevent.OrderCreatedEvent;
import com.galrafen.beauty.util.CartCache;
import com.galrafen.beauty.util.MyApplication;
import com.galrafen.beauty.util.Util_skipPage;

import de.greenrobot.event.EventBus;

public abstract class BaseFragment extends Fragment implements View.OnClickListener{
    private static final String TAG = "BaseFragment";
    public static final String EXTRA_FROM = "from";
    public static final String EXTRA_DATA_STRING = "dataString";
    protected TextView tvTitleLeft;
    protected TextView tvTitle;
    protected TextView tvTitleRight;
    /**
     * When set, this is told about the view before setViews runs and again after it.
     */
    private BaseUICallback uiCallback;

    public void setUiCallback(BaseUICallback callback){
        this.uiCallback = callback;
    }
    public void registerEventBus(){
        EventBus  eventBus =  EventBus.getDefault();
        if(!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }
    }
    public void unregisterEventBus(){
        EventBus.getDefault().unregister(this);
    }

    public void postEventBus(Object obj){
        EventBus.getDefault().post(obj);
    }
    public void postEventBusSticky(Object obj){
        // The event is also kept as sticky, so a subscriber that registers later still gets the
        // latest event of this type.
        EventBus.getDefault().postSticky(obj);
    }


    protected View titlebar;

    protected abstract int getLayoutId();

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without attaching it to the container, because the fragment manager adds the
        // returned view itself.
        View view = inflater.inflate(getLayoutId(), container, false);

        tvTitleLeft = (TextView) view.findViewById(R.id.titlebar_left);
        tvTitle = (TextView) view.findViewById(R.id.titlebar_middle);
        tvTitleRight = (TextView) view.findViewById(R.id.titlebar_right);
        // The title views are looked up before findViewsById so the subclass can already use them
        // there.
        titlebar  = view.findViewById(R.id.titlebar);

        findViewsById(view,savedInstanceState);
        return view;
    }

    protected Button btn_cart;
    private boolean showCart = true;

    public void onEvent(CartSycnEvent event){
        updateCartGoodsCount();
    }

    public void onEvent(OrderCreatedEvent orderCreatedEvent){
        CartCache.syncCartDataFromServer();
    }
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
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initData runs before the cart block, so a setShowCart call made there or in
        // findViewsById decides the cart button's visibility.
        initData(savedInstanceState);

        if (tvTitleLeft != null) {
            tvTitleLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The left title goes back through Util_app.fragmentBack instead of finishing
                    // the host activity.
                    Util_app.fragmentBack(getActivity());
                }
            });
        }
        if (tvTitleRight != null) {
            tvTitleRight.setOnClickListener(this);
        }

        btn_cart = (Button) view.findViewById(R.id.btn_cart);
        if(btn_cart != null){
            btn_cart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the cart, passing getShoppingCartEventId, which is 0 unless a subclass
                    // overrides it.
                    Util_skipPage.toShoppingCart(getActivity(),getShoppingCartEventId());
                }
            });
            if (showCart) {
                btn_cart.setVisibility(View.VISIBLE);
                updateCartGoodsCount();
            } else {
                btn_cart.setVisibility(View.GONE);
            }
        }

        // The order is callback onViewCreated, then setViews, then callback onViewSet, then the
        // onViewSet hook.
        if(uiCallback != null){
            uiCallback.onViewCreated(view);
        }
        setViews(view,savedInstanceState);
        if(uiCallback != null){
            uiCallback.onViewSet(view);
        }
        onViewSet(view,savedInstanceState );
    }

    /**
     * this callback called in onViewCreated after setViews
     */
    protected void onViewSet(View view, Bundle savedInstanceState){

    }
    protected String getDataString(){
        Bundle b = getArguments();
        // Returns null when the fragment has no arguments or the "dataString" key is missing.
        return b != null ? b.getString(EXTRA_DATA_STRING) : null;
    }

    protected abstract void initData(Bundle savedInstanceState);

    public void showLoadingDialog() {
        showLoadingDialog(true);
    }

    public void showLoadingDialog(boolean isCancel) {
        // Works only while attached to a BaseActivity; getBaseActivity casts the host, so another
        // host type fails the cast and a detached fragment gets null.
        getBaseActivity().showLoadingDialog(isCancel);
    }


    public void setShowCart(boolean show){
        this.showCart = show;
    }

    public void dismissLoadingDialog() {
        getBaseActivity().dismissLoadingDialog();
    }

    protected abstract void setViews(View rootView, Bundle savedInstanceState);
    protected abstract void findViewsById(View view, Bundle savedInstanceState);

    protected BaseActivity getBaseActivity(){
        return (BaseActivity) getActivity();
    }

    public int getFrom(){
        Bundle b = getArguments();
        // Returns 0 both when there are no arguments and when the key is missing.
        return b != null ? b.getInt(EXTRA_FROM) : 0;
    }

    /**
     * Fragment has no key callback of its own, so this runs only when a host passes key events to
     * it; false means the event was not handled.
     */
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        return false;
    }

    public void onBackPressed(){
        Util_app.fragmentBack(getActivity());
    }

    protected int dp2Px(float dp){
        ContextWrapper activity = getActivity();
        if(activity == null){
            // Falls back to the application context while detached, so the conversion still works
            // without a host activity.
            activity = MyApplication.mInstance;
        }

        return Util_device.dp2px(activity,dp);
    }

    protected int getShoppingCartEventId() {
        return 0;
    }
}
