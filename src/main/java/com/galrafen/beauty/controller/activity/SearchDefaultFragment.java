/*
 * Shows one of two lists in the same screen: a default page of topic, collection and circle
 * sections fetched from the server, or keyword suggestions filtered from the server's keyword list
 * by the current keyword. setViews builds both RecyclerViews and starts the request, then applies
 * whichever state was last asked for. showDefaultResult and showSearchResult record the state as
 * well as toggling visibility, so a call made before the views exist still takes effect once
 * setViews runs. The keyword comes from the arguments or from setKeyword. A tapped suggestion is
 * logged and then handed to the registered OnKeywordSelectListener.
 */
package com.galrafen.beauty.controller.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obdero.customeview.recyclerView.DividerItemDecoration;
import com.obdero.model.OnItemClickLitener;
import com.obdero.util.Util_device;
import com.galrafen.beauty.R;
import com.galrafen.beauty.controller.adapter.KeywordAdapter;
import com.galrafen.beauty.controller.adapter.MultiType_searchAdapter;
import com.galrafen.beauty.model.bean.Circle;
import com.galrafen.beauty.model.bean.Collection_info;
import com.galrafen.beauty.model.bean.Keyword;
import com.galrafen.beauty.model.bean.MultiType_search;
import com.galrafen.beauty.model.bean.TopicInfo;
import com.galrafen.beauty.myclass.BaseFragment;
import com.galrafen.beauty.myclass.MyRequestCallBack;
import com.galrafen.beauty.request.RequestUrl_search;
import com.galrafen.beauty.sdk.EventDLog;
import com.galrafen.beauty.sdk.SeeDLog;
import com.galrafen.beauty.util.MyApplication;
import com.galrafen.beauty.util.Util_array;

import java.util.ArrayList;
import java.util.List;

public class SearchDefaultFragment extends BaseFragment {

