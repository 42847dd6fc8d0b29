/*
 * Shows the detail page for one wish (a theme) and lets the user share, report, delete or
 * favourite it. The list is filled in stages by one pull loader: first the theme itself, then
 * pages of finds (answers), then related wishes, after which paging stops; nextDataType chooses
 * both the request URL and the parser for each stage. Share actions go through one bottom dialog
 * whose click handler is also driven by the adapter's share callback. Two guide flags are
 * persisted across pause and resume, and once both are set the list can jump to the find named in
 * the arguments.
 */
package com.galrafen.beauty.ui.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obdero.dialog.NiftyDialog;
import com.obdero.util.Util_bitmap;
import com.obdero.util.Util_device;
import com.obdero.util.Util_skipPage;
import com.obdero.util.Util_str;
import com.galrafen.beauty.MyApplication;
import com.galrafen.beauty.R;
import com.galrafen.beauty.baseclass.BaseActivity;
import com.galrafen.beauty.baseclass.BaseFragment;
import com.galrafen.beauty.baseclass.PullRvFragment;
import com.galrafen.beauty.callback.DownloadCallBack;
import com.galrafen.beauty.callback.IShare;
import com.galrafen.beauty.callback.ShareCallback;
import com.galrafen.beauty.callback.network.BaseCallback;
import com.galrafen.beauty.callback.network.LoadingCallback;
import com.galrafen.beauty.component.datareport.EventDLog;
import com.galrafen.beauty.component.datareport.SeeDLog;
import com.galrafen.beauty.constant.AppConstant;
import com.galrafen.beauty.controller.UIDloger;
import com.galrafen.beauty.event.FavourEvent;
import com.galrafen.beauty.event.RefreshItemEvent;
import com.galrafen.beauty.interactor.Interactor_user_local;
import com.galrafen.beauty.interactor.Interactor_user_net;
import com.galrafen.beauty.loader.network.RequestUrl_download;
import com.galrafen.beauty.loader.network.RequestUrl_index;
import com.galrafen.beauty.loader.network.RequestUrl_theme;
import com.galrafen.beauty.loader.resp.Resp;
import com.galrafen.beauty.model.bean.Find;
import com.galrafen.beauty.model.bean.Goods;
import com.galrafen.beauty.model.bean.ItemInfo;
import com.galrafen.beauty.model.bean.ThemeDetails;
import com.galrafen.beauty.model.bean.UserInfo;
import com.galrafen.beauty.model.bean.WishTheme;
import com.galrafen.beauty.ui.RecyclerViewWithHeader;
import com.galrafen.beauty.ui.adapter.BaseRecyclerAdapter;
import com.galrafen.beauty.ui.adapter.ShortContentAdapter;
import com.galrafen.beauty.ui.adapter.WishDetailFindHolder;
import com.galrafen.beauty.ui.widget.BlurDialog;
import com.galrafen.beauty.util.Util_array;
import com.galrafen.beauty.util.Util_log;
import com.galrafen.beauty.util.Util_share;
import com.galrafen.beauty.util.Util_sp;
import com.galrafen.beauty.util.Util_toast;
import com.galrafen.beauty.util.Util_view;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

/**
 * 愿望单详情页
 */
public class ShortContentFragment extends PullRvFragment {
	
	private static final String TAG = "WishDetailFragment";
	
	/**
	 * Argument keys read in onCreate; EXTRA_SHOW_REPLY is read as an int and the adapter shows
	 * replies only when it equals 1.
	 */
	public static final String EXTRA_CONTENT_ID = "t_id";
	public static final String EXTRA_FIND_ID = "f_id";	
	public static final String EXTRA_SHOW_REPLY = "showReply";		
			
	/**
	 * Downloaded avatar and theme image, kept so a second timeline share reuses the existing files
	 * instead of downloading them again.
	 */
	private File file_avatar, file_img;
	private ThemeDetails themeDetails;
	private WishTheme wishTheme;
	private String contentId;
	
	/**
	 * Id of the find to scroll to. It is volatile because locateAtFind reads it on a background
	 * thread, and it is set to "" once consumed so the jump happens at most once.
	 */
	private volatile String pointedFindId;

	private int showReply;
	private boolean showRelate = true;
	ShortContentAdapter adapter;
	PullRvDataLoader loader;
	
