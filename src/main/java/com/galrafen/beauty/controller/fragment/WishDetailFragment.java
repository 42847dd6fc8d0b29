/*
 * Shows one wish (theme) in a two-column list: the theme header comes first, then its answers
 * ("finds") page by page, and then related circles and themes once the answers run out. initData
 * reads the theme id and reporting flags from a URI query or from the Bundle. refresh empties the
 * list and calls getWishDetail, whose success adds the header and starts getFind. getFind fetches
 * the next page, and an empty page hands over to getRelative when showRelate is on. The title-bar
 * "more" dialog shares, reports, toggles anonymity or deletes the wish. EventBus handlers keep the
 * list in step with edits made on other screens.
 */
package com.galrafen.beauty.controller.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.obdero.dialog.NiftyDialog;
import com.obdero.adapter.RecyclerAdapter;
import com.obdero.util.Util_bitmap;
import com.obdero.util.Util_device;
import com.obdero.util.Util_str;
import com.galrafen.beauty.R;
import com.galrafen.beauty.ui.activity.AnswerEntryDialog;
import com.galrafen.beauty.util.Util_args;
import com.galrafen.beauty.controller.adapter.WishDetailAdapter;
import com.galrafen.beauty.ui.adapter.WishDetailFindHolder;
import com.galrafen.beauty.model.bean.Circle;
import com.galrafen.beauty.model.bean.Find;
import com.galrafen.beauty.model.bean.Goods;
import com.galrafen.beauty.model.bean.ThemeDetails;
import com.galrafen.beauty.model.bean.UserInfo;
import com.galrafen.beauty.model.bean.WishTheme;
import com.galrafen.beauty.baseclass.BaseActivity;
import com.galrafen.beauty.callback.DownloadCallBack;
import com.galrafen.beauty.myclass.MyRequestCallBack;
import com.galrafen.beauty.myclass.PullRefreshRecyclerViewFragment;
import com.galrafen.beauty.callback.ShareCallback;
import com.galrafen.beauty.event.RefreshFindEvent;
import com.galrafen.beauty.event.RefreshItemEvent;
import com.galrafen.beauty.event.RefreshThemeEvent;
import com.galrafen.beauty.loader.network.RequestUrl_download;
import com.galrafen.beauty.loader.network.RequestUrl_index;
import com.galrafen.beauty.loader.network.RequestUrl_theme;
import com.galrafen.beauty.request.RequestUrl_user;
import com.galrafen.beauty.component.datareport.EventDLog;
import com.galrafen.beauty.component.datareport.SeeDLog;
import com.galrafen.beauty.constant.AppConstant;
import com.galrafen.beauty.MyApplication;
import com.galrafen.beauty.util.Util_array;
import com.galrafen.beauty.util.Util_log;
import com.galrafen.beauty.util.Util_myApp;
import com.galrafen.beauty.util.Util_share;
import com.galrafen.beauty.util.Util_skipPage;
import com.galrafen.beauty.util.Util_sp;
import com.galrafen.beauty.util.Util_toast;
import com.galrafen.beauty.util.Util_user;
import com.galrafen.beauty.util.Util_view;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xutils.http.RequestParams;

public class WishDetailFragment extends PullRefreshRecyclerViewFragment {
	private static final String TAG = "WishDetailFragment";
    /**
     * These keys serve as URI query parameter names when the screen opens from a link, and as
     * Bundle keys otherwise.
     */
    public static final String EXTRA_THEME_ID = "t_id";
    public static final String EXTRA_THEME_EVENT = "themeEvent";
    public static final String EXTRA_THEME_FROM = "themeFrom";
    public static final String EXTRA_FIND_ID = "findId";
    public static final String EXTRA_SHOW_REPLY = "showReply";
    public static final String EXTRA_SHOW_RELATE = "showRelate";

    /**
     * Theme id from the arguments. It goes into the theme, find, relate, report and answer-dialog
     * requests.
     */
    private String themeId;

    /**
     * Downloaded avatar and theme image for the Moments share picture. Once a file exists it is
     * reused and not downloaded again.
     */
    private File file_avatar, file_img;


    
    private SimpleDraweeView itemFeedAvatar;
    private LinearLayout containerFeedUsername;
    private TextView itemFeedUsername;
    private TextView tvUserTag;
    private ImageView userBadge;

	private Button btn_cart;
    private TextView tv_anonymous, tv_delete;
    /**
     * Built on the first tap of the title-bar right button and kept afterwards. tv_anonymous and
     * tv_delete are looked up inside it at that point, so they stay null until then.
     */
    private NiftyDialog niftyDialog;
    /**
     * Stays null until getWishDetail parses a theme. Until then the "more" button does nothing.
     */
    private WishTheme wishTheme;
    /**
     * Reporting ids read from the arguments; each is 0 when it is absent.
     */
    private int themeEvent;
    private int themeFrom;

    /**
     * Id of an answer to scroll to after the first page loads; it is set to "" once found. On the
     * Bundle path it is an int turned into text, so a missing key gives "0".
     */
    private String pointedFindId;