    public static final int STATE_DEFAULT_RESULT = 1;
    public static final int STATE_ASSOCIATE = 2;
    /**
     * Remembers which of the two lists should be visible, so setViews can reapply it after the
     * views are created.
     */
    private int currentState = STATE_DEFAULT_RESULT;
    public static final String EXTRA_KEYWORD = "keyword";
    private String keyword;
    private MultiType_searchAdapter mAdapter;
    private KeywordAdapter keywordAdapter;
    private OnKeywordSelectListener onKeywordSelectListener;
    private List<MultiType_search> defaultList = new ArrayList<>();
    /**
     * Replaced as a whole by the default-list response; until that response arrives,
     * showSearchResult filters an empty list.
     */
    private List<Keyword> keywordList = new ArrayList<>();
    /**
     * Reused buffer of matching suggestions; it is cleared and refilled on every showSearchResult
     * and handed to keywordAdapter.
     */
    private List<Keyword> keywordList_associate = new ArrayList<Keyword>();
    protected RecyclerView recyclerview;
    protected RecyclerView recyclerview_keyword;
    public void showDefaultResult(){
        currentState = STATE_DEFAULT_RESULT;
        if(recyclerview!=null){
            recyclerview.setVisibility(View.VISIBLE);
        }
        if(recyclerview_keyword!=null){
            recyclerview_keyword.setVisibility(View.GONE);
        }
    }
    /**
     * The suggestion filter runs only when the keyword view exists, and it needs keyword and
     * keywordAdapter to be set first. Matching is case-insensitive containment: keyword "ab" keeps
     * key "Cab", because "CAB" contains "AB".
     */
    public void showSearchResult(){
        currentState = STATE_ASSOCIATE;
        if(recyclerview!=null){
            recyclerview.setVisibility(View.GONE);
        }
        if(recyclerview_keyword!=null){
            recyclerview_keyword.setVisibility(View.VISIBLE);
            keywordList_associate.clear();
            for(int i=0;i<keywordList.size();i++){
                Keyword k = keywordList.get(i);
                String key = new String(k.key.toUpperCase());
                if(key.contains(keyword.toUpperCase())){
                    keywordList_associate.add(k);
                }
            }
            keywordAdapter.setDataList(keywordList_associate);
        }
    }
    /**
     * Only stores the value; the suggestions are not refiltered until showSearchResult is called
     * again.
     */
    public void setKeyword(String keyword){
        this.keyword = keyword;
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected void findViewsById(View parentView, Bundle savedInstanceState) {
        recyclerview = (RecyclerView)parentView.findViewById(R.id.recyclerview);
        recyclerview_keyword = (RecyclerView)parentView.findViewById(R.id.recyclerview_keyword);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Arguments are optional; without them the keyword stays as set by setKeyword or null.
        Bundle args = getArguments();
        if(args != null){
            keyword = args.getString(EXTRA_KEYWORD);
        }
    }

    @Override
    protected void setViews(View parentView, Bundle savedInstanceState) {
        // setKeywordViews must run first, because showSearchResult below uses keywordAdapter.
        setKeywordViews();
        setDefaultListViews();
        switch (currentState){
            case STATE_DEFAULT_RESULT:
                showDefaultResult();
                break;
            case STATE_ASSOCIATE:
                showSearchResult();
                break;
        }
    }

    private void setDefaultListViews() {
        mAdapter = new MultiType_searchAdapter(getActivity());
        // parseData runs when the response arrives, after setViews has returned. Each section sits
        // in its own try, so a missing or malformed array skips only that section. The order of
        // the adds (topic, collection, circle) is the display order.
        RequestUrl_search.getSearchDefaultList(new MyRequestCallBack<String>(getBaseActivity()){
            @Override
            public void parseData(String data) throws Exception {
                JSONObject retObj = null;
                try{
                    // If parsing fails, retObj stays null; every following block then throws on
                    // getJSONArray and is caught, and the adapter still receives whatever
                    // defaultList holds.
                    retObj = JSONObject.parseObject(data);
                }catch (Exception e){
                    e.printStackTrace();
                }
                try{
                    List<TopicInfo> topicInfos = JSON.parseArray(retObj.getJSONArray("topic").toJSONString() , TopicInfo.class);
                    // The section's count is the number of parsed items from Util_array.size; the
                    // first constructor argument differs per section.
                    MultiType_search multiType_topic = new MultiType_search(2,"热门专题","", Util_array.size(topicInfos),"");
                    multiType_topic.topic = topicInfos;
                    defaultList.add(multiType_topic);
                }catch (Exception e){
                    e.printStackTrace();
                }

                try{
                    List<Collection_info> collection_infos = JSON.parseArray(retObj.getJSONArray("collection").toJSONString() , Collection_info.class);
                    MultiType_search multiType_collection = new MultiType_search(1,"热门合集","",Util_array.size(collection_infos),"");
                    multiType_collection.collection = collection_infos;
                    defaultList.add(multiType_collection);
                }catch (Exception e){
                    e.printStackTrace();
                }
                try{
                    List<Circle> circles = JSON.parseArray(retObj.getJSONArray("circle").toJSONString() , Circle.class);
                    MultiType_search multiType_circle = new MultiType_search(3,"热门圈子","",Util_array.size(circles),"");
                    multiType_circle.circle = circles;
                    defaultList.add(multiType_circle);
                }catch (Exception e){
                    e.printStackTrace();
                }
                try{
                    // Replaces the suggestion source. Suggestions already on screen are not
                    // refiltered until showSearchResult is called again.
                    keywordList = JSON.parseArray(retObj.getJSONArray("keyword").toJSONString(),Keyword.class);
                }catch (Exception e){
                    e.printStackTrace();
                }

                // defaultList is only appended to, never cleared in this class, so it accumulates
                // the sections from every response handled here.
                mAdapter.setDataList(defaultList);
            }
        });

        // The list may change size as sections arrive, so fixed size is off.
        recyclerview.setNestedScrollingEnabled(true);
        recyclerview.setHasFixedSize(false);
        recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        //分割线
        recyclerview.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL, Util_device.dp2px(getActivity(),10), MyApplication.mInstance.getResources().getColor(R.color.gray2)));
        // The adapter is attached right away and filled later by the callback above.
        recyclerview.setAdapter(mAdapter);
    }

    private void setKeywordViews() {
        // Row taps are handled by the listener below, not by onClick.
        keywordAdapter = new KeywordAdapter(getActivity());
        recyclerview_keyword.setHasFixedSize(true);
        recyclerview_keyword.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerview_keyword.setAdapter(keywordAdapter);
        keywordAdapter.setOnItemClickLitener(new OnItemClickLitener(){
            @Override
            public void onItemClick(View view, int position) {
                // Reads the adapter's current data, which is the filtered list, so position
                // indexes the suggestion as shown.
                List<Keyword> datas = keywordAdapter.getDataList();
                if(!Util_array.isEmpty(datas)){//回调
                    Keyword keyword = datas.get(position);
                    // The click is logged with the keyword's key before the listener is told.
                    SeeDLog.getInstance().searchFlow(EventDLog.Event_Id_Search.Event_Id_Search_Key_Click,1,true,0,keyword.key,"");
                    if(onKeywordSelectListener!=null){
                        // Exceptions from the listener are caught and printed so they do not leave
                        // the click handler.
                        try{
                            onKeywordSelectListener.onKeywordSelect(keyword, position);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * May be null; taps are then only logged.
     */
    public void setOnKeywordSelectListener(OnKeywordSelectListener onKeywordSelectListener) {
        this.onKeywordSelectListener = onKeywordSelectListener;
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Receives the chosen Keyword and its position in the filtered list.
     */
    public interface OnKeywordSelectListener{
        void onKeywordSelect(Keyword keyword, int position);
    }
}
