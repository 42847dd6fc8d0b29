/*
 * Runs the search screen before results are shown. It has a recommendation panel, with
 * server-supplied recommended keywords and a locally stored history, and a keyword list filtered
 * by what the user typed. currentState picks which of the two is visible, and showDefaultResult
 * and showSearchResult switch between them. Taps on a recommended keyword, a history entry or a
 * filtered keyword go to the OnKeywordSelectListener and record the widget in lastClickWidget. The
 * next SearchEvent then reports that widget with the result count and clears it. History is stored
 * as a newline-joined string in shared preferences; it is loaded when the views are set up and
 * saved on stop or when cleared.
 */
package com.galrafen.beauty.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obdero.model.OnItemClickLitener;
import com.obdero.util.Util_str;
import com.galrafen.beauty.R;
import com.galrafen.beauty.baseclass.BaseFragment;
import com.galrafen.beauty.callback.network.BaseCallback;
import com.galrafen.beauty.component.datareport.EventDLog;
import com.galrafen.beauty.component.datareport.SeeDLog;
import com.galrafen.beauty.controller.DataReportManager;
import com.galrafen.beauty.controller.UIDloger;
import com.galrafen.beauty.event.SearchEvent;
import com.galrafen.beauty.loader.network.RequestUrl_search;
import com.galrafen.beauty.loader.resp.Resp;
import com.galrafen.beauty.model.bean.Keyword;
import com.galrafen.beauty.model.bean.datareport.SearchData;
import com.galrafen.beauty.ui.adapter.KeywordAdapter;
import com.galrafen.beauty.util.Util_array;
import com.galrafen.beauty.util.Util_sp;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class SearchDefaultFragment extends BaseFragment {

    public static final String EXTRA_KEYWORD = "keyword";
    public static final String TAG = "SearchDefaultFragment";

    public static final int STATE_DEFAULT_RESULT = 1;
    public static final int STATE_ASSOCIATE = 2;

    protected RecyclerView recyclerview_keyword;
    /**
     * Full keyword list from the server and the source for filtering in showSearchResult; it stays
     * empty until the default-list response arrives.
     */
    private List<Keyword> keywordList = new ArrayList<Keyword>();
    /**
     * Filtered subset shown in recyclerview_keyword, rebuilt on each showSearchResult call.
     */
    private List<Keyword> keywordList_associate = new ArrayList<Keyword>();
    private KeywordAdapter keywordAdapter;
    private View v_search_recommend;

    /**
     * Kept across view recreation so setViews restores the same mode.
     */
    private int currentState = STATE_DEFAULT_RESULT;//默认显示热门搜索页面
    private List<Keyword> list_recommend;//高级搜索词
    private List<String> list_history = new ArrayList<String>();//历史搜索词
    private String keyword;
    private DataReportManager dataReportManager = DataReportManager.getInstance();
    private OnKeywordSelectListener onKeywordSelectListener;

    /**
     * 0 means no report is pending; onEventMainThread reports the set value once and resets it.
     */
    private int lastClickWidget;// 1:推荐词 2:历史搜索 3:联想词

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onDestroy");
    }

    @Override
    public boolean isRegisterEventBus() {
        return true;
    }

    @Subscribe
    public void onEventMainThread(SearchEvent event) {
        // Only searches started from one of this fragment's widgets are reported, and only once.
        // After the reset, later SearchEvents are ignored until another tap.
        if (event != null && lastClickWidget > 0) {
            searchKeywordDlog(lastClickWidget, event.searchType, event.keyword, event.count);
            lastClickWidget = 0;
        }
    }

    public void showDefaultResult() {
        currentState = STATE_DEFAULT_RESULT;
        // Views are null before findViewsById, so at that point only the state is recorded, and
        // setViews applies it later.
        if (v_search_recommend != null) {
            v_search_recommend.setVisibility(View.VISIBLE);
        }
        if (recyclerview_keyword != null) {
            recyclerview_keyword.setVisibility(View.GONE);
        }
    }

    public void showSearchResult() {
        currentState = STATE_ASSOCIATE;
        if (v_search_recommend != null) {
            v_search_recommend.setVisibility(View.GONE);
        }
        if (recyclerview_keyword != null) {
            recyclerview_keyword.setVisibility(View.VISIBLE);
            // Case-insensitive substring match: typing "ab" keeps keys such as "Abc" and "xAB".
            // keyword must be non-null here, and keywordAdapter must already exist; setViews
            // ensures that by calling setKeywordViews first.
            keywordList_associate.clear();
            for (int i = 0; i < keywordList.size(); i++) {
                Keyword k = keywordList.get(i);
                String key = new String(k.key.toUpperCase());
                if (key.contains(keyword.toUpperCase())) {
                    keywordList_associate.add(k);
                }
            }
            keywordAdapter.setDataList(keywordList_associate);
        }
    }

    /**
     * 设置当前搜索关键字
     *
     * @param keyword 关键字
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_clear:
                clearSerachHistory();
                break;
            default:
                break;
        }
    }

    private void clearSerachHistory() {
        // Returns early when there is nothing to clear. Otherwise it empties the list, hides the
        // history block and writes an empty string to preferences.
        if (list_history == null || list_history.size() <= 0) {
            return;
        }
        list_history.clear();
        bindHistory();

        saveSearchHistory();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected void findViewsById(View v, Bundle savedInstanceState) {
        v_search_recommend = v.findViewById(R.id.v_search_recommend);
        recyclerview_keyword = (RecyclerView) v.findViewById(R.id.recyclerview_keyword);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            keyword = bundle.getString(EXTRA_KEYWORD);
        }
    }

    @Override
    protected void setViews(View v, Bundle savedInstanceState) {
        // setKeywordViews must run first because showSearchResult, which may be called below, uses
        // keywordAdapter.
        setKeywordViews();
        setDefaultListViews();

        switch (currentState) {
            case STATE_DEFAULT_RESULT:
                showDefaultResult();
                break;
            case STATE_ASSOCIATE:
                showSearchResult();
                break;
            default:
                break;
        }

        v_search_recommend.findViewById(R.id.btn_clear).setOnClickListener(this);
    }

    /**
     * 加载搜索记录
     */
    private void loadSearchHistory() {
        list_history.clear();
        String history = Util_sp.getString("SP_search_history");
        if (!TextUtils.isEmpty(history)) {
            // Entries are separated by newlines: "a\nb" loads as a then b, and a string without a
            // newline loads as one entry.
            if (history.contains("\n")) {
                String[] keywords = history.split("\n");
                for (int i = 0; i < keywords.length; i++) {
                    list_history.add(keywords[i]);
                }
            } else {
                list_history.add(history);
            }
        }
    }

    /**
     * 保持搜索记录
     */
    private void saveSearchHistory() {
        // Joins entries with newlines and drops the trailing one, so ["a", "b"] is stored as
        // "a\nb". An empty list is stored as "", which loads back as no entries.
        StringBuffer sb = new StringBuffer();
        for (String keyword : list_history) {
            sb.append(keyword + "\n");
        }
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        Util_sp.putString("SP_search_history", sb.toString());
    }

    @Override
    public void onStop() {
        // Persists changes from addHistoryKeyword, which only updates memory.
        saveSearchHistory();
        super.onStop();
    }

    private void setDefaultListViews() {
        // The request is asynchronous, while history is loaded and bound right away below. parse
        // posts the rebinding to recyclerview_keyword so the recommendation views are rebuilt on
        // the UI thread. A parse failure leaves unchanged whichever list was not yet assigned.
        RequestUrl_search.getSearchDefaultList(new BaseCallback<String>() {
            @Override
            public String parse(Resp resp) {
                try {
                    JSONObject retObj = JSONObject.parseObject(resp.data);
                    keywordList = JSON.parseArray(retObj.getJSONArray("keyword").toJSONString(), Keyword.class);
                    list_recommend = JSON.parseArray(retObj.getString("list_recommend"), Keyword.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                recyclerview_keyword.post(new Runnable() {
                    @Override
                    public void run() {
                        bindRecomendKeyword();
                    }
                });
                return null;
            }
        });
        loadSearchHistory();
        bindHistory();
    }

    private void bindRecomendKeyword() {
        try {
            final ViewGroup vg_keyword = (ViewGroup) v_search_recommend.findViewById(R.id.vg_keyword);
            // Clears earlier chips so repeated binds don't stack duplicates; a null list_recommend
            // leaves the area empty.
            vg_keyword.removeAllViews();
            if (list_recommend != null) {
                int i = 0;
                for (final Keyword keyword : list_recommend) {
                    TextView tv = (TextView) View.inflate(getActivity(), R.layout.ceil_search_recom_keyword, null);
                    vg_keyword.addView(tv);
                    tv.setText(Util_str.optString(keyword.key));
                    // The index in list_recommend is passed to the listener as the position.
                    final int finalI = i;
                    tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            lastClickWidget = 1;
                            if (onKeywordSelectListener != null) {
                                onKeywordSelectListener.onKeywordSelect(keyword, finalI);
                            }
                        }
                    });
                    i++;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindHistory() {
        // The history block is hidden when there are no entries and otherwise rebuilt from
        // scratch.
        ViewGroup vg_history_parent = (ViewGroup) v_search_recommend.findViewById(R.id.vg_history_parent);
        if (list_history != null && list_history.size() > 0) {
            vg_history_parent.setVisibility(View.VISIBLE);
            ViewGroup vg_history = (ViewGroup) v_search_recommend.findViewById(R.id.vg_history);
            vg_history.removeAllViews();
            int i = 0;
            for (final String keyword : list_history) {
                TextView tv = (TextView) View.inflate(getActivity(), R.layout.ceil_search_history, null);
                vg_history.addView(tv);
                // Height is set after addView because inflating with a null root leaves the row
                // without layout params until it is added.
                tv.getLayoutParams().height = dp2Px(54);
                tv.setText(Util_str.optString(keyword));
                final int finalI = i;
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        lastClickWidget = 2;
                        if (onKeywordSelectListener != null) {
                            // History entries are plain strings, so each is wrapped in a new
                            // Keyword for the listener.
                            onKeywordSelectListener.onKeywordSelect(new Keyword(keyword), finalI);
                        }
                    }
                });
                i++;
            }
        } else {
            vg_history_parent.setVisibility(View.GONE);
        }
    }

    public void addHistoryKeyword(String keyword) {
        addHistoryKeyword(0, keyword);
    }

    /**
     * Moves keyword to pos. Entries whose trimmed text equals keyword are removed first, so ["x",
     * " y", "z"] with "y" at 0 becomes ["y", "x", "z"]. pos must lie between 0 and the size after
     * removal, and keyword must be non-null. The change stays in memory until saveSearchHistory
     * runs.
     */
    public void addHistoryKeyword(int pos, String keyword) {
        if (list_history == null) {
            list_history = new ArrayList<String>();
        }
        List<String> existKwList = new ArrayList<String>();
        for (String kw : list_history) {
            if (keyword.equals(kw.trim())) {
                existKwList.add(kw);
            }
        }
        if (existKwList.size() > 0) {
            list_history.removeAll(existKwList);
        }
        list_history.add(pos, keyword);
        bindHistory();
    }

    private void setKeywordViews() {
        keywordAdapter = new KeywordAdapter(getActivity());
        recyclerview_keyword.setHasFixedSize(true);
        recyclerview_keyword.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerview_keyword.setAdapter(keywordAdapter);
        keywordAdapter.setOnItemClickLitener(new OnItemClickLitener() {//搜索专项
            @Override
            public void onItemClick(View view, int position) {
                try {
                    // Reads the adapter's current list, so the position maps to the filtered
                    // keyword on screen. The search-flow event is logged before the listener is
                    // called.
                    List<Keyword> datas = keywordAdapter.getDataList();
                    if (!Util_array.isEmpty(datas)) {
                        Keyword keyword = datas.get(position);
                        SeeDLog.getInstance().searchFlow(EventDLog.Event_Id_Search.Event_Id_Search_Key_Click, 1, true, 0, keyword.key, "");
                        lastClickWidget = 3;
                        if (onKeywordSelectListener != null) {
                            try {
                                onKeywordSelectListener.onKeywordSelect(keyword, position);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public interface OnKeywordSelectListener {
        /**
         * 关键字被点击
         *
         * @param keyword
         */
        void onKeywordSelect(Keyword keyword, int pos);
    }

    public int getCurrentState() {
        return currentState;
    }

    public void setOnKeywordSelectListener(OnKeywordSelectListener onKeywordSelectListener) {
        this.onKeywordSelectListener = onKeywordSelectListener;
    }

    @Override
    protected UIDloger initDloger() {
        return new UIDloger() {
            @Override
            public int getDlogPageId() {
                return 4;
            }

            @Override
            public int getDlogContentId() {
                return 0;
            }
        };
    }

    /**
     * 搜索页，搜索行为上报,一个二级界面中包含所有的模块
     *
     * @param moudleId
     * @param searchType
     * @param keyword
     * @param searchResultAmount
     */
    private void searchKeywordDlog(int moudleId, int searchType, String keyword, int searchResultAmount) {
        // The record starts from the dloger's page id, then page_id is set to 4 explicitly.
        // module_id carries the lastClickWidget value.
        SearchData searchData = new SearchData(getDloger().getDlogPageId());
        searchData.page_id = 4;
        searchData.opt_id = 1;
        searchData.module_id = moudleId;
        searchData.search_type = searchType;
        searchData.search_str = keyword;
        searchData.result_num = searchResultAmount;
        dataReportManager.addSearchData(searchData);
    }
}
