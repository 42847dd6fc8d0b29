/*
 * Shows one collection's detail page as a two-column pull-to-refresh grid. The loader requests the
 * whole page by collection id, the callback flattens the response into one mixed list of the
 * collection, items, marker rows, replies and related collections, and a span lookup stretches the
 * full-width rows across both columns. The toolbar heart iv_collect loads and toggles the user's
 * favour state and posts a FavourEvent, which this fragment also receives to adjust counts and the
 * author's follow state. baseInfo is filled during parsing and cleared on refresh, and it feeds
 * the share dialog and the author card shown inside it.
 */
package com.galrafen.beauty.ui.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.obdero.dialog.NiftyDialog;
import com.obdero.util.Util_str;
import com.galrafen.beauty.MyApplication;
import com.galrafen.beauty.R;
import com.galrafen.beauty.baseclass.BaseActivity;
import com.galrafen.beauty.baseclass.PullRvFragment;
import com.galrafen.beauty.callback.network.BaseCallback;
import com.galrafen.beauty.callback.network.LoadingCallback;
import com.galrafen.beauty.component.datareport.EventDLog;
import com.galrafen.beauty.component.datareport.SeeDLog;
import com.galrafen.beauty.component.image.Util_fresco;
import com.galrafen.beauty.controller.Controller_skipPage;
import com.galrafen.beauty.controller.UIDloger;
import com.galrafen.beauty.event.CollectionReplyEvent;
import com.galrafen.beauty.event.FavourEvent;
import com.galrafen.beauty.event.RefreshUserInfoEvent;
import com.galrafen.beauty.event.ShareEvent;
import com.galrafen.beauty.interactor.Interactor_user_local;
import com.galrafen.beauty.interactor.Interactor_user_net;
import com.galrafen.beauty.loader.network.RequestUrl_collection;
import com.galrafen.beauty.loader.resp.Resp;
import com.galrafen.beauty.model.bean.Circle;
import com.galrafen.beauty.model.bean.Collection;
import com.galrafen.beauty.model.bean.Collection_info;
import com.galrafen.beauty.model.bean.GoodsProperty;
import com.galrafen.beauty.model.bean.ReplyInfo;
import com.galrafen.beauty.model.bean.UserInfo;
import com.galrafen.beauty.myinterface.IFavUI;
import com.galrafen.beauty.myinterface.ILoadingUI;
import com.galrafen.beauty.ui.adapter.BaseRecyclerAdapter;
import com.galrafen.beauty.ui.adapter.CollectionAdapter;
import com.galrafen.beauty.util.Util_array;
import com.galrafen.beauty.util.Util_collect;
import com.galrafen.beauty.util.Util_dialog;
import com.galrafen.beauty.util.Util_share;
import com.galrafen.beauty.util.Util_view;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CollectionFragment extends PullRvFragment {

    /**
     * Argument key whose value becomes collectionId, the request id and the favour id for this
     * page.
     */
    public static final String EXTRA_COLLECTION_ID = "collection_id";
    /**
     * Read from the arguments in initData and used unchanged afterwards, so every request and
     * favour call targets the same collection.
     */
    private String collectionId;
    /**
     * Author card shown inside the share dialog; it is inflated on the first dialog that has an
     * author and reused by later dialogs.
     */
    View collectionView;
    NiftyDialog niftyDialog;
    private String lastShowShareDlgAction;
    ImageView iv_collect;
    CollectionAdapter adapter;
    /**
     * Header data from the last parse; it is null before the first load and after refresh, and
     * while it is null showShareDialog shows nothing.
     */
    Collection baseInfo;
    /**
     * Set while a favour or unfavour request is in flight so repeated taps on the heart start no
     * second request; cleared in onAfter.
     */
    private boolean isRequesting;
    /**
     * Current favour state of this collection for the logged-in user, written by the isFavour
     * query and by the toggle callbacks and read when choosing which request to send.
     */
    private boolean is_favour;

    @Override
    protected UIDloger initDloger() {
        return new UIDloger() {
            @Override
            public int getDlogPageId() {
                return 35;
            }

            @Override
            public int getDlogContentId() {
                // The logged content id is the collection id argument parsed as an int.
                return Util_str.parseInt(getArgString(EXTRA_COLLECTION_ID));
            }
        };
    }

    @Override
    public boolean isRegisterEventBus() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        SeeDLog.getInstance().customFlow(EventDLog.CustomEvent_Id.CustomEvent_Collection_BI_Detail);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        SeeDLog.getInstance().customFlow(EventDLog.CustomEvent_Id.CustomEvent_Collection_BI_GoBack);
        super.onDestroy();
    }

    @Subscribe
    public void onEventMainThread(CollectionReplyEvent event) {
    }

    /**
     * Handles favour and follow changes posted from anywhere, including this fragment's own heart
     * and follow button.
     */
    @Subscribe
    public void onEventMainThread(FavourEvent event) {
        if (event == null) {
            return;
        }
        // Matches the event against the author's favour id to update the follow flag and redraw
        // the author card; before the first load baseInfo is null, and the catch absorbs that.
        try {
            if (event.favId.equals(baseInfo.collection.author.getFavId())) {
                baseInfo.collection.author.u_is_follow = event.isFav ? 1 : 0;
                updateCollectionView();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 判断是否时collection对象 handle相关的事件
        if (adapter != null) {
            List datas = adapter.getDataList();
            if (datas != null) {
                int size = datas.size();
                for (int i = 0; i < size; i++) {
                    if (datas.get(i) instanceof Collection) {
                        Collection collection = (Collection) datas.get(i);
                        try {
                            if (collection.collection.id.equals(event.favId)) {
                                Collection_info collection_info = collection.getCollection_info();
                                // The count is read from collection.collection and written to the
                                // object getCollection_info returns, then handed back to the
                                // adapter.
                                int collectCount = Util_str.parseInt(collection.collection.favour_count);
                                collection_info.favour_count = ((event.isFav ? 1 : -1) + collectCount) + "";
                                collection_info.is_favour = event.isFav;
                                adapter.setCollection_info(collection_info);
                                break;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            // Re-binds the heart and, when logged in, re-queries the favour state from the server;
            // this runs for every event that arrives while the adapter exists, matching or not.
            setCollectionFav();
            adapter.notifyDataSetChanged();
        }
    }

    @Subscribe
    public void onEventMainThread(RefreshUserInfoEvent event) {
        // A user info change, such as logging in, reloads the page so favour and follow states are
        // fetched again for the current user.
        refresh();

    }

    @Override
    protected void findViewsById(View parentView, Bundle savedInstanceState) {
        super.findViewsById(parentView, savedInstanceState);
        iv_collect = (ImageView) parentView.findViewById(R.id.iv_collect);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The fragment must be created with an arguments bundle; getArguments is dereferenced
        // without a check here.
        collectionId = getArguments().getString(EXTRA_COLLECTION_ID);
        // The whole page arrives in one response, so pages are neither preloaded nor followed by a
        // load-more footer.
        setPreLoadPageCount(0);//取消预加载
        setShowFooter(false);
        setShowEmpty(true);
    }

    @Override
    protected void setViews(View parentView, Bundle savedInstanceState) {
        super.setViews(parentView, savedInstanceState);
        // The title-bar share passes SHARE_ACTION_TITLE_BAR so the later ShareEvent can be logged
        // under the title-bar events.
        tvTitleRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDloger().pageDlog(104);
                showShareDialog(SHARE_ACTION_TITLE_BAR);
            }
        });
        setUniformBgColor(Color.WHITE);
    }


    @Override
    public void refresh() {
        // Clearing baseInfo first disables sharing until the reload has parsed new data, and
        // setCollectionFav re-checks the favour state alongside it.
        baseInfo = null;
        setCollectionFav();
        super.refresh();
    }

    /**
     * Binds the heart first through Util_collect.setCollection and then configures the same icon
     * again here. The click listener set below replaces any listener that call installed, since a
     * View keeps only one. All steps sit in one try, so a failure, for example with no activity
     * attached, is only logged.
     */
    private void setCollectionFav() {
        try {
            Util_collect.setCollection(getBaseActivity(), iv_collect, collectionId, 2, AnimationUtils.loadAnimation(getActivity(), R.anim.like), collectionId, new ILoadingUI() {
                @Override
                public void showLoading() {
                    showLoadingDialog();
                }

                @Override
                public void dismissLoading() {
                    dismissLoadingDialog();
                }
            });

            final ImageView iv_like = iv_collect;
            final String favour_id = collectionId;

            // Played on each successful toggle; when it ends the icon is set again from is_favour,
            // so the final image always follows the stored state.
            final Animation animation_like = AnimationUtils.loadAnimation(getActivity(), R.anim.like);
            final String collectionId = this.collectionId;
            final ILoadingUI loadingVM = new ILoadingUI() {
                @Override
                public void showLoading() {
                    showLoadingDialog();
                }

                @Override
                public void dismissLoading() {
                    dismissLoadingDialog();
                }
            };

            animation_like.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    iv_like.setImageResource(is_favour ? R.drawable.icon_like_sel : R.drawable.icon_toolbar_like);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            // When logged out no query is made and the unselected icon is shown.
            if (Interactor_user_local.isLogin()) {//设置点赞状态
                // The view's context is cast to BaseActivity, so the icon must live in a
                // BaseActivity. The response data is a JSON object whose is_favour boolean is
                // stored, and the image change is posted to the view so it runs on the UI thread.
                Interactor_user_net.isFavour(2, favour_id, new BaseCallback<String>((BaseActivity) iv_like.getContext()) {
                    @Override
                    public String parse(Resp resp) {
                        is_favour = JSON.parseObject(resp.data).getBoolean("is_favour");
                        iv_like.post(new Runnable() {
                            @Override
                            public void run() {
                                iv_like.setImageResource(is_favour ? R.drawable.icon_like_sel : R.drawable.icon_toolbar_like);
                            }
                        });
                        // Nothing downstream uses the parse result, so null is returned once the
                        // state has been stored.
                        return null;
                    }
                });

            } else {
                iv_like.setImageResource(R.drawable.icon_toolbar_like);
            }

            // Both the toolbar heart and the in-list favour button, which calls performClick, end
            // up here, so they share the same flag and requests.
            iv_like.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getDloger().pageDlog(1);
                    // A logged-out tap opens the login page and sends no request.
                    if (!Interactor_user_local.isLogin()) {
                        Controller_skipPage.toLogin();
                    } else if (!isRequesting) {
                        isRequesting = true;
                        if (loadingVM != null) {
                            loadingVM.showLoading();
                        }
                        // The event is created with only the id; isFav is set in the success
                        // callback just before posting, so listeners always see the new state.
                        final FavourEvent event = new FavourEvent(favour_id);
                        if (is_favour) {
                            // Already favoured, so this tap cancels. On success the state, icon
                            // and animation switch to unfavoured and the event tells the rest of
                            // the app.
                            Interactor_user_net.cancelFavour(2, favour_id, new LoadingCallback(getBaseActivity()) {

                                @Override
                                public void onDataParsed(Object o) {
                                    super.onDataParsed(o);
                                    is_favour = false;
                                    iv_like.setImageResource(R.drawable.icon_toolbar_like);
                                    iv_like.startAnimation(animation_like);
                                    event.isFav = is_favour;
                                    EventBus.getDefault().post(event);
                                }

                                @Override
                                public void onAfter(int id) {
                                    // Clears the in-flight flag and hides loading after the
                                    // request; without this reset isRequesting would stay true and
                                    // every later tap would be ignored.
                                    super.onAfter(id);
                                    isRequesting = false;
                                    if (loadingVM != null) {
                                        loadingVM.dismissLoading();
                                    }
                                }
                            });
                        } else {
                            // Not yet favoured, so this tap favours, mirroring the cancel branch
                            // with the selected icon and isFav true.
                            Interactor_user_net.favour(2, favour_id, new LoadingCallback(getBaseActivity()) {

                                @Override
                                public void onDataParsed(Object o) {
                                    super.onDataParsed(o);
                                    event.isFav = true;
                                    iv_like.setImageResource(R.drawable.icon_like_sel);
                                    iv_like.startAnimation(animation_like);
                                    is_favour = true;
                                    EventBus.getDefault().post(event);
                                }

                                @Override
                                public void onAfter(int id) {
                                    super.onAfter(id);
                                    isRequesting = false;
                                    if (loadingVM != null) {
                                        loadingVM.dismissLoading();
                                    }
                                }
                            });
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_collection_detail;
    }

    /**
     * The adapter is kept in a field because the FavourEvent handler and the parser write into it
     * directly.
     */
    @Override
    public BaseRecyclerAdapter onCreateAdapter() {
        adapter = new CollectionAdapter(getActivity(), collectionId, 0);
        // The in-list share and favour buttons reuse the title-bar logic: share opens the same
        // dialog tagged as in-page, and favour replays a click on the toolbar heart.
        adapter.setFavableOptView(new IFavUI() {
            @Override
            public void onShareClick() {
                getDloger().pageDlog(3);
                showShareDialog(SHARE_ACTION_IN_PAGE);
            }

            @Override
            public void onFavClick() {
                getDloger().pageDlog(2);
                iv_collect.performClick();
            }
        });
        return adapter;
    }

    @Override
    protected PullRvDataLoader onCreateDataLoader() {
        // Every page uses the same URL. The base page parameter "p" is removed and the collection
        // id is added, because one request returns the whole page.
        return new PullRvDataLoader() {
            @Override
            protected String getUri(int page) {
                return RequestUrl_collection.URL_getCollection;
            }

            @Override
            protected Map<String, String> getRequestParams(int page) {
                Map<String, String> params = super.getRequestParams(page);
                params.remove("p");
                params.put("id", collectionId);
                return params;
            }
        };
    }

    @Override
    protected PullRvReqCallback getReqCallback() {
        // Builds the flat row list in display order: the collection, item rows, SHARE_LIKE and
        // DIVIDER markers, replies, the reply footers, and then related collections. Each section
        // has its own try, so a missing or malformed section, such as a null array throwing on
        // toString, is skipped while the rest still appear.
        return new PullRvReqCallback() {
            @Override
            public Object parse(Resp resp) {
                List datas = new ArrayList();
                JSONObject jsonData = JSONObject.parseObject(resp.data);
                JSONObject jsonCollection = null;
                try {
                    jsonCollection = jsonData.getJSONObject("collection_info");
                    JSONObject jsonCircle = jsonData.getJSONObject("circle_info");
                    // baseInfo is assigned before its fields are parsed, so a missing
                    // collection_info can leave it set with a null collection; showShareDialog and
                    // updateCollectionView check for that.
                    baseInfo = new Collection();
                    baseInfo.collection = JSONObject.parseObject(jsonCollection.toString(), Collection_info.class);
                    baseInfo.circle = JSONObject.parseObject(jsonCircle.toString(), Circle.class);
                    datas.add(baseInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {//单品 多个,如果有,添加头部要解析
                    JSONArray jsonItemInfos = jsonData.getJSONArray("item_info");
                    List<GoodsProperty> itemInfos = JSONArray.parseArray(jsonItemInfos.toString(), GoodsProperty.class);
                    datas.addAll(itemInfos);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //评论标题
                datas.add(CollectionAdapter.ViewType.SHARE_LIKE);
                //暂无评论内容
                datas.add(CollectionAdapter.ViewType.DIVIDER);

                // The SEND_REPLY row sits inside this try, so when reply_info is missing or fails
                // to parse, the send-reply row is dropped together with the replies.
                try {//评论 多个,如果有
                    JSONArray jsonReplies = jsonData.getJSONArray("reply_info");
                    List<ReplyInfo> replies = JSONArray.parseArray(jsonReplies.toString(), ReplyInfo.class);
                    datas.addAll(replies);
                    // With five replies or more a show-more row follows; four replies give no such
                    // row.
                    if (replies.size() >= 5) {//查看更多评论
                        datas.add(CollectionAdapter.ViewType.SHOW_MORE_REPLY);//如果评论达到五条，底部加入查看更多
                    }
                    //新添加回帖
                    datas.add(CollectionAdapter.ViewType.SEND_REPLY);
                } catch (Exception e) {
                    e.printStackTrace();
                }


                // The favouring users are not rows in the list; they go straight to the adapter.
                try {//合集省略图
                    List<UserInfo> favour_user = JSONArray.parseArray(jsonData.getJSONArray("favour_user").toJSONString(), UserInfo.class);
                    adapter.setFavourUserList(favour_user);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The related-collections header is added only when the list is non-empty.
                try {//关联合集 多个
                    JSONArray jsonCollections = jsonData.getJSONArray("relate_collection");
                    List<Collection_info> collections = JSONArray.parseArray(jsonCollections.toString(), Collection_info.class);
                    if (!Util_array.isEmpty(collections)) {
                        datas.add(CollectionAdapter.ViewType.TOP_RELATE_COLLECTION);
                        datas.addAll(collections);
                        // Related collections fill one column each, two per row; with an odd
                        // count, e.g. 3, a -1 entry is appended to make 4 so the last row has its
                        // second cell.
                        if (collections.size() % 2 != 0) {
                            datas.add(-1);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                return datas;
            }

            @Override
            public void onDataParsed(List data) {
                super.onDataParsed(data);
                // Marks the server as exhausted, since the single response holds the whole page.
                setHasMoreOnServer(false);
            }
        };
    }

    @Override
    public RecyclerView.LayoutManager onCreateLayoutManager() {
        // Two columns, and getSpanSize decides how many a position takes.
        GridLayoutManager lm = new GridLayoutManager(getActivity(), 2);
        lm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int spanSize = 1;
                // The adapter is read from the header/footer view on each call and may be null
                // before one is attached; then every position takes one column.
                CollectionAdapter adapter = (CollectionAdapter) getHeaderFooterRecyclerView().getAdapterEx();
                if (adapter != null) {
                    switch (adapter.getItemViewType(position)) {
                        case CollectionAdapter.ViewType.HEAD:
                        case CollectionAdapter.ViewType.REPLY:
                        case CollectionAdapter.ViewType.SHOW_MORE_REPLY:
                        case CollectionAdapter.ViewType.SEND_REPLY:
                        case CollectionAdapter.ViewType.TOP_RELATE_COLLECTION:
                        // The listed types fill the full width; any other type takes one column
                        // and shares its row.
                        case CollectionAdapter.ViewType.DIVIDER:
                        case CollectionAdapter.ViewType.SHARE_LIKE:
                            spanSize = 2;
                            break;
                    }
                }
                return spanSize;
            }
        });
        return lm;
    }


    /**
     * Share-source tags passed into the share dialog and read back from ShareEvent.action to
     * choose the log event.
     */
    public static final String SHARE_ACTION_IN_PAGE = "shareFromContent";
    public static final String SHARE_ACTION_TITLE_BAR = "shareFromTitleBar";

    /**
     * Only share clicks are logged, with one event per platform and source; other event types and
     * other platforms are ignored.
     */
    @Subscribe
    public void onEventMainThread(ShareEvent event) {
        if (event == null) {
            return;
        }
        boolean isFromTitle = SHARE_ACTION_TITLE_BAR.equals(event.action);
        if (event.type == ShareEvent.TYPE_SHARE_CLICK) {
            switch (event.sharePlatform) {
                case Util_share.SharePlatform.WX:
                    SeeDLog.getInstance().customFlow(isFromTitle ? EventDLog.CustomEvent_Id.CustomEvent_Collection_BI_ShareFriend : EventDLog.CustomEvent_Id.CustomEvent_Collection_BI_BottonShareF);
                    break;
                case Util_share.SharePlatform.WX_CIRCLE:
                    SeeDLog.getInstance().customFlow(isFromTitle ? EventDLog.CustomEvent_Id.CustomEvent_Collection_BI_ShareCircle : EventDLog.CustomEvent_Id.CustomEvent_Collection_BI_BottonShareC);
                    break;
                case Util_share.SharePlatform.SINA_WEIBO:
                    SeeDLog.getInstance().customFlow(isFromTitle ? EventDLog.CustomEvent_Id.CustomEvent_Collection_BI_ShareMicroblog : EventDLog.CustomEvent_Id.CustomEvent_Collection_BI_BottonShareM);
                    break;
            }
        }
    }

    /**
     * Does nothing until baseInfo and its collection exist, and then returns the previously shown
     * dialog, which may be null. Otherwise it builds the share dialog from the collection's name,
     * url and image with the shared text. Tapping cancel, tapping the dialog view or pressing back
     * closes the dialog and logs page event 108.
     */
    protected Dialog showShareDialog(String shareAction) {
        if (baseInfo != null) {
            Collection_info collection = baseInfo.collection;
            if (collection != null) {
                niftyDialog = (NiftyDialog) Util_dialog.showShareDialog(getActivity(),shareAction, collection.name, MyApplication.mInstance.getResources().getString(R.string.share_content), collection.url, collection.imgurl);
                lastShowShareDlgAction = shareAction;
                View dlgView = niftyDialog.getDialogView();
                dlgView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getDloger().pageDlog(108);
                        niftyDialog.cancel();
                    }
                });
                dlgView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getDloger().pageDlog(108);
                        niftyDialog.dismiss();
                    }
                });
                UserInfo author = collection.author;
                if (author != null) {
                    ViewGroup container_dlg = (ViewGroup) niftyDialog.findViewById(R.id.container_dlg);
                    View cancel = container_dlg.findViewById(R.id.cancel);
                    // The author card is inflated only once and then reused for later dialogs.
                    if (collectionView == null) {
                        collectionView = Util_view.inflate(getActivity(), R.layout.layout_collection_share, container_dlg);
                    }
                    // Android refuses to add a view that already has a parent, so the card is
                    // detached from any earlier container before being added again.
                    if (collectionView.getParent() != null) {
                        ((ViewGroup) collectionView.getParent()).removeView(collectionView);
                    }
                    updateCollectionView();
                    // Inserting at the cancel button's index places the author card directly above
                    // that button.
                    container_dlg.addView(collectionView, container_dlg.indexOfChild(cancel));
                }
                niftyDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        boolean handled = false;
                        // Only the back key is consumed; other keys fall through to the dialog's
                        // default handling.
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            niftyDialog.cancel();
                            getDloger().pageDlog(108);
                            handled = true;
                        }
                        return handled;
                    }
                });
                niftyDialog.show();
            }
        }
        return niftyDialog;
    }

    /**
     * Fills the author card from baseInfo, or hides it when no author is loaded. It is called when
     * the dialog opens and again whenever a FavourEvent matches the author.
     */
    private void updateCollectionView() {
        if (collectionView != null) {
            if (baseInfo != null && baseInfo.collection != null && baseInfo.collection.author != null) {
                final UserInfo author = baseInfo.collection.author;
                collectionView.setVisibility(View.VISIBLE);
                collectionView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Controller_skipPage.toUserInfo(v.getContext(), author.getU_id());
                    }
                });
                TextView tv_name = (TextView) collectionView.findViewById(R.id.tv_name);
                tv_name.setText(author.getU_username());
                TextView tv_desc = (TextView) collectionView.findViewById(R.id.tv_desc);
                tv_desc.setText(author.u_sign);
                SimpleDraweeView img = (SimpleDraweeView) collectionView.findViewById(R.id.img);
                Util_fresco.setDraweeImage(img, author.getU_headimg());
                final ViewSwitcher vs_attent = (ViewSwitcher) collectionView.findViewById(R.id.vs_attent);
                // Child 1 shows the followed state and child 0 the follow button.
                vs_attent.setDisplayedChild(author.isFollowed() ? 1 : 0);
                vs_attent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!Interactor_user_local.isLogin()) {
                            Controller_skipPage.toLogin();
                        } else {
                            if (author != null) {
                                final int opt;
                                // opt is 1 to follow and 0 to unfollow. After success the new
                                // value is stored as u_is_follow, and a FavourEvent with the
                                // author's user id is posted with isFav true only when opt is 1.
                                opt = author.isFollowed() ? 0 : 1;
                                Interactor_user_net.switchAttentUser(author.getU_id(), opt, new LoadingCallback(getBaseActivity()) {
                                    @Override
                                    public void onDataParsed(Object o) {
                                        super.onDataParsed(o);
                                        author.u_is_follow = opt;
                                        final FavourEvent event = new FavourEvent(author.getU_id(), 1 == opt);
                                        EventBus.getDefault().post(event);
                                    }
                                });
                            }
                        }
                    }
                });

            } else {
                collectionView.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void onServerPageLoaded(int serverPage) {
        super.onServerPageLoaded(serverPage);
        // Repeats the exhausted flag after each server page so no further page is ever requested.
        setHasMoreOnServer(false);
    }
    @Override
    protected int getShoppingCartEventId() {
        return 1105;
    }
}
