/*
 * Loads one outfit collection and shows it as a pull-to-refresh two-column grid. parseResponse
 * flattens the JSON into a mixed list of beans and Integer view-type markers that
 * CollectionAdapter renders. The span lookup makes the header, reply and marker rows full width,
 * while goods and related collections take one column each. baseInfo holds the header from the
 * latest response; refresh clears it, and the share dialog and circle panel read it. Favour events
 * update the matching row and rebind the title-bar favourite icon.
 */
package com.galrafen.beauty.controller.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.obdero.adapter.BaseRecyclerAdapter;
import com.obdero.dialog.NiftyDialog;
import com.obdero.util.Util_str;
import com.galrafen.beauty.R;
import com.galrafen.beauty.controller.adapter.CollectionAdapter;
import com.galrafen.beauty.model.bean.Circle;
import com.galrafen.beauty.model.bean.Collection;
import com.galrafen.beauty.model.bean.Collection_info;
import com.galrafen.beauty.model.bean.GoodsProperty;
import com.galrafen.beauty.model.bean.ReplyInfo;
import com.galrafen.beauty.model.viewmodel.FavableOptView;
import com.galrafen.beauty.myclass.PullRefreshRecyclerViewFragment;
import com.galrafen.beauty.myevent.CollectionReplyEvent;
import com.galrafen.beauty.myevent.FavourEvent;
import com.galrafen.beauty.myevent.RefreshUserInfoEvent;
import com.galrafen.beauty.request.RequestUrl_collection;
import com.galrafen.beauty.util.Util_array;
import com.galrafen.beauty.util.Util_collect;
import com.galrafen.beauty.util.Util_skipPage;
import com.galrafen.beauty.util.Util_user;
import com.galrafen.beauty.util.Util_view;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

public class CollectionFragment extends PullRefreshRecyclerViewFragment {

    /**
     * Argument key that CompilationsListActivity-style hosts such as
     * CollectionDetailNativeActivity fill in; it is read in initData.
     */
    public static final String EXTRA_COLLECTION_ID = "collection_id";

    CollectionAdapter adapter;

    ImageView iv_collect;

    /**
     * Sent as the "id" request parameter and used to bind the favourite icon and the adapter.
     */
    private String collectionId;

    // 搭配分享弹窗
    NiftyDialog niftyDialog;
    /**
     * Collection header and circle from the last parsed response; between a refresh and the next
     * parse it is null, and showShareDialog then does nothing.
     */
    Collection baseInfo;

