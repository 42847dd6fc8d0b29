/*
 * Shows goods in a pull-to-refresh list that switches between on-sale and off-sale items and an
 * optional keyword search. getRequestUrl and setRequestParams build each request from two fields:
 * currentType and isSearchMode. The filter popup, the search box and EventBus item events change
 * that state and then either reload the adapter's list or patch it. Tapping a row either hands the
 * goods back to the calling activity or opens the item's URL. The add button and the per-row edit
 * callback open publish screens, passing the item id through the arguments bundle.
 */
package com.galrafen.beauty.controller.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.obdero.adapter.BaseRecyclerAdapter;
import com.obdero.customeview.recyclerView.DividerItemDecoration;
import com.obdero.model.OnItemClickLitener;
import com.obdero.util.Util_app;
import com.galrafen.beauty.R;
import com.galrafen.beauty.controller.adapter.GoodsDatabaseAdapter;
import com.galrafen.beauty.model.bean.Goods;
import com.galrafen.beauty.model.bean.ItemInfo;
import com.galrafen.beauty.myclass.PullRefreshRecyclerViewFragment;
import com.galrafen.beauty.myevent.RefreshItemEvent;
import com.galrafen.beauty.myinterface.OnEditClickListener;
import com.galrafen.beauty.request.RequestUrl_itemMgr;
import com.galrafen.beauty.util.MyApplication;
import com.galrafen.beauty.util.Util_array;
import com.galrafen.beauty.util.Util_log;
import com.galrafen.beauty.util.Util_myApp;
import com.galrafen.beauty.util.Util_toast;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.xutils.http.RequestParams;

public class GoodsRepositoryFragment extends PullRefreshRecyclerViewFragment implements OnEditClickListener {

	/**
	 * Created lazily in onCreateAdapter. The event handler, the row click listener and the filter
	 * popup all edit its data list in place.
	 */
	private GoodsDatabaseAdapter mAdapter;
	/**
	 * True only while the last search had a non-empty trimmed keyword. It makes getRequestUrl pick
	 * the search URL and setRequestParams add insale and keyword.
	 */
	private boolean isSearchMode = false;//是否是搜索模式
	private String keyWord = null;

	private EditText et_search;
	private Button btn_search;

	private View container_add_item;
	private View container_filter;
	private TextView tv_filter;
	private ImageView iv_jiantou;
	private PopupWindow popupFilter;

	private final static int TYPE_ONLINE_ITEM = 0; //上架
	private final static int TYPE_OFFLINE_ITEM = 1; //下架
	/**
	 * Selects which list is shown. It drives the request URL, the insale search parameter, the
	 * filter label and whether the add button is visible.
	 */
	private int currentType = TYPE_ONLINE_ITEM;
	/**
	 * Holds the fragment arguments, or a new empty Bundle when there are none. showPublishDialog
	 * writes item_id into this same bundle before handing it on, so the bundle keeps the id from
	 * the last dialog choice.
	 */
	private Bundle bundle;
	/**
	 * EventBus calls this on the main thread while the fragment is registered (onCreate to
	 * onDestroy). Add and edit reload the whole list, and delete removes the matching row locally.
	 * Taking an item offline removes its row only while the on-sale list is shown, and putting it
	 * online removes it only while the off-sale list is shown, because the item then belongs to
	 * the other list. Any other event type is ignored.
	 */
	public void onEventMainThread(RefreshItemEvent event) {
		Goods eventData = event.getEventData();
		switch(event.getType()) {
			case RefreshItemEvent.TYPE_add:
			case RefreshItemEvent.TYPE_edit:
				refresh();
				break;
			case RefreshItemEvent.TYPE_delete:
				removeRelativedItem(eventData);
				break;
			case RefreshItemEvent.TYPE_offline: {//下架
				switch (currentType) {
					case TYPE_ONLINE_ITEM: {
						removeRelativedItem(eventData);
						break;
					}
				}
				break;
			}
			case RefreshItemEvent.TYPE_online: {//上架
				switch (currentType) {
					case TYPE_OFFLINE_ITEM: {
						removeRelativedItem(eventData);
						break;
					}
				}
				break;
			}
		}
	}

