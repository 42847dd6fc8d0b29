/*
 * Provides a searchable tag picker on top of a pull-to-refresh list: a hot list shows while the
 * search box is blank, and typing filters the full list by a case-insensitive substring of each
 * item's tag name. Subclasses supply the parsing, the tag name of an item, click handling and a
 * cache key. Parse results land in list_hotData and list_allData, either from the network callback
 * or from the cached string read in refresh. Chosen tags sit as views in flowLayout ahead of the
 * search box and are mirrored in selectedTags and tags, which addTag and removeTag keep in step.
 * Once tags change, the cancel label reads complete, and pressing it then runs complete() before
 * going back.
 */
package com.galrafen.beauty.ui.fragment.publish;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obdero.customeview.FlowLayout;
import com.obdero.model.OnItemClickLitener;
import com.obdero.util.Util_Spannable;
import com.obdero.util.Util_input;
import com.galrafen.beauty.R;
import com.galrafen.beauty.baseclass.PullRvFragment;
import com.galrafen.beauty.loader.resp.Resp;
import com.galrafen.beauty.ui.RecyclerViewWithHeader;
import com.galrafen.beauty.ui.adapter.publish.FilterTextAdapter;
import com.galrafen.beauty.util.Util_array;
import com.galrafen.beauty.util.Util_sp;
import com.galrafen.beauty.util.Util_toast;
import com.galrafen.beauty.util.Util_view;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * 发布选择类标签
 */
abstract public class PublishSelectFragment<T> extends PullRvFragment {

    protected EditText et;
    protected TextView tv_cancel, tv_addView;
    private FlowLayout flowLayout;
    /**
     * Counts delete-key presses on an empty search box: 1 means the newest tag is highlighted;
     * removeTag sets it back to 0.
     */
    private int delNum;
    protected boolean isToNext;
    protected ArrayList<String> selectedTags = new ArrayList<String>();//记录用户点击过的tag
    /**
     * Maps each tag name to its view in flowLayout so removeTag can find the view by name; adding
     * a name again replaces the stored view.
     */
    private final HashMap<String, View> tags = new HashMap<String, View>();
    protected FilterTextAdapter defaultAdapter;
    private RecyclerViewWithHeader defaultListView;
    private String keyword;
    /**
     * Full list searched by the text watcher; replaced on each successful parse.
     */
    private List<T> list_allData = new ArrayList<>();
    /**
     * Hot items shown in the default list while the search box is blank.
     */
    private List list_hotData = new LinkedList<>();


    /**
     * Parses the hot items for the default list from the same response string that parseAllList
     * receives.
     */
    protected abstract List parseDefaultList(String json);

    /**
     * 子类必须重写，解析全部数据json为制定的bean
     */
    protected abstract List<T> parseAllList(String json);

    /**
     * adapter点击事件
     */
    public abstract void itemClick(T t);

    public abstract void selectTag(String keyword);

    public abstract String getTagName(T item);

    public abstract String getTagTypeName();

    protected abstract String getLocalDataKey();

    protected abstract FilterTextAdapter createDefautAdapter();

    /**
     * Bundle key of a string list whose entries initData adds as tags, in order.
     */
    public static final String LIST = "list";


    @Override
    protected int getLayoutId() {
        return R.layout.publish_select_tag;
    }


    @Override
    protected void findViewsById(View parentView, Bundle savedInstanceState) {
        super.findViewsById(parentView, savedInstanceState);
        defaultListView = (RecyclerViewWithHeader) parentView.findViewById(R.id.firstListView);
        flowLayout = (FlowLayout) parentView.findViewById(R.id.flowLayout);
        tv_cancel = (TextView) parentView.findViewById(R.id.tv_cancel);
        // Inflated without a parent; setAddView attaches it as the footer of the filtered list.
        tv_addView = (TextView) getActivity().getLayoutInflater().inflate(R.layout.tv_addnew, null);
        View item_tag_edittext = getActivity().getLayoutInflater().inflate(R.layout.item_tag_edittext, null);
        et = (EditText) item_tag_edittext.findViewById(R.id.tag_et);
        // The edit box is added before any tag, and addTag inserts each tag just before it, so the
        // edit box stays the last child and the child at count-2 is the newest tag.
        flowLayout.addView(item_tag_edittext);
    }