    private int from;
    /**
     * Circle panel for the share dialog, inflated once and reused by later dialogs.
     */
    View collectionView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        registerEventBus();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        unregisterEventBus();
        super.onDestroy();
    }

    public void onEventMainThread(CollectionReplyEvent event) {
    }

    /**
     * Finds the first Collection row whose collection.id matches the event. It takes that row's
     * favour_count, adds 1 when favoured or subtracts 1 otherwise (for example "10" becomes "9" on
     * unfavour), and writes the count and flag to getCollection_info(). A failing row is printed
     * and the search continues. The icon is rebound and the list redrawn even when nothing
     * matched.
     */
    public void onEventMainThread(FavourEvent event) {
        if (event != null && adapter != null) {
            List dataList = adapter.getDataList();
            if (dataList != null) {
                int size = dataList.size();
                for (int i = 0; i < size; i++) {
                    Object data = dataList.get(i);
                    if (data instanceof Collection) {
                        Collection collection = (Collection) data;
                        try {
                            if (collection.collection.id.equals(event.favorable.getFavId())) {
                                // 更新赞状态
                                Collection_info collection_info = collection.getCollection_info();
                                int favCount = Util_str.parseInt(collection.collection.favour_count);
                                collection_info.favour_count = (favCount + (event.isFav ? 1 : -1)) + "";
                                collection_info.is_favour = event.isFav;
                                adapter.setCollection_info(collection_info);
                                break;
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }
            }
            setCollectionFav();
            adapter.notifyDataSetChanged();
        }
    }

    public void onEventMainThread(RefreshUserInfoEvent event){
        // Reloads the whole collection whenever user info is refreshed.
        refresh();
    }

    @Override protected void findViewsById( View parentView, Bundle savedInstanceState ) {
        super.findViewsById(parentView, savedInstanceState);
        iv_collect = (ImageView) parentView.findViewById(R.id.iv_collect);
    }

    @Override protected void initData( Bundle savedInstanceState ) {
        super.initData(savedInstanceState);

        // Requires arguments to be set by the host; a missing key gives a null id.
        collectionId = getArguments().getString(EXTRA_COLLECTION_ID);
    }

    @Override protected void setViews( View parentView, Bundle savedInstanceState ) {
        super.setViews(parentView, savedInstanceState);
        setPullSwitch(true, false);

        // Opens the share dialog; the adapter's share row reaches the same handler through
        // performClick.
        tvTitleRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareDialog();
            }
        });
        setUniformBgColor(Color.WHITE);
    }

    @Override protected String getRequestUrl() {
        return RequestUrl_collection.URL_getCollection;
    }

    @Override protected RequestParams setRequestParams() {
        RequestParams p = super.setRequestParams();
        p.addQueryStringParameter("id", collectionId);
        return p;
    }

    @Override protected int getShoppingCartEventId() {
        return 1105;
    }

    @Override
    public void refresh() {
        // Clears the old header first, so a share tap during the reload does nothing instead of
        // sharing stale data.
        baseInfo = null;
        setCollectionFav();
        super.refresh();
    }

    private void setCollectionFav() {
        try {
            Util_collect.setCollection(iv_collect, collectionId, "2",
                    AnimationUtils.loadAnimation(getActivity(), R.anim.like), collectionId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each section is parsed in its own try block, so a missing or malformed section is skipped
     * and the rest is still listed; only an unparseable top-level response throws. For example, 3
     * goods, 6 replies and 3 related collections give [header, 3 goods, SHARE_LIKE, DIVIDER, 6
     * replies, SHOW_MORE_REPLY, SEND_REPLY, TOP_RELATE_COLLECTION, 3 related, -1].
     */
    @Override protected List parseResponse( String response ) {
        // Step1. 填充Collection
        List datas = new ArrayList();
        JSONObject jsonData = JSONObject.parseObject(response);

        // 基本情报
        try {
            JSONObject jsonCollection = jsonData.getJSONObject("collection_info");
            JSONObject jsonCircle = jsonData.getJSONObject("circle_info");
            // baseInfo is replaced before parsing, so if collection_info is absent it stays a
            // Collection with a null collection and is not listed, which leaves sharing disabled.
            baseInfo = new Collection();
            baseInfo.collection = JSONObject.parseObject(jsonCollection.toString(), Collection_info.class);
            baseInfo.circle = JSONObject.parseObject(jsonCircle.toString(), Circle.class);
            datas.add(baseInfo);
        } catch ( Exception e ) {
            e.printStackTrace();
        }

        // 商品搭配信息
        try {
            JSONArray jsonItemInfos = jsonData.getJSONArray("item_info");
            List<GoodsProperty> itemInfos = JSONArray.parseArray(jsonItemInfos.toString(), GoodsProperty.class);
            datas.addAll(itemInfos);
        } catch ( Exception e ) {
            e.printStackTrace();
        }

        // 列表类型标记
        datas.add(Integer.valueOf(CollectionAdapter.ViewType.SHARE_LIKE));
        datas.add(Integer.valueOf(CollectionAdapter.ViewType.DIVIDER));
        // 评论信息
        try {
            JSONArray jsonReplies = jsonData.getJSONArray("reply_info");
            List<ReplyInfo> replies = JSONArray.parseArray(jsonReplies.toString(), ReplyInfo.class);
            datas.addAll(replies);
            // The "show more" row appears only at 5 or more replies; if reply_info is missing, the
            // exception also skips the send-reply row.
            if (replies.size() >= 5) {
                datas.add(Integer.valueOf(CollectionAdapter.ViewType.SHOW_MORE_REPLY));
            }
            datas.add(Integer.valueOf(CollectionAdapter.ViewType.SEND_REPLY));
        } catch ( Exception e ) {
            e.printStackTrace();
        }

        // 相关搭配
        try {
            JSONArray jsonCollections = jsonData.getJSONArray("relate_collection");
            List<Collection_info> collections = JSONArray.parseArray(jsonCollections.toString(), Collection_info.class);
            if (!Util_array.isEmpty(collections)) {
                datas.add(Integer.valueOf(CollectionAdapter.ViewType.TOP_RELATE_COLLECTION));
                datas.addAll(collections);
                // An odd count gets a -1 filler, which falls to the default span of 1 and
                // completes the last row; with 3 related collections, the filler takes the second
                // column of the second row.
                if (collections.size() % 2 != 0) {
                    datas.add(Integer.valueOf(-1));
                }
            }
        } catch ( Exception e ) {
            e.printStackTrace();
        }
        return datas;
    }

    @Override protected int getLayoutId() {
        return R.layout.layout_collection_detail;
    }

    @Override public BaseRecyclerAdapter onCreateAdapter() {
        // The two callbacks route the adapter's share and favourite rows to the title-bar views,
        // so both entry points share one handler.
        adapter = new CollectionAdapter(getActivity(), collectionId, from);
        adapter.setFavableOptView(new FavableOptView() {
            @Override
            public void onShareClick() {
                tvTitleRight.performClick();
            }

            @Override
            public void onFavClick() {
                iv_collect.performClick();
            }
        });
        return adapter;
    }

    @Override public RecyclerView.LayoutManager onCreateLayoutManager() {
        // Two columns: the listed view types span both, and every other type, including goods,
        // related collections and the -1 filler, takes one.
        GridLayoutManager lm = new GridLayoutManager(getActivity(), 2);
        lm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize( int position ) {
                int spanSize = 1;
                CollectionAdapter adapter = (CollectionAdapter) getHeaderFooterRecyclerView().getAdapterEx();
                if (adapter != null) {
                    switch (adapter.getItemViewType(position)) {
                        case CollectionAdapter.ViewType.HEAD:
                            spanSize = 2;
                            break;
                        case CollectionAdapter.ViewType.REPLY:
                            spanSize = 2;
                            break;
                        case CollectionAdapter.ViewType.SHOW_MORE_REPLY:
                            spanSize = 2;
                            break;
                        case CollectionAdapter.ViewType.SEND_REPLY:
                            spanSize = 2;
                            break;
                        case CollectionAdapter.ViewType.TOP_RELATE_COLLECTION:
                            spanSize = 2;
                            break;
                        case CollectionAdapter.ViewType.DIVIDER:
                            spanSize = 2;
                            break;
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
     * Does nothing when there is no parsed collection and then returns the previous dialog field,
     * which may be null. Otherwise it builds a share dialog from the collection's name, url and
     * image, adds the circle panel when a circle exists, and shows the dialog.
     */
    protected Dialog showShareDialog() {
        Collection_info collection = baseInfo == null ? null : baseInfo.collection;
        if (collection != null) {
            niftyDialog = (NiftyDialog) Util_view.showShareDialog(getActivity(), collection.name,
                    "一张图片找到全球同款", collection.url, collection.imgurl);
            // Non-cancelable blocks outside touches, and the key listener below restores closing
            // with the back key.
            niftyDialog.setCancelable(false);
            if (baseInfo.circle != null) {
                ViewGroup container_dlg = (ViewGroup) niftyDialog.findViewById(R.id.container_dlg);
                View cancel = container_dlg.findViewById(R.id.cancel);
                if (collectionView == null) {
                    collectionView = Util_view.inflate(getActivity(), R.layout.layout_collection_share, container_dlg);
                }
                // A view can have only one parent, so the reused panel is detached from the
                // previous dialog before being added to this one.
                if (collectionView.getParent() != null) {
                    ((ViewGroup) collectionView.getParent()).removeView(collectionView);
                }
                updateCollectionView();
                // Inserted just before the cancel button.
                container_dlg.addView(collectionView, container_dlg.indexOfChild(cancel));
            }
            niftyDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey( DialogInterface dialog, int keyCode, KeyEvent event ) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        niftyDialog.cancel();
                        return true;
                    }
                    return false;
                }
            });
            niftyDialog.show();
        }
        return niftyDialog;
    }

    /**
     * Same panel logic as the web detail page but reads baseInfo.circle, so after a refresh clears
     * baseInfo the next call hides the panel. Follow-switch child 1 means followed, and the
     * listeners are rebound on each call.
     */
    private void updateCollectionView() {
        if (collectionView != null) {
            if (baseInfo == null || baseInfo.circle == null) {
                collectionView.setVisibility(View.GONE);
            } else {
                collectionView.setVisibility(View.VISIBLE);
                final Circle circle = baseInfo.circle;
                TextView tv_name = (TextView) collectionView.findViewById(R.id.tv_name);
                tv_name.setText(circle.getCir_name());
                TextView tv_desc = (TextView) collectionView.findViewById(R.id.tv_desc);
                tv_desc.setText(circle.getCir_description());
                SimpleDraweeView img = (SimpleDraweeView) collectionView.findViewById(R.id.img);
                Util_view.setDraweeImage(img, circle.getCir_logo());
                final ViewSwitcher vs_attent = (ViewSwitcher) collectionView.findViewById(R.id.vs_attent);
                vs_attent.setDisplayedChild(circle.getIsfollow() ? 1 : 0);
                vs_attent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (Util_user.getUserInfo() == null) {
                            Util_skipPage.toLogin();
                        } else {
                            if (circle == null) {
                                return;
                            }
                            Util_view.attentionCircle((Activity) v.getContext(), circle, new Runnable() {
                                @Override
                                public void run() {
                                    // Redraws the panel after the follow request responds.
                                    updateCollectionView();
                                }
                            });
                        }
                    }
                });
                collectionView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Util_skipPage.toDetailCircle(getActivity(), circle.getCir_id(), "0", 0, 0, "", "", "");
                    }
                });
            }
        }
    }

}