	/**
	 * Removes the first row whose item_info.item_id equals the event's id and notifies only that
	 * position. It does nothing when the event, its item_info or its id is missing, or when no row
	 * matches. Rows with a null item_info are skipped.
	 */
	private void removeRelativedItem(Goods eventData) {
		if(eventData != null && eventData.item_info != null && !TextUtils.isEmpty(eventData.item_info.item_id)) {
			String removeId = eventData.item_info.item_id;
			List<Goods> dataList = mAdapter.getDataList();
			int len = dataList.size();
			for(int i = 0; i < len; i++) {
				Goods goods = dataList.get(i);
				if(goods.item_info != null) {
					if(removeId.equals(goods.item_info.item_id)){
						dataList.remove(i);
						mAdapter.notifyItemRemoved(i);
						// Stopping after the first match matters because len was read before the
						// removal shrank the list.
						break;
					}
				}
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
		bundle = getArguments() == null ? new Bundle() : getArguments();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override protected void findViewsById(View parentView, Bundle savedInstanceState) {
		super.findViewsById(parentView, savedInstanceState);
		//titlebar
		btn_search =  (Button) parentView.findViewById(R.id.btn_search);
		et_search = (EditText) parentView.findViewById(R.id.et_search);
		container_add_item = parentView.findViewById(R.id.container_add_item);
		container_filter = parentView.findViewById(R.id.container_filter);
		tv_filter = (TextView) parentView.findViewById(R.id.tv_filter);
		iv_jiantou = (ImageView) parentView.findViewById(R.id.iv_jiantou);
	}

	/**
	 * The on-sale view shows the add button and the "已上架" label. The off-sale view hides the add
	 * button, since new goods are only added from the on-sale list.
	 */
	private void updateFilter() {
		if(currentType == TYPE_ONLINE_ITEM) {
			container_add_item.setVisibility(View.VISIBLE);
			tv_filter.setText("已上架");
		} else {
			container_add_item.setVisibility(View.GONE);
			tv_filter.setText("已下架");
		}
	}

	@Override protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		setShowFirstLoading(false);//不显示加载菜单（第一次）
	}

	@Override protected void setViews(View parentView, Bundle savedInstanceState) {
		super.setViews(parentView, savedInstanceState);
		tvTitle.setText("商品库");

		btn_search.setOnClickListener(this);
		// The Done key runs the same search as the button. Other editor actions return false, so
		// the text field handles them itself.
		et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				if (EditorInfo.IME_ACTION_DONE == actionId) {
					searchItems();
					handled = true;
				}
				return handled;
			}
		});

		container_add_item.setOnClickListener(this);
		container_filter.setOnClickListener(this);
		tvTitleLeft.setOnClickListener(this);