    /**
     * A value of 1 turns on reply display in the adapter (see onCreateAdapter).
     */
    private int showReply;
    /**
     * Gates getRelative. On the URI path, a non-zero showRelate value keeps it on.
     */
    private boolean showRelate = true;

    /**
     * How many 40dp avatars fit across the screen, minus one. Example: a 1080px-wide screen at
     * density 3 gives 1080 / 120 = 9, minus 1 = 8.
     */
    private int avatarDiaplayMaxSize;

    /**
     * Number of answer pages loaded so far. getFind asks for currentFindPage + 1 and increments it
     * only when a page comes back non-empty.
     */
    private int currentFindPage = 0;
    private String comment;
    private AnswerEntryDialog answerEntryDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
    	// Paired with unregisterEventBus in onDestroy, so the onEventMainThread handlers below
    	// receive events for the fragment's whole life.
    	registerEventBus();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void findViewsById(View parentView, Bundle savedInstanceState) {
    	// The base class sets up its views first. titlebar is a base-class field and is assigned
    	// from the layout below.
    	super.findViewsById(parentView, savedInstanceState);

        // With false, this root view does not apply system window insets as padding.
        parentView.setFitsSystemWindows(false);
        
        titlebar = parentView.findViewById(R.id.titlebar);
        // The avatar, badge and name views sit inside the title bar. They are filled by
        // Util_myApp.setAvatarInfo once the theme loads or its anonymity changes.
        itemFeedAvatar = (SimpleDraweeView) titlebar.findViewById(R.id.item_feed_avatar);
        userBadge = (ImageView) titlebar.findViewById(R.id.user_badge);
        containerFeedUsername = (LinearLayout) titlebar.findViewById(R.id.container_feed_username);
        itemFeedUsername = (TextView) containerFeedUsername.findViewById(R.id.item_feed_username);
        tvUserTag = (TextView)containerFeedUsername.findViewById(R.id.tv_user_tag);
        btn_cart = (Button)titlebar.findViewById(R.id.btn_cart);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.layout_recyclerview_pulldown_up_avatar;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    	super.initData(savedInstanceState);

        isShowFirstLoading = false;

        Bundle bundle = getArguments();
        if (bundle != null) {
            // A non-empty data string (a URI) takes priority and is read through its query
            // parameters. Without one, the plain Bundle values are used.
            final String dataString = getDataString();
            if (!TextUtils.isEmpty(dataString)) {
                try {
                    Uri uri = Uri.parse(dataString);
                    themeId = uri.getQueryParameter(EXTRA_THEME_ID);
                    themeEvent = Util_str.parseInt(uri.getQueryParameter(EXTRA_THEME_EVENT));
                    themeFrom = Util_str.parseInt(uri.getQueryParameter(EXTRA_THEME_FROM));
                    pointedFindId = uri.getQueryParameter(EXTRA_FIND_ID);
                    showReply = Util_str.parseInt(uri.getQueryParameter(EXTRA_SHOW_REPLY));
                    // The URI path is the only one that sets showRelate. A 0 turns related content
                    // off; the Bundle path keeps the default true.
                    showRelate = Util_str.parseInt(uri.getQueryParameter(EXTRA_SHOW_RELATE), 1) != 0;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                themeId = bundle.getString(EXTRA_THEME_ID);
                themeEvent = bundle.getInt(EXTRA_THEME_EVENT);
                themeFrom = bundle.getInt(EXTRA_THEME_FROM);
                // getInt returns 0 for a missing key, so pointedFindId becomes "0" rather than
                // empty.
                pointedFindId = bundle.getInt(EXTRA_FIND_ID) + "";
                showReply = bundle.getInt(EXTRA_SHOW_REPLY);
            }
        }

        avatarDiaplayMaxSize = MyApplication.mScreenWidthPx / Util_device.dp2px(getActivity(), 40) - 1;
        
        // In debug builds only, a toast flags a missing event id first, or otherwise a missing
        // source id.
        if ( AppConstant.isDebug ) {
        	if ( themeEvent <= 0 ) {
        		Toast.makeText(getActivity(), String.format("数据上报:未知事件id=%d", themeEvent), Toast.LENGTH_SHORT).show();
        	} else if ( themeFrom <= 0 ) {
        		Toast.makeText(getActivity(), String.format("数据上报:未知来源id=%d", themeFrom), Toast.LENGTH_SHORT).show();
        	}
        }
		// The view is reported only when an event id is known and the source is not negative. The
		// theme id is sent as an int.
		if ( themeEvent > 0 && themeFrom >= 0 ) {
			SeeDLog.getInstance().themeFlow(themeEvent, Util_str.parseInt(themeId), 0, 
					themeFrom, null, null, null, null);
		}
    }
    
    /**
     * 更新或移除列表中的心愿
     * @param event
     */
    public void onEventMainThread(RefreshThemeEvent event) {
    	// A delete removes the first list item that is a WishTheme with the same T_id. An
    	// anonymity or follow change swaps in the event's object at that index. Breaking right
    	// after the match keeps the loop from running on past a removed index.
    	WishTheme theme = event.getWishTheme();
    	if ( theme != null ) {
    		List dataList;
			WishTheme wishTheme;
    		switch (event.getType()) {
    		case RefreshThemeEvent.TYPE_delete:
    			dataList = adapter.getDataList();
    			for ( int i=0; i<dataList.size(); ++i ) {
    				if ( dataList.get(i) instanceof WishTheme ) {
    					wishTheme = (WishTheme)dataList.get(i);
    					if ( theme.getT_id().equals(wishTheme.getT_id()) ) {
    						dataList.remove(i);
    						adapter.notifyItemRemoved(i);
    						break;
    					}
    				}
    			}
    			break;
    		case RefreshThemeEvent.TYPE_anonymous:
    		case RefreshThemeEvent.TYPE_isFollow:
    			dataList = adapter.getDataList();
    			for ( int i=0; i<dataList.size(); ++i ) {
    				if ( dataList.get(i) instanceof WishTheme ) {
    					wishTheme = (WishTheme)dataList.get(i);
    					if ( theme.getT_id().equals(wishTheme.getT_id()) ) {
    						dataList.set(i, theme);
    						adapter.notifyItemChanged(i);
    						break;
    					}
    				}
    			}
    			break;
    		}
    	}
    }

    @Override
    protected void setViews(View parentView, Bundle savedInstanceState) {
    	super.setViews(parentView, savedInstanceState);

        // The left title button closes the hosting activity.
        tvTitleLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        // Hidden here; setAvatarInfo later receives tvUserTag together with the theme's u_tag.
        tvUserTag.setVisibility(View.GONE);

        // The dialog's arguments take themeId as it stands when this runs.
        initAnswerDlalog();
        titlebar.findViewById(R.id.titlebar_right).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Until the theme has loaded, a tap does nothing at all, not even the click
				// report.
				if(wishTheme!=null){
                	//事件上报（更多-按钮）
                	SeeDLog.getInstance().customFlow(EventDLog.CustomEvent_Id.CustomEvent_ThemeDetail_ShareClick, 1);
					// The dialog and its listeners are built only once. The delete and anonymous
					// items are still re-evaluated further down on every open.
					if(niftyDialog == null){
						niftyDialog = new NiftyDialog(getActivity(), R.layout.dialog_more, true, MyApplication.mScreenWidthPx, MyApplication.mScreenHeightPx);

						niftyDialog.withEffect(NiftyDialog.Effectstype.SlideBottom);
						
						final View.OnClickListener click = new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								 // The share texts are gathered for every tap, including cancel
								 // and report. If reading the theme throws, the strings stay
								 // empty.
								 String title="";
								 String content="";
								 String tarUrl="";
								 String imgUrl="";
								 try {
									 title = wishTheme.getT_title();
									 // The owner of the wish gets an asking line; anyone else gets
									 // a promotional line.
									 if(!TextUtils.isEmpty(wishTheme.getU_id()) && wishTheme.getU_id().equals(Util_user.getUserId()))
									 	content = "拜托拜托，帮我找到它吧";
									 else
									 	content = "一张图片找到全球同款";
									 tarUrl = AppConstant.URL_shareWish + wishTheme.getT_id();
									 imgUrl = wishTheme.getT_imgurl();
								} catch (Exception e) {
									e.printStackTrace();
								}
								switch (v.getId()) {
								case R.id.cancel:
									if(niftyDialog != null)
										niftyDialog.dismiss();
									break;
								case R.id.tv0://微信
									if(wishTheme!=null){
										Util_share.wxShare(getActivity(), title, content, tarUrl,imgUrl,new ShareCallback(getActivity()){

												@Override
												public void onComplete(int reslut) {
													super.onComplete(reslut);
													if(1==reslut)
														//事件上报（分享到微信）
														SeeDLog.getInstance().customFlow(EventDLog.CustomEvent_Id.CustomEvent_ThemeDetail_ShareWX, 1);
												}
										});
										if(niftyDialog != null)
											niftyDialog.dismiss();
									}
									break;
								case R.id.tv1://微信朋友圈
									if(wishTheme!=null){
										// A Moments share needs two local files. If the avatar
										// file is missing it is downloaded first; downLoadImgFile
										// then fetches the theme image, and wxCircleShare builds
										// the picture from both.
										if(file_avatar != null && file_avatar.exists()){
											downLoadImgFile();
										}else{
											DownloadCallBack callBack = new DownloadCallBack<File>((BaseActivity) getActivity(), false){
												@Override
												public void onSuccess(File result) {
													file_avatar = result;
													downLoadImgFile();
												}
											};
											RequestUrl_download.downloadImg(wishTheme.getU_headimg(), callBack);
										}
										if(niftyDialog != null)
											niftyDialog.dismiss();
									}
									break;
								case R.id.tv2://微博
									if(wishTheme!=null){
										UserInfo userInfo = Util_user.getUserInfo();
										// The Weibo text is chosen by comparing the theme's user
										// id with the logged-in user's id.
										if(userInfo!=null && wishTheme.getU_id().equals(userInfo.getU_id()))
											content = "#See帮你找同款#我在See App发布了一张图片想找到同款，拜托拜托，帮我找到它吧！(来自@See官微)";
										else
											content = "#See帮你找同款#从没见过这么时尚的App，一张图片找到全球同款，不信你来玩玩。(来自@See官微)";
										Util_share.weiBoShare(getActivity(), "", content, tarUrl,imgUrl,new ShareCallback(getActivity()){

											@Override
											public void onComplete(int result) {
												super.onComplete(result);
												if(1==result)
													//事件上报（分享到微博）
													SeeDLog.getInstance().customFlow(EventDLog.CustomEvent_Id.CustomEvent_ThemeDetail_ShareWB, 1);
											}
										});
										if(niftyDialog != null)
											niftyDialog.dismiss();
									}
									break;
								case R.id.report://举报
									RequestUrl_index.report(themeId, new MyRequestCallBack<String>((BaseActivity)getActivity()) {
										@Override
										public void parseData(String result) throws Exception {
											Util_toast.toastCommon(R.string.toast_success_report);
										}
									});
									niftyDialog.dismiss();
									break;
								case R.id.anonymous:
									if(wishTheme!=null){
										// Flips the flag: "0" (public) sends "1", and any other
										// value sends "0".
										final String status;
										if("0".equals(wishTheme.getT_isanonymous()))
											status = "1";
										else
											status = "0";
										RequestUrl_user.anonymizeTheme(wishTheme.getT_id(), status, new MyRequestCallBack<String>((BaseActivity)getActivity()) {
											@Override
											public void parseData(String result) throws Exception {
												//事件上报（匿名）
												SeeDLog.getInstance().customFlow(EventDLog.CustomEvent_Id.CustomEvent_ThemeDetail_Anomy, 1);
												// When logged in, "0" puts the current user's own
												// avatar and name back in the header. "1" sets the
												// user id to "-1" and shows the anonymous avatar
												// resource instead.
												if(Util_user.isLogin()){
													UserInfo userInfo = Util_user.getUserInfo();
													
													if ("0".equals(status)) {
														wishTheme.setU_id(userInfo.getU_id());
														wishTheme.setU_username(userInfo.getU_username());
														Util_toast.toastCommon(R.string.toast_success_cancelanonymous);

														if (userInfo != null) {
															Util_myApp.setAvatarInfo(getActivity(), itemFeedAvatar, itemFeedUsername,
																	userInfo.getU_headimg(), userInfo.getU_username(), userInfo.getU_id(), userBadge, userInfo.getU_isdaren(), 9, 1);
														}
														tv_anonymous.setText("改为匿名");
														tv_anonymous.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.detail_share_nm, 0, 0);
													} else {
														wishTheme.setU_id("-1");
														wishTheme.setU_username("匿名");
														Util_toast.toastCommon(R.string.toast_success_anonymous);
														Util_myApp.setAvatarInfo(getActivity(), itemFeedAvatar, itemFeedUsername,
																"res:///" + R.drawable.mine_head_nm, "匿名用户", "-1", userBadge, userInfo.getU_isdaren(), 9, 1);
														tv_anonymous.setText("取消匿名");
														tv_anonymous.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.detail_share_qxnm, 0, 0);
													}
												}
												// The new status is stored whether or not the user
												// is logged in. The event then updates other screens
												// and also reaches this fragment's own
												// RefreshThemeEvent handler.
												wishTheme.setT_isanonymous(status);
												EventBus.getDefault().post(new RefreshThemeEvent(wishTheme, RefreshThemeEvent.TYPE_anonymous));
											}
										});
										niftyDialog.dismiss();
									}
									break;
								case R.id.delete://删除心愿
									// The menu closes first; the deletion waits for confirmation
									// in popDeleteDialog.
									niftyDialog.dismiss();
									popDeleteDialog();
									break;
								default:
									break;
								}
							}
						};

