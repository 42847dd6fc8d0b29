/*
 * Runs a tag-picking screen for publishing: chosen tags sit in a FlowLayout that always ends with
 * a text input, and a list of candidate items below is filtered as the user types. Candidate data
 * is a string read from local storage under the subclass's key, or, when that string is empty,
 * fetched by a GET or POST request the subclass describes; either way parseAllList turns it into
 * list_allData. Tags come from the extras list at start and from addTag calls, and leave through
 * removeTag; the tags map and selectedTags are updated together. Subclasses supply the data
 * source, the adapter and what selecting or finishing does.
 */
package com.galrafen.beauty.ui.fragment.publish;

import android.app.Activity;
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
import com.galrafen.beauty.MyApplication;
import com.galrafen.beauty.R;
import com.galrafen.beauty.baseclass.BaseFragment;
import com.galrafen.beauty.callback.network.StringCallback;
import com.galrafen.beauty.component.network.HttpMethod;
import com.galrafen.beauty.model.bean.NetParam;
import com.galrafen.beauty.ui.RecyclerViewWithHeader;
import com.galrafen.beauty.ui.adapter.publish.FilterTextAdapter;
import com.galrafen.beauty.util.Util_array;
import com.galrafen.beauty.util.Util_btnDrawable;
import com.galrafen.beauty.util.Util_netRequest;
import com.galrafen.beauty.util.Util_sp;
import com.galrafen.beauty.util.Util_toast;
import com.galrafen.beauty.util.Util_view;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class BasePublishSelectTagFragment<T> extends BaseFragment {

    /**
     * Extras key of a string list whose entries become the starting tags.
     */
    public static final String LIST = "list";
    protected TextView tv_cancel, tv_addView;
    protected EditText et;
    protected FilterTextAdapter<T> defaultAdapter;
    /**
     * Tag names in insertion order; the last entry belongs to the tag view just before the input
     * field, which the delete-key handler relies on.
     */
    protected ArrayList<String> selectedTags = new ArrayList<String>();
    private RecyclerViewWithHeader defaultListView;
    private FlowLayout flowLayout;
    /**
     * Maps a tag name to its view so removeTag can find it; adding the same name twice keeps only
     * the newer view here.
     */
    private final HashMap<String, View> tags = new HashMap<String, View>();
    private String keyword;
    /**
     * Counts delete presses on an empty input. It resets whenever a tag is added or removed.
     */
    private int delNum;
    /**
     * Full parsed candidate list; filtering builds new lists from it and never edits it.
     */
    private List<T> list_allData = new ArrayList<T>();
    /**
     * The network response goes through the same refresh path as locally stored data.
     */
    private StringCallback callBack = new StringCallback() {
        public void onDataParsed(String t) {
            reFreshAdapter(t);
            super.onDataParsed(t);
        }
    };


    @Override
    public boolean isFirstLoadDataReport() {
        // First-load reporting happens only when the page id is positive.
        return getDloger().getDlogPageId() > 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.publish_select_tag1;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.flowLayout:
                Util_input.switchKeyboard(et);
                break;
            case R.id.tv_cancel:
                // The cancel button doubles as the finish button: its text becomes the complete
                // string once any tag is added or removed, so comparing its text with the cancel
                // string picks between leaving and completing.
                if (getResources().getString(R.string.cancel).equals(
                        tv_cancel.getText().toString())) {
                    onBackPressed();
                } else {
                    complete();
                }
                break;
            case R.id.tv_addnew:
                // The trimmed input is kept in keyword; blank input only shows a toast, otherwise
                // the subclass decides through selectTag.
                keyword = et.getText().toString().trim();
                if (TextUtils.isEmpty(keyword)) {
                    Util_toast.toastCommon(R.string.toast_error_text_empty);
                } else
                    selectTag(keyword);
                break;

            default:
                break;
        }
    }

    /**
     * Hook called when the last tag is removed; does nothing by default.
     */
    protected void onDeleteAllTags() {
    }

    /**
     * Hook for the complete button; does nothing by default.
     */
    protected void complete() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        defaultAdapter = createDefautAdapter();

        // Starting tags go through addTag, so the cancel button already reads complete when a list
        // was passed in.
        if (extras != null) {
            ArrayList<String> list = extras.getStringArrayList(LIST);
            if (list != null)
                for (int i = 0; i < list.size(); i++) {
                    addTag(list.get(i));
                }
        }
        // Locally stored data wins; the request is sent only when nothing is stored under the key.
        String localData = Util_sp.getString(getLocalDataKey());
        if (TextUtils.isEmpty(localData)) {
            NetParam netParam = getRequestNetParam();
            if (netParam.httpMethod == HttpMethod.POST)
                Util_netRequest.post(netParam.url, netParam.requestParams, callBack);
            else
                Util_netRequest.get(netParam.url, netParam.requestParams, callBack);
        } else {
            reFreshAdapter(localData);
        }


    }

    /**
     * Parses the data, then gives the adapter a copy so later filtering replaces the adapter's
     * list without touching list_allData. It also adds the add-new footer, and the hot header when
     * the subclass asks for it.
     */
    private void reFreshAdapter(String localData) {
        list_allData = parseAllList(localData);
        defaultAdapter.setDataList(new ArrayList<T>(list_allData));
        defaultListView.addFooterView(tv_addView);
        if (isAddHotTag()) {
            defaultListView.addHeaderView(Util_view.inflate(getActivity(), R.layout.headerview_hot, null));
        }
    }

    @Override
    protected void findViewsById(View rootView, Bundle savedInstanceState) {
        defaultListView = (RecyclerViewWithHeader) rootView.findViewById(R.id.firstListView);
        flowLayout = (FlowLayout) rootView.findViewById(R.id.flowLayout);
        tv_cancel = (TextView) rootView.findViewById(R.id.tv_cancel);
        // The input is appended as the flow layout's last child, and tags are later inserted
        // before it, so index childCount - 2 is always the newest tag.
        View view = getActivity().getLayoutInflater().inflate(
                R.layout.item_tag_edittext, null);
        et = (EditText) view.findViewById(R.id.tag_et);
        flowLayout.addView(view);
        tv_addView = (TextView) getActivity().getLayoutInflater().inflate(R.layout.tv_addnew, null);
    }

    @Override
    protected void setViews(View rootView, Bundle savedInstanceState) {
        et.setHint("添加标签");
        defaultListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        defaultListView.setAdapter(defaultAdapter);
        tv_cancel.setOnClickListener(this);
        defaultAdapter.setOnItemClickLitener(new OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // Positions count header views, so they are subtracted to index the adapter data;
                // with the hot header, position 1 maps to item 0, and a tap on the header
                // (negative index) is ignored.
                int clickPosition = position - defaultListView.getHeaderViewsCount();
                if (clickPosition >= 0)
                    itemClick(defaultAdapter.getDataList().get(clickPosition));


            }
        });
        tv_addView.setOnClickListener(this);
        flowLayout.setOnClickListener(this);
        // first delete on an empty input highlights the last tag, the second removes it
        et.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only key-down delete presses on blank input take part in the two-step removal.
                if ((keyCode == KeyEvent.KEYCODE_DEL)
                        && (event.getAction() == KeyEvent.ACTION_DOWN)
                        && TextUtils.isEmpty(et.getText().toString().trim())) {
                    // With no tags the input is the only child, index -1 gives null, and the key
                    // is left to default handling.
                    TextView lastView = (TextView) flowLayout
                            .getChildAt(flowLayout.getChildCount() - 2);
                    if (lastView == null)
                        return false;

                    delNum++;
                    switch (delNum) {
                        case 1:
                            setShowyTag(lastView);
                            break;
                        case 2:
                            // The last entry of selectedTags names the highlighted view, so this
                            // removes the tag shown in red.
                            removeTag(selectedTags
                                    .get(selectedTags.size() - 1));
                            delNum = 0;
                            break;
                    }
                    // Consuming the event stops the blank input from handling the delete itself.
                    return true;
                }
                return false;
            }

        });
        et.addTextChangedListener(new watcher());
    }

    /**
     * Highlights a tag before deletion: red background, white text span and white delete icon.
     */
    public static void setShowyTag(TextView lastView) {
        lastView.setBackground(Util_btnDrawable.getRedCornerSelector(12));
        lastView.setText(Util_Spannable.setTextForeground(lastView.getText().toString(), MyApplication.mInstance.getResources().getColor(R.color.white)));
        lastView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                R.drawable.icon_tag_delete, 0);
    }

    /**
     * Undoes setShowyTag: gray outline, the text colour that getTagView set and the black delete
     * icon.
     */
    public static void setPlainTag(TextView lastView) {
        lastView.setBackground(Util_btnDrawable.getGrayStrokeCornerSelector(12));
        lastView.setText(lastView.getText().toString());
        lastView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_tag_delete_black, 0);
    }

    /**
     * Builds a tag with red text and a gray outline, adding the black delete icon on the right
     * only when isCanDelete is true.
     */
    public static TextView getTagView(Activity activity, String tagName, boolean isCanDelete) {
        TextView tv = (TextView) activity.getLayoutInflater().inflate(R.layout.item_tag_circle,
                null);
        tv.setTextColor(activity.getResources().getColor(R.color.red1));
        tv.setText(tagName);
        if (isCanDelete)
            tv.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    R.drawable.icon_tag_delete_black, 0);
        tv.setBackground(Util_btnDrawable.getGrayStrokeCornerSelector(12));
        return tv;
    }

    /**
     * Adds a tag before the input field, switches the cancel button to complete, resets the delete
     * counter and clears the input.
     */
    protected void addTag(final String tagName) {
        tv_cancel.setText(R.string.complete);
        // A highlighted tag is set back to plain first; once the new tag is inserted it is no
        // longer at childCount - 2, and delNum is about to reset.
        if (delNum == 1) setPlainTag((TextView) flowLayout.getChildAt(flowLayout.getChildCount() - 2));
        TextView tagView = getTagView(getActivity(), tagName, true);
        tagView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeTag(tagName);
            }
        });
        flowLayout.addView(tagView, flowLayout.getChildCount() - 1);
        tags.put(tagName, tagView);
        selectedTags.add(tagName);
        delNum = 0;
        // Clearing the input fires the watcher with empty text, which brings back the full
        // candidate list.
        et.setText("");
        et.requestFocus();
    }

    /**
     * Removes a tag by name from the layout, the map and the list, switching the cancel button to
     * complete.
     */
    private void removeTag(String tagName) {
        tv_cancel.setText(R.string.complete);
        // Any highlight is cleared first, even when the tag removed by a tap is not the
        // highlighted one.
        if (delNum == 1) setPlainTag((TextView) flowLayout.getChildAt(flowLayout.getChildCount() - 2));
        delNum = 0;
        flowLayout.removeView(tags.get(tagName));
        selectedTags.remove(tagName);
        tags.remove(tagName);
        // Removing the last tag calls the onDeleteAllTags hook.
        if (Util_array.isEmpty(selectedTags)) onDeleteAllTags();
    }

    protected abstract boolean isAddHotTag();

    protected abstract String getLocalDataKey();

    /**
     * Called first in initData; the adapter it returns receives every data list shown.
     */
    protected abstract FilterTextAdapter createDefautAdapter();

    /**
     * Turns the stored or downloaded string into candidate items.
     */
    protected abstract List<T> parseAllList(String localData);

    protected abstract NetParam getRequestNetParam();

    public abstract void selectTag(String tagName);

    public abstract void itemClick(T t);

    /**
     * Text used for case-insensitive filtering of candidates.
     */
    public abstract String getTagName(T t);

    /**
     * Filters candidates on each text change and labels the add-new footer with the typed text.
     */
    class watcher implements TextWatcher {

        @Override
        public void afterTextChanged(Editable s) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int arg1, int arg2,
                                      int arg3) {

        }

        @Override
        public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
            keyword = s.toString();
            // Whitespace-only input counts as empty and shows the whole list.
            if (!TextUtils.isEmpty(keyword) && !TextUtils.isEmpty(keyword.trim())) {
                keyword = s.toString().trim();
                List<T> list_filter = new ArrayList<T>();
                for (int i = 0; i < list_allData.size(); i++) {
                    T e = list_allData.get(i);
                    // Case-insensitive substring match: typing "lip" keeps a candidate named
                    // "Lipstick".
                    if (getTagName(e).toUpperCase().contains(keyword.toUpperCase()))
                        list_filter.add(e);
                }
                tv_addView.setText("添加新标签：" + keyword);
                defaultAdapter.removeAll();
                defaultAdapter.setFilterText(keyword);
                defaultAdapter.setDataList(list_filter);
            } else {
                // Empty input restores a fresh copy of every candidate and clears the footer text.
                defaultAdapter.setDataList(new ArrayList<T>(list_allData));
                tv_addView.setText("");
            }

        }

    }

}
