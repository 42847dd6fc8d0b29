/*
 * Base fragment that wraps a list in a PtrFrameLayout pull-to-refresh container and drives its
 * loading. findViewsById finds the container or creates a detached one, setViews installs a
 * centred header and a PtrHandler, and onViewSet starts the first load unless the "is_lazy_load"
 * argument defers it. A pull calls refresh() only when more than TIME_pulldownInterval has passed
 * since the last accepted pull, which is tracked in pullDownFreshTime. A rejected pull is closed
 * after getLoadingMinTime(). When data comes back empty, onDataIsEmpty fills the optional empty
 * view from subclass hooks.
 */
package com.galrafen.beauty.baseclass;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obdero.util.Util_device;
import com.galrafen.beauty.MyApplication;
import com.galrafen.beauty.R;
import com.galrafen.beauty.callback.BaseUICallback;
import com.galrafen.beauty.callback.SimpleUICallback;
import com.galrafen.beauty.myinterface.IPullableUI;
import com.galrafen.beauty.myinterface.IScrollable;
import com.galrafen.beauty.ui.SeeListHeader;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

public abstract class PullRefreshFragment extends BaseFragment implements IPullableUI,IScrollable {

	public static final String tag=PullRefreshFragment.class.getSimpleName();
	protected PtrFrameLayout mPtrFrameLayout;
	protected View emptyView;
	protected boolean isShowFirstLoading=false;//首次加载时显示加载动画 有需求时 自行设置
	private boolean isLazyLoad;
	private boolean hasLoadInit;
	protected long TIME_pulldownInterval=5*1000;
	private long pullDownFreshTime;
	private boolean showEmpty=true;
	/**
	 * Any message ends the current refresh; it is used to close a rejected pull once the minimum
	 * loading time has passed.
	 */
	private final Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			getPtrFrameLayout().refreshComplete();
		}
	};

	@Override
	public boolean isFirstLoadDataReport() {
		return false;
	}

	@Override
	protected abstract int getLayoutId();

	@Override
	public PtrFrameLayout getPtrFrameLayout() {
		return mPtrFrameLayout;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Missing arguments leave lazy loading off, so the first load runs in onViewSet.
		Bundle arguments=getArguments();
		if(arguments!=null){
			isLazyLoad=arguments.getBoolean("is_lazy_load",false);
		}
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void findViewsById(View view, Bundle savedInstanceState) {
		mPtrFrameLayout=(PtrFrameLayout) view.findViewById(R.id.ptrClassicFrameLayout);
		// Without this fallback a layout lacking the container would leave getPtrFrameLayout()
		// null; the created container is not attached to the view tree.
		if(mPtrFrameLayout==null){
			mPtrFrameLayout= new PtrFrameLayout(getActivity());
		}
		emptyView=view.findViewById(R.id.empty_view);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
	}

	@Override
	protected void setViews(View view, Bundle savedInstanceState) {
		// The header is a 60dp square with 10dp vertical padding, centred by its left margin: on a
		// 1080px screen where 60dp is 180px, the margin is (1080-180)/2 = 450px.
		SeeListHeader header=new SeeListHeader(this.getActivity());
		header.setPadding(0,Util_device.dp2px(MyApplication.mInstance,10),0,Util_device.dp2px(MyApplication.mInstance,10));
		int len=Util_device.dp2px(this.getActivity(),60);
		PtrFrameLayout.LayoutParams ptrLp=new PtrFrameLayout.LayoutParams(len,len);
		ptrLp.leftMargin=(MyApplication.mScreenWidthPx-len)/2;
		header.setLayoutParams(ptrLp);
		PtrFrameLayout ptr=getPtrFrameLayout();
		ptr.setHeaderView(header);
		// Also registered as a UI handler so the header follows pull progress and state changes.
		ptr.addPtrUIHandler(header);

		// The same minimum is both the container's shortest visible loading time and the delay
		// before a rejected pull is closed.
		final int minTime=getLoadingMinTime();

		ptr.setLoadingMinTime(minTime);
		ptr.setPtrHandler(new PtrHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// Only an accepted pull stamps pullDownFreshTime; a rejected one waits minTime and
				// then has the handler call refreshComplete, so the header does not snap back at
				// once.
				if(canPullDownRefreshCurrently()){
					pullDownFreshTime=System.currentTimeMillis();
					refresh();
				}else{
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							handler.sendEmptyMessage(0);
						}
					},minTime);
				}
			}

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				return !canScrollVertically(-1);
			}
		});
		// The empty view starts hidden until onDataIsEmpty shows it.
		setEmptyViewShow(false);
	}

	@Override
	protected void onViewSet(View view, Bundle savedInstanceState) {
		super.onViewSet(view, savedInstanceState);
		// Lazy fragments skip this and must call firstLoad themselves.
		if(!isLazyLoad()){
			firstLoad();
		}
	}

	/**
	 * firstLoad registers this when no container exists yet, so loading is retried just before the
	 * view is drawn.
	 */
	public BaseUICallback firstLoadUiCallback = new SimpleUICallback(){
		@Override
		public void onViewPreDraw(View view) {
			firstLoad();
		}
	};

	public void firstLoad(){
		mPtrFrameLayout = getPtrFrameLayout();
		if(mPtrFrameLayout!=null){
			// With the animation, autoRefresh runs 150 ms later and goes through onRefreshBegin,
			// so the pull interval applies; otherwise refresh() is called directly without
			// stamping pullDownFreshTime.
			if(isShowFirstLoading&&isOpenRefresh()){
				if(mPtrFrameLayout!=null){
					//留出空隙来看到下拉
					mPtrFrameLayout.postDelayed(new Runnable() {
						@Override
						public void run() {
							mPtrFrameLayout.autoRefresh();
						}
					}, 150);
				}
			}else{
				refresh();
			}
		}else{//视图未就绪时 等绘制前回调再加载
			// Removing the callback first keeps it registered only once even if firstLoad runs
			// several times before drawing.
			removeUiCallback(firstLoadUiCallback);
			addUiCallback(firstLoadUiCallback);
		}
	}

	public boolean isShowFirstLoading() {
		return isShowFirstLoading;
	}

	public void setShowFirstLoading(boolean showFirstLoading) {
		this.isShowFirstLoading = showFirstLoading;
	}

	@Override
	public final void pullDownRefresh(){
		// A refused request still calls refreshComplete so that any header already showing is
		// closed.
		if(isOpenRefresh()&&canPullDownRefreshCurrently()){
			mPtrFrameLayout.autoRefresh();
		}else{
			getPtrFrameLayout().refreshComplete();
		}
	}

	protected boolean canPullDownRefreshCurrently(){
		// Example with the 5000 ms default: last accepted pull at 10000 and now 13000 gives 3000,
		// which is not above 5000, so the pull is refused; at 15001 it passes. The first pull
		// compares against 0 and passes.
		return (System.currentTimeMillis()- pullDownFreshTime)> TIME_pulldownInterval;
	}

	protected int getLoadingMinTime() {
		return 500;
	}

	/**
	 * Does nothing when the layout has no empty_view.
	 */
	protected void setEmptyViewShow(boolean show){
		if(emptyView!=null){
			if(show){
				emptyView.setVisibility(View.VISIBLE);
			}else{
				emptyView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 数据为空时会调用此方法
	 */
	@Override
	public void onDataIsEmpty() {
		// Skipped when showEmpty is off. The text view and button inside are optional and take
		// their text and click listener from the hooks below, which default to empty text and no
		// listener.
		if(isShowEmpty()&&emptyView!=null){
			setEmptyViewShow(true);
			TextView tv=(TextView)emptyView.findViewById(R.id.tv);
			if(tv!=null){
				tv.setText(getEmptyTextViewText());
			}
			Button btn=(Button)emptyView.findViewById(R.id.btn);
			if(btn!=null){
				btn.setText(getEmptyBtnText());
				btn.setOnClickListener(getEmptyBtnClick());
			}
		}
	}

	protected CharSequence getEmptyTextViewText(){
		return "";
	}

	protected View.OnClickListener getEmptyBtnClick(){
		return null;
	}

	protected CharSequence getEmptyBtnText(){
		return "";
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * Both scroll checks delegate to getPullView().
	 */
	@Override
	public boolean canScrollHorizontally(int direction) {
		return this.getPullView().canScrollHorizontally(direction);
	}

	@Override
	public boolean canScrollVertically(int direction) {
		return this.getPullView().canScrollVertically(direction);
	}

	public void setShowEmpty(boolean showEmpty) {
		this.showEmpty = showEmpty;
	}

	public boolean isShowEmpty() {
		return showEmpty;
	}

	/**
	 * Returns the runtime subclass name, so each subclass reports its own action.
	 */
	public String getAction(){
		return this.getClass().getSimpleName();
	}

	protected boolean isLazyLoad(){
		return isLazyLoad;
	}

	public boolean hasLoadInit() {
		return hasLoadInit;
	}

	public void setHasLoadInit(boolean hasLoadInit) {
		this.hasLoadInit = hasLoadInit;
	}

	public void setUniformBgColor(int bgColor) {
		// The background is set on the pull container; nothing happens when the container is null.
		View pullableView=getPtrFrameLayout();
		if (pullableView != null) {
			pullableView.setBackgroundColor(bgColor);
		}
	}

	public void scrollToTop(){
		scrollToPosition(0);
	}

	public boolean isRefreshing(){
		// Stays false when no container exists.
		boolean res=false;
		PtrFrameLayout mPtr=getPtrFrameLayout();
		if(mPtr!=null){
			// ultra-ptr 1.0.11 exposes no status getter: only the loading state is visible.
			res=mPtr.isRefreshing();
		}
		return res;
	}

	@Override
	public void reset() {
		setHasLoadInit(false);
	}
}