						niftyDialog.findViewById(R.id.cancel).setOnClickListener(click);
						niftyDialog.findViewById(R.id.tv0).setOnClickListener(click);
						niftyDialog.findViewById(R.id.tv1).setOnClickListener(click);
						niftyDialog.findViewById(R.id.tv2).setOnClickListener(click);
						niftyDialog.findViewById(R.id.tv3).setOnClickListener(click);
						niftyDialog.findViewById(R.id.report).setOnClickListener(click);
						
						tv_anonymous = (TextView) niftyDialog.findViewById(R.id.anonymous);
						// This is only the initial state. Visibility is set again from
						// getIsbyowner each time the dialog opens.
						if(!Util_user.isLogin())
							tv_anonymous.setVisibility(View.INVISIBLE);
						tv_delete = (TextView) niftyDialog.findViewById(R.id.delete);
						tv_delete.setOnClickListener(click);
						tv_anonymous.setOnClickListener(click);
					}

					// If t_time is null or unparseable, date stays at the current time. The age
					// then comes out near 0, so an owner still sees delete.
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					Date date = new Date();
					try {
						date = sdf.parse(wishTheme.getT_time());
					} catch (ParseException | NullPointerException e) {
					}

					long publish_time = date.getTime() / 1000;
					long now_time = System.currentTimeMillis() / 1000;
					// Age in seconds. Example: a wish published at 10:00:00 and opened at 10:59:00
					// gives 3540, under 3600, so delete shows; at 11:00:00 it gives 3600 and
					// delete stays hidden.
					int ft = (int) (now_time - publish_time);
					tv_delete.setVisibility(View.INVISIBLE);

					// Delete is offered only to the owner, and only within the first hour after
					// publishing.
					if (wishTheme != null && wishTheme.getIsbyowner() && ft < 3600) {
						tv_delete.setVisibility(View.VISIBLE);
					}
					System.out.println("t_time:" + wishTheme.getT_time() + "publish_time:" + publish_time + ",now_time:" + now_time + ",ft:" + ft);

					// The anonymity toggle is shown only to the owner, and its label and icon
					// reflect the current state.
					if (wishTheme != null && wishTheme.getIsbyowner()) {
						tv_anonymous.setVisibility(View.VISIBLE);
						if ("0".equals(wishTheme.getT_isanonymous())) {
							tv_anonymous.setText("改为匿名");
							tv_anonymous.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.detail_share_nm, 0, 0);
						} else {
							tv_anonymous.setText("取消匿名");
							tv_anonymous.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.detail_share_qxnm, 0, 0);
						}
					} else {
						tv_anonymous.setVisibility(View.INVISIBLE);
					}

					niftyDialog.show();
				}
			}
		});
        
        // cart
        btn_cart.setVisibility(View.VISIBLE);
        btn_cart.setOnClickListener(new View.OnClickListener() {
			
        	@Override
        	public void onClick(View v) {
				// Opens the cart, passing this screen's reporting id from getShoppingCartEventId.
				Util_skipPage.toShoppingCart(getActivity(), getShoppingCartEventId());
        	}
        });
        updateCartGoodsCount();
    }

    @Override
	protected int getShoppingCartEventId() {
		// The event id this screen passes when it opens the cart.
		return 911;
	}

	private void initAnswerDlalog() {
        // The main line's answer dialog is a DialogFragment. It posts a sent answer on EventBus 3,
        // which this fragment (on EventBus 2) doesn't receive.
        answerEntryDialog = new AnswerEntryDialog();
        // The theme id is the dialog's only argument.
        answerEntryDialog.setArguments(Util_args.getArgs(AnswerEntryDialog.EXTRA_THEME_ID, themeId));
    }

    /**
     * 新回答插入列表
     * @param event
     */
    public void onEventMainThread(RefreshFindEvent event) {
    	// A null event logs type -1 in this line.
    	Util_log.d("PullRefreshFragment", String.format("onEventMainThread(RefreshFindEvent event)  type=%d", event == null ? -1 : event.getType()));
        // A new answer goes in at index 1, right after the header at index 0. This happens only
        // when the list already has items, meaning the header is loaded.
        Find find = event.getFind();
        if (find != null) {
        	switch (event.getType()) {
				case RefreshFindEvent.TYPE_answer: {
					List datas = adapter.getDataList();
					if(datas!=null && datas.size()>0){
						adapter.add(1, find);
						adapter.notifyItemInserted(1);
					}
					break;
				}
			}
        }
    }

    /**
     * 商品更新后刷新列表
     * @param event
     */
    public void onEventMainThread(RefreshItemEvent event) {
    	// On TYPE_edit every row is rebound, so any row showing the edited goods redraws.
    	Goods eventData = event.getEventData();
        if (eventData != null) {
            switch (event.getType()) {
                case RefreshItemEvent.TYPE_edit:
                	adapter.notifyDataSetChanged();
                    break;
            }
        }
    }
    
    /**
     * Created once in onCreateAdapter and reused, so the loaded rows and header persist for the
     * fragment's life.
     */
    WishDetailAdapter adapter;

    @Override
    public RecyclerAdapter onCreateAdapter() {
        if (adapter == null) {
            adapter = new WishDetailAdapter<>(getActivity(), titlebar, null);
        }
        // Re-applied on every call, so the current showReply value always reaches the adapter.
        adapter.setIsShowReply(1 == showReply);
        return adapter;
    }

    private GridLayoutManager layoutManager;
    
    @Override
    public RecyclerView.LayoutManager onCreateLayoutManager() {
        // Two columns. The header, all three answer types and the circle row take both columns;
        // any other view type takes one, so related themes sit two per row.
        layoutManager = new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false);
    	layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
			@Override
			public int getSpanSize(int position) {
				int spanCount = 1;
				int type = adapter.getItemViewType(position);
				switch (type) {
				case WishDetailAdapter.VIEW_TYPE_HEAD:
				case WishDetailAdapter.VIEW_TYPE_FIND_COMMON:
				case WishDetailAdapter.VIEW_TYPE_FIND_SEEGO:
				case WishDetailAdapter.VIEW_TYPE_FIND_IMG:
				case WishDetailAdapter.VIEW_TYPE_RELATE_CIRCLE:
					spanCount = 2;
					break;
				}
				return spanCount;
			}
		});
    	return layoutManager;
    }

    @Override
    public void onDataIsEmpty() {

    }

    /**
     * 请求url
     */
    @Override
    protected String getRequestUrl() {
		// This screen's data comes from the RequestUrl_theme calls in getWishDetail, getFind and
		// getRelative, not from this URL.
		return "";
    }

    /**
     * 解析响应数据
     *
     * @param data
     * @return
     */
    @Override
    protected List parseResponse(String data) {
        return null;
    }

    /**
     * 设置请求参数
     */
    @Override
    protected RequestParams setRequestParams() {
        RequestParams params = super.setRequestParams();
        // Adds the theme id as theme_id to the base class's parameters.
        params.addQueryStringParameter("theme_id", themeId);
        return params;
    }

    @Override
    public void refresh() {
    	// A refresh starts the finds over from page 1 and empties the list. The whole refresh is
    	// skipped while a RequestCallback request is still running, and the pull header closes.
    	if (!isRequesting) {
    		// Resetting the counter makes the next getFind ask for page 1 again.
    		currentFindPage = 0;
    		if (adapter != null) {
    			adapter.removeAll();
    			adapter.notifyDataSetChanged();
    		}
    		getWishDetail();
    	} else {
    		getPtrFrameLayout().refreshComplete();
    	}
    }
    
    /**
     * Only RequestCallback, used by getFind and getRelative, sets this flag. The theme request in
     * getWishDetail uses the base callback and leaves it unchanged.
     */
    private boolean isRequesting = false;
    
    @Override
    public void loadMoreData() {
    	// A second page request while one is running is skipped, so the same page is not fetched
    	// and appended twice.
    	if (!isRequesting) {
    		getFind();
    	}
    }
    
    //获取心愿
    private void getWishDetail() {
        // On success the ThemeDetails object becomes the first row and the header views are filled
        // from it. The first answer page is then requested. setHasLoadInit(true) runs even when
        // the parse gives nothing.
        RequestCallBack callBack = new RequestCallBack(!hasLoadInit(), getBaseActivity()) {

            @Override
            public void onStarted() {
            	super.onStarted();
            }

            @Override
            public void parseData(String result) throws Exception {
            	ThemeDetails details = JSON.parseObject(result, ThemeDetails.class);
                if (details != null) {
                	adapter.add(details);
                    adapter.notifyDataSetChanged();
                    WishTheme theme = details.theme;
                    if (theme != null) {
                    	wishTheme = theme;
                    	Util_myApp.setAvatarInfo(getActivity(), itemFeedAvatar, itemFeedUsername,
                    			theme.getU_headimg(), theme.getU_username(), theme.getU_id(), userBadge, theme.getU_isdaren(),
                    			tvUserTag, theme.u_tag, 9, 1);
                    	// Same arguments as after an answer page, so the load-more footer allows
                    	// further loading.
                    	getLoadMoreContainer().loadMoreFinish(false, true);
                    	getFind();
                    }
                }
                setHasLoadInit(true);
            }
        };
        RequestUrl_theme.getTheme(themeId, callBack);
    }
    /**
     * Example: after two non-empty pages, currentFindPage is 2, so page 3 is requested. An empty
     * page leaves the counter as it is and moves on to related content.
     */
    private void getFind() {
        RequestUrl_theme.getFind(themeId, currentFindPage + 1, new RequestCallback() {

            @Override
            public void parseData(String result) throws Exception {
            	final List<Find> listFind = JSON.parseArray(JSONObject.parseObject(result).getString("find"), Find.class);
            	if(!Util_array.isEmpty(listFind)) {
                    currentFindPage ++;
	            	// New answers are appended after the current last row, and only that range is
	            	// announced to the RecyclerView.
	            	int start = adapter.getItemCount();
	                adapter.addAll(listFind);
	                adapter.notifyItemRangeInserted(start, listFind.size());
	                
					// A copy of the rows is taken here, so the background threads scan a snapshot
					// rather than the adapter's live list.
					final List loopList = new ArrayList<>();
					loopList.addAll(adapter.getDataList());
					
	                // After the first page only, the screen either shows the guide or jumps to a
	                // named answer, never both. The guide wins while the SP_tip_seego flag is
	                // unset.
	                if ( currentFindPage == 1 ) {
	                	if ( !Util_sp.getBoolean("SP_tip_seego") ) {
	                		// 首次展示引导
							new Thread(){
								@Override
								public void run() {
									for ( int i=0; i < loopList.size(); ++i) {
										if ( loopList.get(i) instanceof Find) {
											final Find f = (Find)loopList.get(i);
											if ( !TextUtils.isEmpty(f.getItem_id()) && !"0".equals(f.getItem_id())) {
												Util_sp.putBoolean("SP_tip_seego", true);
												final int finalI = i;
												getRecyclerView().post(new Runnable() {
						                            @Override
						                            public void run() {
						                            	showSeegoGuide(finalI);
						                    		}
						                    	});
												break;
											}
										}
									}
								}
							}.start();
	                	} else if ( !TextUtils.isEmpty(pointedFindId)) {
		                	// 自动跳转
							new Thread(){
								@Override
								public void run() {
									for ( int i=0; i < loopList.size(); ++i) {
										if ( loopList.get(i) instanceof Find) {
											final Find f = (Find)loopList.get(i);
											if ( !TextUtils.isEmpty(pointedFindId) && pointedFindId.equals(f.getF_id())) {
												pointedFindId = "";
												final int finalI = i;
												getRecyclerView().post(new Runnable() {
						                            @Override
						                            public void run() {
						                            	layoutManager.scrollToPositionWithOffset(finalI, 0);
						                    		}
						                    	});
												break;
											}
										}
									}
								}
							}.start();
	                	}
	                }
            	} else {
            		// Related content is requested only after a page comes back empty, and only
            		// when showRelate is on.
            		if ( showRelate ) {
            			getRelative();
            		}
            	}
                // Same arguments as in getWishDetail, so the load-more footer keeps allowing more;
                // the paging ends only in getRelative.
                getLoadMoreContainer().loadMoreFinish(false, true);
            }
        });
    }
    
    private void getRelative() {
    	// The circle list is passed to add rather than addAll, while related themes are appended
    	// one by one. The last argument false in loadMoreFinish differs from the true used after
    	// answer pages.
    	RequestUrl_theme.getRelate(themeId, new RequestCallback() {
			@Override
			public void parseData(String result) throws Exception {
				JSONObject obj = JSONObject.parseObject(result);
            	final List<Circle> listCircle = JSON.parseArray(obj.getString("circle"), Circle.class);
            	if(!Util_array.isEmpty(listCircle)) {
            		adapter.add(listCircle);
            	}
            	List<WishTheme> listWishTheme = JSON.parseArray(obj.getString("theme"), WishTheme.class);
            	if(!Util_array.isEmpty(listWishTheme)) {
                	int start = adapter.getItemCount();
                    adapter.addAll(listWishTheme);
                    adapter.notifyItemRangeInserted(start, listWishTheme.size());
            	}
            	adapter.notifyDataSetChanged();
                getLoadMoreContainer().loadMoreFinish(false, false);
			}
		});
    }
    /**
     * 微信朋友圈分享
     */
    private void wxCircleShare() {
		// Renders a view built from the user name, title, both downloaded files and the share link
		// into a screen-sized bitmap, then shares that image with a null target URL. Both files
		// must already be set, which the download chain in downLoadImgFile ensures.
		String title = "我的衣柜里就差它啦，求同款！";
		String content = "";
		String tarUrl = null;
		Bitmap icon = null;
		icon = Util_bitmap.getViewBitmap(Util_view.makeShareImg(getActivity(), wishTheme.getU_username(), wishTheme.getT_title(), file_avatar, file_img, AppConstant.URL_shareWish + wishTheme.getT_id()),
				MyApplication.mScreenWidthPx, MyApplication.mScreenHeightPx);
		Util_share.wxCircleShare(getActivity(), title, content, tarUrl, icon,new ShareCallback(getActivity()){

			@Override
			public void onComplete(int reslut) {
				super.onComplete(reslut);
				if(1==reslut)
					//事件上报（分享到微信朋友圈）
					SeeDLog.getInstance().customFlow(EventDLog.CustomEvent_Id.CustomEvent_ThemeDetail_ShareWXLine, 1);
			}
		});
	}
    /**
	 * 删除dialog
	 */
	private void popDeleteDialog() {
		// "Cancel" only closes the dialog. "Confirm" sends the delete request, posts the delete
		// event and finishes the activity at once, without waiting for the server's reply. The
		// success callback only reports the click.
		final NiftyDialog exitDlg = new NiftyDialog(getActivity(), R.layout.dialog_common, false, MyApplication.mScreenWidthPx - Util_device.dp2px(getActivity(), 40), MyApplication.mScreenHeightPx);
		exitDlg.withEffect(NiftyDialog.Effectstype.Slidetop);

		TextView dialog_content = (TextView) exitDlg.findViewById(R.id.dialog_content);

		dialog_content.setText("您确定要删除该心愿吗？");

		exitDlg.findViewById(R.id.dialog_click1).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				exitDlg.dismiss();
			}
		});

		exitDlg.findViewById(R.id.dialog_click2).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				exitDlg.dismiss();

				RequestUrl_user.delTheme(wishTheme.getT_id(), new MyRequestCallBack<String>((BaseActivity) getActivity()) {

					@Override
					public void parseData(String result) throws Exception {
						//事件上报（删除）
						SeeDLog.getInstance().customFlow(EventDLog.CustomEvent_Id.CustomEvent_ThemeDetail_Del, 1);
					}
				});
				EventBus.getDefault().post(new RefreshThemeEvent(wishTheme, RefreshThemeEvent.TYPE_delete));
                getActivity().finish();
			}
		});

		exitDlg.show();
	}
	
	/**
	 * 下载图片
	 */
	private void downLoadImgFile() {
		// Reuses the theme image if it is already on disk; otherwise it downloads the image and
		// then shares from the success callback.
		if(file_img != null && file_img.exists())
			wxCircleShare();
		else{
			DownloadCallBack callBack = new DownloadCallBack<File>((BaseActivity) getActivity(), false){
				@Override
				public void onSuccess(File result) {
					file_img = result;
					wxCircleShare();
				}
			};
			RequestUrl_download.downloadImg(wishTheme.getT_imgurl(), callBack);
		}
	}
	
    @Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// The result is forwarded to the answer dialog obtained from the adapter for this theme.
    	// Any exception along the way is caught and printed.
    	Util_log.d(TAG, "onActivityResult");
    	super.onActivityResult(requestCode, resultCode, data);
    	try {
			final AnswerEntryDialog dlg = adapter.getAnswerEntryDialog(getActivity(), wishTheme.getT_id());
			if ( dlg != null ) {
				dlg.handleOnActivityResult(requestCode, resultCode, data);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    @Override
    public void onDestroy() {
    	// Undoes the registration made in onCreate.
    	unregisterEventBus();
        super.onDestroy();
    }

    private void showSeegoGuide(final int listItemPostion) {
    	// Binds a fresh holder for the given position and moves its answer layout into the guide's
    	// container. The layout is screen width minus 24dp wide and 101dp tall, with 12dp margins
    	// on each side.
    	try {
    		final Dialog guildDlg = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar);
        	final View v = View.inflate(getActivity(), R.layout.dialog_seego_guide, null);

        	WishDetailFindHolder viewHolder = (WishDetailFindHolder) adapter.onCreateViewHolder(
    				getRecyclerView(), 
    				adapter.getItemViewType(listItemPostion));
    		adapter.onBindViewHolder(viewHolder, listItemPostion);
    		final View itemView = viewHolder.itemAnswerLLayout;

    		// A view can have only one parent, so it is detached before being added to the guide.
    		if ( itemView.getParent() != null ) {
        		((ViewGroup)itemView.getParent()).removeView(itemView);
        	}
        	final ViewGroup container_item = (ViewGroup)v.findViewById(R.id.container_item);
    		final FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(MyApplication.mScreenWidthPx - dp2Px(24), Util_device.dp2px(getActivity(), 101));
    		lp.leftMargin = dp2Px(12);
    		lp.rightMargin = dp2Px(12);
			container_item.addView(itemView, lp);
			
        	Button btn_cancel = (Button)v.findViewById(R.id.btn_cancel);
        	btn_cancel.setOnClickListener(new View.OnClickListener() {
    			@Override
    			public void onClick(View v) {
    				guildDlg.cancel();
    			}
            });
        	
        	Util_log.d("PullRefreshFragment", String.format("showSeegoGuide"));
			guildDlg.setContentView(v);
        	// 显示后滚动列表，使该项与引导中的副本对齐
        	guildDlg.setOnShowListener(new DialogInterface.OnShowListener() {
				@Override
				public void onShow(DialogInterface dialog) {
					try {
						layoutManager.scrollToPositionWithOffset(listItemPostion, 0);
						v.postDelayed(new Runnable() {
							@Override
							public void run() {
								final View itemLayout = layoutManager.findViewByPosition(listItemPostion);
			                    if ( itemLayout != null ) {
			                    	final View itemView = itemLayout.findViewById(R.id.item_answer_lLayout);
			                    	if ( itemView != null ) {
			                    		final int [] containerPos= new int[2];
			                        	final int [] itemPos = new int[2];
			                        	container_item.getLocationOnScreen(containerPos);
			                        	itemView.getLocationOnScreen(itemPos);
			                        	final int offset = containerPos[1] - itemPos[1];
			                        	Log.d(TAG, String.format("showSeegoGuide pos=%d, offset=%d", listItemPostion, offset));
			                        	layoutManager.scrollToPositionWithOffset(listItemPostion, offset);
			                        }
			                    }
							}
						}, 100);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
        	guildDlg.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    /**
     * Marks a find or relate request as running from start to finish, so refresh and loadMoreData
     * can see it.
     */
    protected class RequestCallback extends PullRefreshRecyclerViewFragment.RequestCallBack {
        @Override
        public void onStarted() {
        	isRequesting = true;
        }

        @Override
        public void onFinished() {
        	isRequesting = false;
        }
    }
}