		getLoadMoreContainer().setBackgroundColor(0xFFF2F2F2);//设置条目之间及RecyclerView的底色
		getRecyclerView().addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL, getResources().getDrawable(R.drawable.divider_item_repo)));

		// Runs after the views are found, so the label and add button match the starting
		// currentType.
		updateFilter();
		mAdapter.setOnItemClickLitener(new OnItemClickLitener() {
			@Override public void onItemClick(View view, int position) {
				Goods goods = mAdapter.getDataList().get(position);
				// bundle is never null after onCreate, so in practice only a missing "from"
				// argument leads to opening the item's URL.
				if(bundle == null || bundle.getString("from") == null) {
					Util_myApp.skipByUrl(getActivity(), goods.item_info.getItemUrl());
					return;
				}
				switch (bundle.getString("from")) {
					case "FROM_find":
					case "FROM_privateChat": {
						// Only on-sale goods can be picked. They travel back as the "data" extra
						// with RESULT_OK, and then the host activity finishes.
						if(currentType == TYPE_ONLINE_ITEM) {
							Intent data = new Intent();
							data.putExtra("data", goods);
							getActivity().setResult(Activity.RESULT_OK,data);
							Util_log.e(goods.toString());
							getActivity().finish();
						} else {
							Util_toast.toastCommon("该商品已下架，请编辑上架后再选择");
						}
						break;
					}
					default:{
						Util_myApp.skipByUrl(getActivity(), goods.item_info.getItemUrl());
						break;
					}
				}
			}
		});
	}

	@Override public BaseRecyclerAdapter onCreateAdapter() {
		if(mAdapter == null) {
			mAdapter = new GoodsDatabaseAdapter(getActivity());
			mAdapter.setOnEditClickListener(this);
		}
		return mAdapter;
	}

	@Override public RecyclerView.LayoutManager onCreateLayoutManager() {
		return new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
	}

	/**
	 * 此方法应该返回做网络请求的地址/API
	 */
	@Override protected String getRequestUrl() {
		// Search mode wins over the type, and the type is carried in the insale parameter instead.
		// Any unknown type value falls back to the on-sale list URL.
		if(isSearchMode) {
			return RequestUrl_itemMgr.URL_itemSearch;
		} else {
			switch(currentType) {
				case TYPE_ONLINE_ITEM: return RequestUrl_itemMgr.URL_itemList;
				case TYPE_OFFLINE_ITEM: return RequestUrl_itemMgr.URL_itemOffList;
				default: return RequestUrl_itemMgr.URL_itemList;
			}

		}
	}

	/**
	 * 设置网络请求的参数
	 */
	@Override protected RequestParams setRequestParams() {
		RequestParams requestParams = super.setRequestParams();
		if(isSearchMode) {
			// insale is "1" in the on-sale view and "0" otherwise, so a search stays inside the
			// selected list. Requests outside search mode carry only the base class's parameters.
			requestParams.addQueryStringParameter("insale", (currentType == TYPE_ONLINE_ITEM ? "1" : "0"));
			requestParams.addQueryStringParameter("keyword", keyWord);
		}
		return requestParams;
	}

	/**
	 * 在这里解析数据，然后再返回
	 * @param json
	 * @return list
	 */
	@Override  protected List parseResponse(String json) {
		// Parses the JSON array into Goods. A null or empty result shows a "no more goods" toast,
		// on the first page as well as on later pages.
		List<Goods> mgrItemInfos = JSON.parseArray(json, Goods.class);
		if(Util_array.isEmpty(mgrItemInfos))
			Util_toast.toastCommon("无更多商品");
		return mgrItemInfos;
	}

	@Override protected int getLayoutId() {return R.layout.activity_item_repo;}

	private void hideKeyBoard(View v) {
		InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.titlebar_left:
				Util_app.fragmentBack(getActivity());
				break;
			case R.id.container_filter:
				if(isFilterShown()) {
					popupFilter.dismiss();
				} else {
					showFilterPopup();
				}
				break;
			case R.id.btn_search:
				searchItems();
				break;
			case R.id.container_add_item:
				showPublishDialog(getActivity(), null, true);
				break;
		}
	}

	/**
	 * A keyword that is empty after trimming leaves search mode, so pressing search with a blank
	 * box returns to the plain list. Either way the list is reset and reloaded, and then the
	 * keyboard is hidden.
	 */
	private void searchItems() {
		keyWord = et_search.getText().toString().trim();
		isSearchMode = !TextUtils.isEmpty(keyWord);
		resetAndRefresh();
		hideKeyBoard(et_search);//收起键盘
	}

	/**
	 * Built once, on first use, as a full-screen focusable window and reused afterwards. Tapping
	 * its background dismisses it.
	 */
	private void showFilterPopup() {
		if(popupFilter == null) {
			View v = View.inflate(getActivity(), R.layout.popup_item_repo_filter, null);
			popupFilter = new PopupWindow(v, MyApplication.mScreenWidthPx, MyApplication.mScreenHeightPx, true);

			v.setOnClickListener(new View.OnClickListener() {
				@Override public void onClick(View v) {
					popupFilter.dismiss();
				}
			});

			View.OnClickListener clickListener = new View.OnClickListener() {
				@Override public void onClick(View v) {
					// Picking either option clears the search text and mode, so switching filters
					// always shows the unsearched list of the chosen type.
					et_search.setText("");
					isSearchMode = false;
					switch(v.getId()) {
						case R.id.tv_on:
							currentType = TYPE_ONLINE_ITEM;
							break;
						case R.id.tv_off:
							currentType = TYPE_OFFLINE_ITEM;
							break;
					}
					updateFilter();
					// 先删掉所有数据，再重新刷新
					try {
						// Emptying the adapter first keeps the old type's rows from showing while
						// the new list loads. Any exception here is only printed, so the reload
						// below still runs.
						mAdapter.removeAll();
						getRecyclerView().getAdapter().notifyDataSetChanged();
					} catch(Exception e) {
						e.printStackTrace();
					}
					resetAndRefresh();

					popupFilter.dismiss();
				}
			};

			TextView tv_on = (TextView) v.findViewById(R.id.tv_on);
			tv_on.setOnClickListener(clickListener);
			TextView tv_off = (TextView) v.findViewById(R.id.tv_off);
			tv_off.setOnClickListener(clickListener);

			popupFilter.setAnimationStyle(0);
			popupFilter.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			popupFilter.setOutsideTouchable(true);

			// Every dismissal, including outside touches, turns the arrow back to pointing down.
			// The arrow is flipped up just before each show.
			popupFilter.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override public void onDismiss() {
					iv_jiantou.setImageResource(R.drawable.triangle_down);
				}
			});

		}
		iv_jiantou.setImageResource(R.drawable.triangle);
		popupFilter.showAsDropDown(titlebar);
	}

	/**
	 * Returns false when the popup was never built.
	 */
	private boolean isFilterShown() {
		return popupFilter != null &&  popupFilter.isShowing();
	}

	/**
	 * itemId is null when the add button opens the dialog, and it is the row's id when editing.
	 * Either choice stores item_id in the shared bundle and starts the matching fragment in
	 * R.id.activity_fragment. Both choices and the close button cancel the dialog.
	 */
	public void showPublishDialog(final Activity activity, final String itemId, boolean isPublish) {//isPublish为true则为发布，false则为编辑
		final Dialog dlg = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
		View v = View.inflate(activity, R.layout.dialog_item_publish, null);

		TextView tv_fast_title = (TextView) v.findViewById(R.id.tv_fast_title);
		TextView tv_full_title = (TextView) v.findViewById(R.id.tv_full_title);
		if(isPublish) {
			tv_fast_title.setText("快速发布");
			tv_full_title.setText("完整发布");
		} else {
			tv_fast_title.setText("快速发布编辑");
			tv_full_title.setText("完整发布编辑");
		}

		View.OnClickListener click = new View.OnClickListener() {
			@Override public void onClick(View v) {
				switch(v.getId()) {
					case R.id.container_fast: {
						bundle.putString("item_id", itemId);
						Util_app.startFragment(activity, new GoodsFastPublishFragment(), R.id.activity_fragment, bundle);
						break;
					}
					case R.id.container_full: {
						bundle.putString("item_id", itemId);
						Util_app.startFragment(activity, new GoodsDetailPulishFragment(), R.id.activity_fragment, bundle);
						break;
					}
				}
				dlg.cancel();
			}
		};

		v.findViewById(R.id.container_fast).setOnClickListener(click);
		v.findViewById(R.id.container_full).setOnClickListener(click);
		v.findViewById(R.id.btn_close).setOnClickListener(click);

		dlg.setContentView(v);
		dlg.show();
	}

	/**
	 * obj must be a boxed Integer row position, and positions outside the adapter are ignored.
	 * Items whose prepare_sku is "1" get the fast/full choice dialog in edit mode. All other items
	 * go straight to full publish, with a new bundle holding only item_id.
	 */
	@Override public void onEditClick(Object obj) {
		int position = (int) obj;
		if(position >= 0 && position < mAdapter.getItemCount()) {
			ItemInfo itemInfo = mAdapter.getDataList().get(position).item_info;

			if("1".equals(itemInfo.prepare_sku)){
				showPublishDialog(getActivity(), itemInfo.item_id, false);
			} else {
				Bundle bundle = new Bundle();
				bundle.putString("item_id", itemInfo.item_id);
				Util_app.startFragment(getActivity(), new GoodsDetailPulishFragment(), R.id.activity_fragment, bundle);
			}

		}
	}

}