    @Override
    protected void setViews(View view, Bundle savedInstanceState) {
        super.setViews(view, savedInstanceState);

        // Starts on the hot list; the pull list is shown only while there is search text.
        getPtrFrameLayout().setVisibility(View.INVISIBLE);
        defaultListView.setVisibility(View.VISIBLE);

        setAddView();
        tv_addView.setOnClickListener(this);

        tv_cancel.setOnClickListener(this);

        adapter.setOnItemClickLitener(new OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                itemClick((T) adapter.getDataList().get(position));
            }


        });
        defaultAdapter.setOnItemClickLitener(new OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // Header views take the first positions of defaultListView, so their count is
                // subtracted and a click on a header gives a negative index that is ignored.
                // Example: with one header, a click at position 3 selects hot item 2.
                position -= defaultListView.getHeaderViewsCount();
                if (position >= 0) {
                    itemClick_default(defaultAdapter.getDataList().get(position));
                }
            }


        });

        flowLayout.setOnClickListener(this);
        et.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                // Only a delete key-down while the box is empty or blank acts on tags; any other
                // key falls through to the EditText.
                if (i == KeyEvent.KEYCODE_DEL && keyEvent.getAction() == KeyEvent.ACTION_DOWN && TextUtils.isEmpty(et.getText().toString().trim())) {
                    // getChildAt returns null when no view exists at count-2, for example index -1
                    // when only the edit box is present.
                    TextView tvTag = (TextView) flowLayout.getChildAt(flowLayout.getChildCount() - 2);//得到标签
                    if (tvTag == null) {//没有标签
                        return false;
                    }
                    // Two presses are needed: the first highlights the newest tag, the second
                    // removes the last entry of selectedTags and resets the count.
                    delNum++;
                    switch (delNum) {
                        case 1:
                            BasePublishSelectTagFragment.setShowyTag(tvTag);//第一次显示删除
                            break;
                        case 2:
                            removeTag(selectedTags.get(selectedTags.size() - 1));//第二次删除
                            delNum = 0;//归零
                            break;
                    }
                    return true;
                }
                return false;
            }
        });

        et.addTextChangedListener(new watcher());

    }


    class watcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

        }


        @Override
        public void onTextChanged(CharSequence s, int i, int i1, int i2) {
            // A blank keyword switches back to the hot list and leaves the filtered list and
            // footer text as they were.
            keyword = s.toString();
            if (TextUtils.isEmpty(keyword) || TextUtils.isEmpty(keyword.trim())) {
                getPtrFrameLayout().setVisibility(View.INVISIBLE);
                defaultListView.setVisibility(View.VISIBLE);
                return;
            }

            keyword = s.toString().trim();
            defaultListView.setVisibility(View.INVISIBLE);
            getPtrFrameLayout().setVisibility(View.VISIBLE);
            // Case-insensitive substring match: keyword "ja" keeps a tag named "Japan", since
            // "JAPAN" contains "JA".
            List list_filter = new ArrayList();
            for (int j = 0; j < list_allData.size(); j++) {
                T t = list_allData.get(j);
                if (getTagName(t).toUpperCase().contains(keyword.toUpperCase())) {
                    list_filter.add(t);
                }
            }

            setAddNewText(tv_addView, getTagTypeName(), keyword);

            // The pull list's adapter must be a FilterTextAdapter, since it also receives the
            // keyword along with the filtered items.
            adapter.removeAll();
            ((FilterTextAdapter) adapter).setFilterText(keyword);
            adapter.setDataList(list_filter);
        }


        @Override
        public void afterTextChanged(Editable editable) {

        }
    }


    /**
     * Inserts a tag view just before the edit box and records it in tags and selectedTags;
     * clicking the view removes it again. Also switches back to the hot list and labels the cancel
     * button complete.
     */
    private void addTag(final String tagName) {
        tv_cancel.setText(R.string.complete);
        defaultListView.setVisibility(View.VISIBLE);
        getPtrFrameLayout().setVisibility(View.INVISIBLE);
        TextView tag = BasePublishSelectTagFragment.getTagView(getActivity(), tagName, true);
        tag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                removeTag(tagName);
            }
        });
        flowLayout.addView(tag, flowLayout.getChildCount() - 1);
        tags.put(tagName, tag);
        selectedTags.add(tagName);
        et.requestFocus();
    }

    /**
     * Removes a tag by name from flowLayout, selectedTags and tags. If the delete key had
     * highlighted the newest tag, that tag is restyled plain first, because the removed tag may be
     * a different one. Emptying selectedTags calls onDeleteAllTags.
     */
    private void removeTag(String removedTagName) {
        tv_cancel.setText(R.string.complete);
        if (delNum == 1) BasePublishSelectTagFragment.setPlainTag((TextView) flowLayout.getChildAt(flowLayout.getChildCount() - 2));
        delNum = 0;
        getPtrFrameLayout().setVisibility(View.INVISIBLE);
        defaultListView.setVisibility(View.VISIBLE);
        flowLayout.removeView(tags.get(removedTagName));
        selectedTags.remove(removedTagName);
        tags.remove(removedTagName);
        if (Util_array.isEmpty(selectedTags)) {
            onDeleteAllTags();
        }
    }

    /**
     * Hook called when the last selected tag is removed; empty by default.
     */
    protected void onDeleteAllTags() {

    }

    /**
     * Hook run by the complete button before going back; empty by default.
     */
    protected void complete() {
    }



    protected void setAddView() {
        getHeaderFooterRecyclerView().addFooterView(tv_addView);
    }

    /**
     * Builds the footer prompt and colors only the keyword at its end: for keyword "Paris" the
     * span runs from text.length()-5 to text.length().
     */
    public static void setAddNewText(TextView tv_addNew, String type, String keyword) {
        String notFind = "没有找到对应的" + type + "?";
        String create = "\n创建新的" + type + "标签：" + keyword;
        String text = notFind + create;
        tv_addNew.setText(Util_Spannable.setTextForeground(text, text.length() - keyword.length(), text.length(), tv_addNew.getResources().getColor(R.color.black7)));
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_addnew:
                // The search text is read again and trimmed; a blank box shows a toast instead of
                // creating a tag.
                keyword = et.getText().toString().trim();
                //判断输入框是否为空
                if (TextUtils.isEmpty(keyword)) {
                    Util_toast.toastCommon(R.string.toast_error_text_empty);
                    break;
                }
                selectTag(keyword);
                break;

            case R.id.tv_cancel:
                // The label reads cancel until a tag is added or removed; in that state only
                // onBackPressed runs, otherwise complete() runs first.
                if (getResources().getString(R.string.cancel).equals(tv_cancel.getText().toString())) {
                    onBackPressed();
                    break;
                } else {
                    complete();
                }

                onBackPressed();
                break;
            case R.id.flowLayout:
                Util_input.switchKeyboard(et);
                break;
        }
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        // defaultAdapter is created here; the default-list click listener set in setViews and
        // setDefaultList both use it.
        super.initData(savedInstanceState);

        /**默认的适配器*/
        defaultAdapter = createDefautAdapter();

        // Tags passed under LIST are added in order, which needs the views found in findViewsById;
        // the boolean "isShowGoodsDatabase" is kept in isToNext.
        if (extras != null) {
            isToNext = extras.getBoolean("isShowGoodsDatabase");
            ArrayList<String> list = extras.getStringArrayList(LIST);
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    addTag(list.get(i));
                }
            }
        }


    }

    @Override
    protected PullRvReqCallback getReqCallback() {
        // Each response yields both lists; onDataParsed then fills the hot list.
        return new PullRvReqCallback(getActivity()) {

            @Override
            public List<T> parse(Resp resp) {
                try {
                    // The raw response is cached once parsing succeeds, so later refreshes can rebuild
                    // from it. If parsing throws, the previous lists stay and the old list_allData
                    // is returned.
                    list_hotData = parseDefaultList(resp.data);
                    list_allData = parseAllList(resp.data);
                    Util_sp.putString(getLocalDataKey(), resp.data);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                return list_allData;
            }

            @Override
            public void onDataParsed(Object data) {
                setDefaultList();
            }
        };
    }

    /**
     * Attaches defaultAdapter with the hot items and adds a header above them; the default click
     * handler subtracts the header count from each position.
     */
    private void setDefaultList() {
        defaultListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        defaultAdapter.setDataList(list_hotData);
        defaultListView.setAdapter(defaultAdapter);
        View headerview_hot = Util_view.inflate(getActivity(), R.layout.headerview_hot, null);
        defaultListView.addHeaderView(headerview_hot);
    }


    /**
     * Only one page is loaded: loading more is off in both forms.
     */
    @Override
    protected boolean shouldLoadMore() {
        return false;
    }

    @Override
    protected boolean shouldPreLoadMore() {
        return false;
    }

    @Override
    public boolean isFirstLoadDataReport() {
        // Reported only when the subclass's log page id is positive.
        return getDloger().getDlogPageId()>0;
    }


    @Override
    public void refresh(boolean click) {
        // When the cache holds data that parses, no network request is made and the lists are
        // rebuilt from that cached copy.
        String localData = Util_sp.getString(getLocalDataKey());
        // An empty cache falls back to the normal request, and so does a parse failure below.
        if (TextUtils.isEmpty(localData)) {
            super.refresh(click);
            return;
        }
        try {
            list_hotData = parseDefaultList(localData);
            list_allData = parseAllList(localData);
        } catch (Exception e) {
            e.printStackTrace();
            super.refresh(click);
            return;
        }
        setDefaultList();
    }

    @Override
    public boolean isOpenRefresh() {
        return false;
    }

    /**
     * Hot-list items reach itemClick through an unchecked cast to T, so parseDefaultList must
     * return items of type T for the subclass's itemClick.
     */
    public void itemClick_default(Object baseItem) {
        itemClick((T) baseItem);
    }
}