	/**
	 * Stage of the next request; the loader's URL, its params and the parser all switch on it. It
	 * moves WISH_DETAIL to FIND to RELATE or END, and reset puts it back to WISH_DETAIL.
	 */
	private DataType nextDataType = DataType.WISH_DETAIL;
	private enum DataType {
		WISH_DETAIL, FIND, RELATE, END
	}
		
	private GridLayoutManager layoutManager;
	private boolean hasSeegoItemGuideShow = false;
	private Handler handler = new Handler();

	private TextView tv_single_item, tv_like, tv_reply;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Arguments are copied into fields before super.onCreate runs; contentId is later used for
		// the adapter, the request params and the dloger content id.
		Bundle args = this.getArguments();
		if (args != null) {
			contentId = args.getString(EXTRA_CONTENT_ID);
			pointedFindId = args.getString(EXTRA_FIND_ID);
			showReply = args.getInt(EXTRA_SHOW_REPLY);
		}
		super.onCreate(savedInstanceState);
	}
	
	private boolean hasThemeGuideShown;
	public void onResume() {
		super.onResume();
		// Guide flags are reloaded on every resume and written back on pause, so a guide shown
		// once stays marked as shown across launches.
		hasSeegoItemGuideShow = Util_sp.getBoolean("SP_tip_seego");
		hasThemeGuideShown = Util_sp.getBoolean("SP_theme_guide_has_shown");
	}
	
	@Override
	public void onPause() {
		super.onPause();
		Util_sp.putBoolean("SP_tip_seego", hasSeegoItemGuideShow);
		Util_sp.putBoolean("SP_theme_guide_has_shown", hasThemeGuideShown);
	}

	@Override
	protected void findViewsById(View parentView, Bundle savedInstanceState) {
		super.findViewsById(parentView, savedInstanceState);
		parentView.setFitsSystemWindows(false);
		titlebar = parentView.findViewById(R.id.titlebar);
		tv_single_item = (TextView) parentView
				.findViewById(R.id.tv_single_item);
		tv_like = (TextView) parentView.findViewById(R.id.tv_like);
		tv_reply = (TextView) parentView.findViewById(R.id.tv_reply);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_short_content;
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		isShowFirstLoading = false;
	}

	@Override
	protected void setViews(View parentView, Bundle savedInstanceState) {
		super.setViews(parentView, savedInstanceState);
		setShowFooter(true);
		setUniformBgColor(getResources().getColor(R.color.gray10));

		View spaceHolder = Util_view.inflate(getActivity(), R.layout.short_content_space_holder, getRecyclerView());
		getHeaderFooterRecyclerView().addFooterView(spaceHolder);
		

		tvTitleLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		
		initAnswerDlalog();
		initShareDlg();

		titlebar.setOnClickListener(this);
		// The right titlebar button logs page event 104 but opens the share dialog only after the
		// theme has been parsed.
		titlebar.findViewById(R.id.titlebar_right).setOnClickListener(
			new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					getDloger().pageDlog(104);
					if (wishTheme != null) {
						niftyDialog.show();
					}
				}
			});
		updateCartGoodsCount();
		
		
		RecyclerView rv = getRecyclerView();
		if (rv != null) {
			// scroll to the pointed Find
			rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
				@Override
				public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
					super.onScrollStateChanged(recyclerView, newState);
					if (shouldLocatedAtFind()) {
						locateAtFind();
					}
				}
			});

			rv.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
				@Override
				public void onChildViewAttachedToWindow(View view) {
				}

				@Override
				public void onChildViewDetachedFromWindow(View view) {
				}
			});
		}
		// The floating bar acts on the current wishTheme, which stays null until the first detail
		// response is parsed.
		View.OnClickListener floatClick = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.tv_like:
					adapter.fav(wishTheme);
					break;
				case R.id.tv_single_item:
					showMetionGoodsPopup();
					break;
				case R.id.tv_reply:
					adapter.reply(wishTheme);
					break;
				}
			}
		};
		tv_single_item.setOnClickListener(floatClick);
		tv_like.setOnClickListener(floatClick);
		tv_reply.setOnClickListener(floatClick);
	}

	/**
	 * Works as a toggle: a visible popup is dismissed, otherwise a new one opens only when the
	 * theme lists items. The items are copied into an ArrayList because putParcelableArrayList
	 * takes an ArrayList.
	 */
	private void showMetionGoodsPopup() {
		if (mentionGoodsPopupFragment != null && mentionGoodsPopupFragment.isVisible()) {
			mentionGoodsPopupFragment.dismiss();
			mentionGoodsPopupFragment = null;
		} else if (wishTheme != null && !Util_array.isEmpty(wishTheme.t_item_list)) {
			mentionGoodsPopupFragment = new MentionGoodsPopupFragment();
			Bundle args = new Bundle();
			ArrayList<ItemInfo> itemInfos = new ArrayList<>();
			itemInfos.addAll(wishTheme.t_item_list);

			args.putParcelableArrayList("itemInfoList", itemInfos);
			Util_skipPage.startFragment(getActivity(), mentionGoodsPopupFragment, args, 0, 0);
		}
	}
	
	@Override
	protected int getFooterHeight() {
		return dp2Px(93.0F);
	}

	@Override
	protected int getFooterViewId() {
		return R.layout.short_content_footer;
	}

	@Override
	protected int getShoppingCartEventId() {
		return 911;
	}
	
	private void initAnswerDlalog() {
		adapter.initAnswerDlalog(contentId);
	}
	
	private boolean dlogNextUniformShare = true;
	private NiftyDialog niftyDialog;
	private TextView tv_share_wx, tv_share_wx_cir, tv_share_weibo, tv_delete;
	MentionGoodsPopupFragment mentionGoodsPopupFragment;

	/**
	 * The dialog is built once; later calls keep the existing instance and its listeners.
	 */
	private void initShareDlg() {
		if (niftyDialog == null) {
			niftyDialog = new NiftyDialog(getActivity(), R.layout.dialog_more, true, MyApplication.mScreenWidthPx,
					MyApplication.mScreenHeightPx);
			niftyDialog.getDialogView().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					niftyDialog.dismiss();
				}
			});
			niftyDialog.withEffect(NiftyDialog.Effectstype.SlideBottom);
			View.OnClickListener click = new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Share fields default to "" so a missing theme gives empty values; the catch
					// absorbs the failure when wishTheme is still null, and each share branch
					// below checks wishTheme again.
					String title = "";
					String content = "";
					String tarUrl = "";
					String imgUrl = "";
					try {
						title = wishTheme.t_title;
						// The poster of the wish gets a different share text from every other
						// viewer.
						if (!TextUtils.isEmpty(wishTheme.u_id)
								&& wishTheme.u_id.equals(Interactor_user_local.getUserId())) {
							content = "拜托拜托，帮我找到它吧";
						} else {
							content = MyApplication.mInstance.getResources().getString(R.string.share_content);
						}
						tarUrl = AppConstant.URL_shareWish + wishTheme.t_id;
						imgUrl = wishTheme.t_imgurl;

					} catch (Exception e) {
						e.printStackTrace();
					}
					switch (v.getId()) {
					case R.id.tv0:
						// dlogNextUniformShare is false only when the click was forwarded from the
						// adapter's share callback; then events 105–107 are skipped once and the
						// flag is reset to true for the next click.
						if (dlogNextUniformShare) {
							dlog(105);
						}
						dlogNextUniformShare = true;
						if (wishTheme != null) {
							Util_share.wxShare(getActivity(), title, content, tarUrl, imgUrl,
									new ShareCallback(getActivity()) {
										@Override
										public void onComplete(int reslut) {
											super.onComplete(reslut);
										}
									});
							if (niftyDialog != null) {
								niftyDialog.dismiss();
							}
						}
						break;
					case R.id.tv1:
						if (dlogNextUniformShare) {
							dlog(106);
						}
						dlogNextUniformShare = true;
						if (wishTheme != null) {
							// Timeline share is a chain: avatar download, then downLoadImgFile for
							// the theme image, then wxCircleShare. Files already on disk skip
							// their download step.
							if (file_avatar != null && file_avatar.exists()) {
								downLoadImgFile();
							} else {
								DownloadCallBack<File> callBack = new DownloadCallBack<File>(
										(BaseActivity) getActivity(), true) {
									@Override
									public void onSuccess(File result) {
										file_avatar = result;
										downLoadImgFile();
									}
								};
								RequestUrl_download.downloadImg(wishTheme.u_headimg, callBack);
							}
							if (niftyDialog != null) {
								niftyDialog.dismiss();
							}
						}
						break;
					case R.id.tv2:
						if (dlogNextUniformShare) {
							dlog(107);
						}
						dlogNextUniformShare = true;
						if (wishTheme != null) {

							UserInfo userInfo = Interactor_user_local.getUserInfo();
							// The Weibo text joins three string resources, and the middle one
							// depends on whether the current user posted the wish. The title is
							// passed as "".
							if (userInfo != null && wishTheme.u_id.equals(userInfo.getU_id())) {
								content = MyApplication.mInstance.getResources().getString(R.string.share_prefix)
										+ MyApplication.mInstance.getResources().getString(R.string.share_content_weibo2)
										+ MyApplication.mInstance.getResources().getString(R.string.share_suffix);
							} else {
								content = MyApplication.mInstance.getResources().getString(R.string.share_prefix)
										+ MyApplication.mInstance.getResources().getString(R.string.share_content_weibo1)
										+ MyApplication.mInstance.getResources().getString(R.string.share_suffix);
							}

							Util_share.weiBoShare(getActivity(), "", content, tarUrl, imgUrl,
									new ShareCallback(getActivity()) {
										@Override
										public void onComplete(int result) {
											super.onComplete(result);
										}
									});
							if (niftyDialog != null) {
								niftyDialog.dismiss();
							}
						}
						break;
					case R.id.report:
						SeeDLog.getInstance().customFlow(EventDLog.CustomEvent_Id.CustomEvent_Theme_BI_ShareReport);
						// The success toast is posted to the UI thread from parse; parse returns
						// null because only the side effect matters.
						RequestUrl_index.report(contentId, new BaseCallback<String>((BaseActivity) getActivity()) {
							@Override
							public String parse(Resp resp) {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										Util_toast.toastCommon(R.string.toast_success_report);
									}
								});
								return null;
							}

						});
						niftyDialog.dismiss();
						break;
					case R.id.cancel:
						getDloger().pageDlog(108);
						if (niftyDialog != null) {
							niftyDialog.dismiss();
						}
						break;
					case R.id.delete:
						// The share sheet is closed first so the delete confirmation opens on its
						// own.
						niftyDialog.dismiss();
						popDeleteDialog();
						break;
					}
				}

			};
			niftyDialog.findViewById(R.id.cancel).setOnClickListener(click);
			tv_share_wx = (TextView) niftyDialog.findViewById(R.id.tv0);
			tv_share_wx_cir = (TextView) niftyDialog.findViewById(R.id.tv1);
			tv_share_weibo = (TextView) niftyDialog.findViewById(R.id.tv2);
			tv_share_wx.setOnClickListener(click);
			tv_share_wx_cir.setOnClickListener(click);
			tv_share_weibo.setOnClickListener(click);
			niftyDialog.findViewById(R.id.tv3).setOnClickListener(click);
			niftyDialog.findViewById(R.id.report).setOnClickListener(click);
			tv_delete = (TextView) niftyDialog.findViewById(R.id.delete);
			tv_delete.setOnClickListener(click);
			// Delete stays hidden and disabled until bindData finds that the theme belongs to the
			// current user; INVISIBLE keeps its space in the layout.
			tv_delete.setVisibility(View.INVISIBLE);
			tv_delete.setEnabled(false);
		}
	}

	@Subscribe
	public void onEventMainThread(RefreshItemEvent event) {
		// Only edit events that carry goods redraw the list, and the whole data set is refreshed
		// rather than a single row.
		Goods goods = event.getEventData();
		if (goods != null) {
			switch (event.getType()) {
			case RefreshItemEvent.TYPE_edit:
				adapter.notifyDataSetChanged();
				break;
			}
		}
	}

	@Subscribe
	public void onEventMainThread(FavourEvent event) {
		try {
			// Updates the like state only for this theme's id; the catch also covers events that
			// arrive before wishTheme is set.
			if (event != null && event.favId.equals(wishTheme.getT_id())) {
				wishTheme.isfollow = event.isFav;
				bindData();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public BaseRecyclerAdapter onCreateAdapter() {
		// The adapter is created and registered once and then reused; the dloger and the reply
		// flag are set again on every call. The share callback replays the matching dialog button
		// through performClick, so both paths share one handler.
		if (adapter == null) {
			adapter = new ShortContentAdapter(getActivity(), Util_str.parseInt(contentId),
					titlebar);
			adapter.setShareHandler(new IShare() {
				@Override
				public void onShare(int type) {
					dlogNextUniformShare = false;
					switch (type) {
					case Util_share.SharePlatform.WX:
						tv_share_wx.performClick();
						dlog(11);
						break;
					case Util_share.SharePlatform.WX_CIRCLE:
						tv_share_wx_cir.performClick();
						dlog(12);
						break;
					case Util_share.SharePlatform.SINA_WEIBO:
						tv_share_weibo.performClick();
						dlog(13);
						break;
					}
				}
			});
			// Paired with unregist in onDestroy.
			adapter.regist();
		}

		adapter.setDloger(getDloger());
		adapter.setIsShowReply(1 == showReply);
		
		return adapter;
	}

	@Override
	protected PullRvDataLoader onCreateDataLoader() {
		loader = new PullRvDataLoader() {
			// END has no case, so its URI is "".
			protected String getUri(int page) {
				String uri = "";
				switch (nextDataType) {
				case WISH_DETAIL:
					uri = RequestUrl_theme.URL_getTheme;
					break;
				case FIND:
					uri = RequestUrl_theme.URL_getFind;
					break;

				case RELATE:
					uri = RequestUrl_theme.URL_getRelate;
					break;
				}
				return uri;
			}
			protected Map<String, String> getRequestParams(int page) {
				// theme_id is always sent. The base "p" is removed and re-added only for FIND as
				// page - 1; for example, page 3 is sent as p=2.
				Map<String, String> params = super.getRequestParams(page);
				params.put("theme_id", contentId);
				params.remove("p");

				switch (nextDataType) {
				case FIND:
					params.put("p", String.valueOf(page - 1));
					break;
				}
				return params;
			}
		};
		return loader;
	}

	@Override
	protected PullRvReqCallback getReqCallback() {
		return new PullRvReqCallback() {
			@Override
			public List parse(Resp resp) {
				List list = new ArrayList();
				String data = resp.data;

				switch (nextDataType) {
				case WISH_DETAIL:
					// The detail becomes a single row. The stage moves to FIND even if parsing
					// gave no theme, so finds are still requested.
					themeDetails = JSON.parseObject(data, ThemeDetails.class);
					if (themeDetails != null && themeDetails.theme != null) {
						wishTheme = themeDetails.theme;
						list.add(themeDetails);
					}

					nextDataType = DataType.FIND;
					break;

				case FIND:
					JSONObject dataObj = JSONObject.parseObject(data);
					Map<String, String> keywordMap = JSON.toJavaObject(dataObj.getJSONObject("keyword"), Map.class);
					// Keyword maps from each find page are merged into the adapter; reset clears
					// them.
					adapter.addKeywordMap(keywordMap);

					List<Find> listFind = JSON.parseArray(dataObj.getString("find"), Find.class);

					// A non-empty page keeps the stage at FIND so the next load fetches more
					// finds. Only an empty page moves on.
					if (listFind != null && listFind.size() > 0) {
						list.addAll(listFind);
						break;
					}

					Log.i(TAG, String.format("showRelate=%s", "" + showRelate));
					// showRelate starts as true; when false, paging ends straight after the finds.
					if (showRelate) {
						nextDataType = DataType.RELATE;
					} else {
						nextDataType = DataType.END;
					}
					break;

				case RELATE:
					Log.i(TAG, String.format("parse RELATE"));

					JSONObject dataObj4Relat = JSONObject.parseObject(data);
					List<WishTheme> wishList = JSON.parseArray(dataObj4Relat.getString("theme"), WishTheme.class);
					if (!Util_array.isEmpty(wishList)) {

						// An Integer row with VIEW_TYPE_RELATE_WISH_TOP is put before the related
						// wishes as their section header, and only when there are related wishes.
						list.add(Integer.valueOf(ShortContentAdapter.VIEW_TYPE_RELATE_WISH_TOP));
						list.addAll(wishList);
					}

					nextDataType = DataType.END;
					break;

				}

				return list;
			}
			@Override
			public void onDataParsed(List data) {
				super.onDataParsed(data);
				// 在底部加载更多(查询关联愿望单)
				switch (nextDataType) {
				case RELATE:
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							loadMore();
						}
					}, 200);
					break;
				}
				
				setHasMoreOnServer(nextDataType != DataType.END);
				bindData();
			}
		};
	}
	
	
	@Override
	public void onLocalPageLoaded(int localPage) {
		super.onLocalPageLoaded(localPage);
		if (localPage <= 1) {
			loadMore();
		} else if (shouldLocatedAtFind()) {
			locateAtFind();
		}
		
		if (DataType.END == nextDataType) {
			setHasMoreOnServer(false);
		}
	}

	public void onServerPageLoaded(int serverPage) {
		// Same chaining for server pages: while the current local page is still 1, the next page
		// is requested.
		super.onServerPageLoaded(serverPage);
		if (this.getCurrentLocalPage() <= 1) {
			loadMore();
		}
	}
	
	/**
	 * The jump is allowed only after both guides have been shown and at least two local pages
	 * exist. If either guide is still pending, pointedFindId is cleared, so that visit never
	 * jumps.
	 */
	private boolean shouldLocatedAtFind() {
		boolean should = false;
		if (hasThemeGuideShown && hasSeegoItemGuideShow) {
			should = (getCurrentLocalPage() >= 2);
		} else {
			pointedFindId = "";
		}
		return should;
	}
	
	/**
	 * True only when the viewer is not the poster and the theme guide has not been shown yet; a
	 * null theme gives false.
	 */
	private boolean shouldThemeGuideShow(WishTheme wishTheme) {
		boolean should = false;
		if (wishTheme != null) {
			if (wishTheme != null) {
				String postUid = Util_str.optString(wishTheme.getU_id());
				if (postUid.equals(Interactor_user_local.getUserId())) {
					return should;
				}
			}
			
			if (!hasThemeGuideShown) {
				should = true;
			}
		}
		return should;
	}
	
	/**
	 * Shows the theme guide over a blurred copy of the fragment view. Dismissing it marks the
	 * guide as shown and retries the jump, since that flag is one of the two conditions.
	 */
	private Dialog showThemeGuide() {
		Dialog dlg = null;
		
		if (wishTheme != null)   {
			View contentView = View.inflate(getActivity(), R.layout.layout_theme_guide2, null);
			View fromView = getView();
			View blur = contentView.findViewById(R.id.blur);
			dlg = new BlurDialog(getActivity(), fromView, blur);
			dlg.setContentView(contentView);
			final Dialog dialog = dlg;
			View.OnClickListener cancelClick = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.cancel();
				}
			};
			
			TextView tv_content = (TextView) contentView.findViewById(R.id.tv_content);
			String content = "这是 @" + wishTheme.u_username + " 发布的心愿~";
			tv_content.setText(content);
			tv_content.setClickable(true);
			
			TextView tv_ok = (TextView) contentView.findViewById(R.id.tv_ok);
			tv_ok.setText("知道了");
			tv_ok.setOnClickListener(cancelClick);
			
			dlg.show();
			dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					hasThemeGuideShown = true;
					if (shouldLocatedAtFind()) {
						locateAtFind();
					}
				}
			});
		}
		return dlg;
	}
	
	/**
	 * The adapter's list is copied on the calling thread and searched on a new thread. The found
	 * index is scrolled to on the RecyclerView's thread, and 200 ms later more data is loaded if
	 * the list needs it.
	 */
	private void locateAtFind() {
		final List loopList = new ArrayList();
		loopList.addAll(adapter.getDataList());
		if (!TextUtils.isEmpty(pointedFindId)) {
			new Thread () {
				@Override
				public void run() {
					for (int i = 0 ; i < loopList.size() ; i++) {
						if (loopList.get(i) instanceof Find) {
							Find f = (Find) loopList.get(i);
							// takePointedFind clears the id as it matches, so concurrent searches
							// started by several scroll events scroll only once.
							if (takePointedFind(f.getF_id())) {
								final int finalI = i;
								getRecyclerView().post(new Runnable() {
									@Override
									public void run() {
										layoutManager.scrollToPositionWithOffset(finalI, 0);
										handler.postDelayed(new Runnable() {
											@Override
											public void run() {
												if (shouldLoadMore()) {
													loadMore();
												}
											}
										}, 200);
									}
								});
								break;
							}
						}
					}
				};
			}.start();;
			
		}
	}

	/**
	 * Synchronized check-and-clear: the first caller with a matching id gets true, and any later
	 * caller gets false.
	 */
	private synchronized boolean takePointedFind(String fId) {
		if ((!TextUtils.isEmpty(pointedFindId)) && pointedFindId.equals(fId)) {
			pointedFindId = "";
			return true;
		}
		return false;
	}

	@Override
	public RecyclerView.LayoutManager onCreateLayoutManager() {
		// Two-column grid. Headers, footers, the detail, every find type and the related-wishes
		// header take both columns; related wishes fall to the default of one column and sit two
		// per row. For example, with one header view, grid position 0 is the header and gets span
		// 2.
		layoutManager = new GridLayoutManager(getActivity(), 2 , GridLayoutManager.VERTICAL, false);;
		layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
			@Override
			public int getSpanSize(int position) {
				int spanSize = 2; // header/footer占满2列
				RecyclerViewWithHeader rv = getHeaderFooterRecyclerView();
				int headerCount = rv.getHeaderViewsCount();

				int itemCount = adapter.getItemCount();
				if (position >= headerCount && position < headerCount + itemCount) {
					int viewType = adapter.getItemViewType(position - headerCount);
					switch (viewType) {
					case ShortContentAdapter.VIEW_TYPE_HEAD:
					case ShortContentAdapter.VIEW_TYPE_FIND_COMMON:
					case ShortContentAdapter.VIEW_TYPE_FIND_SEEGO:
					case ShortContentAdapter.VIEW_TYPE_FIND_IMG:
					case ShortContentAdapter.VIEW_TYPE_RELATE_WISH_TOP:
						spanSize = 2;
						break;
					default:
						spanSize =  1;
					}
				}

				return spanSize;
			}
		});

		return layoutManager;
	}

	@Override
	public void onDataIsEmpty() {

	}

	@Override
	public void reset(boolean clearData) {
		super.reset(clearData);
		// A refresh starts again from the detail request and drops the merged keywords, so old
		// find pages are not mixed with new ones.
		nextDataType = DataType.WISH_DETAIL;
		adapter.removeAllKeyword();
	}

	/**
	 * Draws the share card from the username, title, both downloaded files and the share URL into
	 * a screen-sized bitmap and shares that image with no target URL. A result of 1 also logs the
	 * timeline-share event.
	 */
	private void wxCircleShare() {
		String title = "我的衣柜里就差它啦，求同款！";
		String content = "";
		String tarUrl = null;
		
		View shareView = Util_view.makeShareImg(getActivity(), wishTheme.u_username,
				wishTheme.getT_title(), file_avatar, file_img, AppConstant.URL_shareWish
				+ wishTheme.getT_id());
		Bitmap img = Util_bitmap.getViewBitmap(shareView,
				MyApplication.mScreenWidthPx, MyApplication.mScreenHeightPx);
		
		Util_share.wxCircleShare(getActivity(), title, content, tarUrl, img,
				new ShareCallback(getActivity()) {
					@Override
					public void onComplete(int reslut) {
						super.onComplete(reslut);
						if (1 == reslut) {
							SeeDLog.getInstance().customFlow(EventDLog.CustomEvent_Id.CustomEvent_ThemeDetail_ShareWXLine, 1);
						}
					}
				});
	}

	private void popDeleteDialog() {
		// The confirmation is 40dp narrower than the screen. dialog_click1 only closes it;
		// dialog_click2 deletes the theme and finishes the activity once the deletion is parsed.
		final NiftyDialog dialog = new NiftyDialog(
				getActivity(), R.layout.dialog_common, false,
				MyApplication.mScreenWidthPx - Util_device.dp2px(getActivity(), 40),
				MyApplication.mScreenHeightPx);
		dialog.withEffect(NiftyDialog.Effectstype.Slidetop);
		((TextView) dialog.findViewById(R.id.dialog_content)).setText("您确定要删除该心愿吗？");
		dialog.findViewById(R.id.dialog_click1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		dialog.findViewById(R.id.dialog_click2).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();

				Interactor_user_net.delTheme(contentId, new LoadingCallback<String>((BaseActivity) getActivity()) {
					@Override
					public void onDataParsed(String result) {
						super.onDataParsed(result);
						getActivity().finish();
					}
				});
			}
		});

		dialog.show();
	}

	private void downLoadImgFile() {
		// Reuses the image file when it still exists on disk; otherwise it downloads the image,
		// stores it and then shares.
		if (file_img != null && file_img.exists()) {
			wxCircleShare();
		} else {
			RequestUrl_download.downloadImg(wishTheme.getT_imgurl(),
					new DownloadCallBack<File>((BaseActivity) getActivity(), true) {
						@Override
						public void onSuccess(File result) {
							Log.i("haha", String.format("downloadImg onSuccess, paht=%s", result.getParent()));
							file_img = result;
							wxCircleShare();
						}
					});
		}
	}

	/**
	 * The answer guide applies only when it has not been shown yet and the find has an item_id
	 * that is neither empty nor "0".
	 */
	private boolean shouldSeegoItemGuideShow(Find find) {
		return (!hasSeegoItemGuideShow)
				&& (!TextUtils.isEmpty(find.getItem_id()))
				&& (!"0".equals(find.getItem_id()));
	}

	private void showSeegoGuide(Find find) {
		try {
			// Shows the guide with a live copy of the find's row: the adapter creates and binds a
			// holder for the same list index, and its reply, more-comments and divider views are
			// hidden. A click inside the row, reported through the adapter's click observer, or on
			// OK closes the guide.
			final int listItemPostion = adapter.getDataList().indexOf(find);
			View contentView = View.inflate(getActivity(), R.layout.dialog_seego_guide, null);
			View fromView = getView();
			final Dialog guildDlg = new BlurDialog(getActivity(), fromView, contentView);
			guildDlg.setContentView(contentView);
			View.OnClickListener dismissClick = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					guildDlg.dismiss();
				}
			};
			adapter.setClickObserver(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Log.i(TAG, String.format("ClickObserver"));
					guildDlg.dismiss();
				}
			});

			final WishDetailFindHolder holder = (WishDetailFindHolder) adapter.onCreateViewHolder(getRecyclerView(), adapter.getItemViewType(listItemPostion));
			ViewGroup vg_find_item = (ViewGroup) contentView.findViewById(R.id.vg_find_item);
			vg_find_item.addView(holder.itemView);
			adapter.onBindViewHolder(holder, listItemPostion);
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
			holder.itemReplyLLayout.setVisibility(View.GONE);
			holder.itemFindMorecommentLLayout.setVisibility(View.GONE);
			holder.divider.setVisibility(View.GONE);

			TextView tv_content = (TextView) contentView.findViewById(R.id.tv_content);
			tv_content.setClickable(true);
			tv_content.setText(String.format("这是 @%s 给出的答案", find.getF_username()));

			TextView tv_ok = (TextView) contentView.findViewById(R.id.tv_ok);
			tv_ok.setOnClickListener(dismissClick);
			holder.itemView.postDelayed(new Runnable() {
				@Override
				public void run() {
					stopScroll();
					// The offset places the row at the bottom edge of the list; for example, a
					// 1600px list and a 400px row give an offset of 1200.
					layoutManager.scrollToPositionWithOffset(listItemPostion, getRecyclerView().getHeight() - holder.itemView.getHeight());
				}
			}, 200);

			guildDlg.show();

			// Set when the dialog is shown, not when it is dismissed; onPause then saves it.
			hasSeegoItemGuideShow = true;
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onShoppingCartClick() {
		super.onShoppingCartClick();
		
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Util_log.d("WishDetailFragment", "onActivityResult");
		super.onActivityResult(requestCode, resultCode, data);
		
		try {
			// Results are passed on to the adapter's answer-entry dialog for this theme, if one
			// exists.
			final BaseFragment dlg = adapter.getAnswerEntryDialog(contentId);
			if (dlg != null) {
				dlg.handleOnActivityResult(requestCode, resultCode, data);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// Tapping the title bar scrolls the list back to the top.
		case R.id.titlebar:
			scrollToTop();
			break;
		
		}
		
	}
	
	

	@Override
	public boolean isRegisterEventBus() {
		return true;
	}

	@Override
	public void onDestroy() {
		adapter.unregist();
		super.onDestroy();
	}

	@Override
	protected UIDloger initDloger() {
		// Events are logged with page id 10 and the numeric content id taken from contentId.
		UIDloger dloger = new UIDloger() {
			@Override
			public int getDlogPageId() {
				return 10;
			}

			@Override
			public int getDlogContentId() {
				return Util_str.parseInt(contentId);
			}

		};
		return dloger;
	}
	
	/**
	 * Syncs the floating bar and the delete button with wishTheme: the like icon follows isfollow,
	 * the items button shows only when items exist, and delete is enabled only for the poster. It
	 * does nothing until the theme is loaded.
	 */
	private void bindData() {
		if (this.wishTheme !=  null) {
			tv_like.setCompoundDrawablesWithIntrinsicBounds(
				wishTheme.isfollow ? R.drawable.icon_like_sel : R.drawable.icon_like, 0, 0, 0);
			if (!Util_array.isEmpty(wishTheme.t_item_list)) {
				tv_single_item.setVisibility(View.VISIBLE);
			} else {
				tv_single_item.setVisibility(View.GONE);
			}

			if (wishTheme != null && wishTheme.isMine()) {
				tv_delete.setVisibility(View.VISIBLE);
				tv_delete.setEnabled(true);
			} else {
				tv_delete.setVisibility(View.INVISIBLE);
				tv_delete.setEnabled(false);
			}
		}
	}
	
}
