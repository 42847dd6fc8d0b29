/*
 * Shows a list of choices and returns the one tapped. By default, each item's toString() is shown
 * as a plain text row, and the items and title come from the EXTRA_LIST_DATA and EXTRA_TITLE
 * extras. A tap finishes with RESULT_OK and the position under EXTRA_SELECT_POSITION. Subclasses
 * can supply their own adapter through onCreateAdapter and change what a tap does by overriding
 * onItemClick.
 */
package com.galrafen.beauty.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdero.model.OnItemClickLitener;
import com.obdero.util.Util_str;
import com.galrafen.beauty.R;
import com.galrafen.beauty.baseclass.BaseActivity;
import com.galrafen.beauty.ui.adapter.BaseRecyclerAdapter;

import java.util.List;

public class SingleSelectActivity extends BaseActivity {
    public static final String EXTRA_LIST_DATA = "listData";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_SELECT_DATA = "selectData";
    public static final String EXTRA_SELECT_POSITION = "selectPosition";

    RecyclerView recyclerView;
    /**
     * Loaded from the extras only when onCreateAdapter returns null.
     */
    protected List listData;
    private LinearLayoutManager layoutManager;

    private BaseRecyclerAdapter adapter;


    @Override
    protected void findViewsById() {
        setContentView(R.layout.layout_recyclerview_title);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
    }

    /**
     * Returning null, as here, selects the built-in text adapter and the list taken from the
     * extras.
     */
    protected BaseRecyclerAdapter onCreateAdapter() {
        return null;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        adapter = onCreateAdapter();
        if (adapter == null) {
            adapter = new BaseRecyclerAdapter<Object>(getActivity()) {
                @Override
                public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                    // Rows are plain TextViews built in code, so no row layout file is needed; the
                    // anonymous ViewHolder adds nothing to the base class.
                    TextView tv = new TextView(getActivity());
                    tv.setHeight(dp2Px(45));//45dp
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                    tv.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                    tv.setTextColor(0xff666666);
                    tv.setBackgroundResource(R.drawable.selector_shape_rect_white_gray);
                    tv.setPadding(dp2Px(15), 0, dp2Px(15), 0);//左右15dp
                    return new RecyclerView.ViewHolder(tv) {
                    };
                }

                @Override
                public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                    super.onBindViewHolder(holder, position);
                    TextView tv = (TextView) holder.itemView;
                    Object data = getDataList().get(position);
                    tv.setText(data.toString());
                    tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The position is read at tap time through getAdapterPosition rather
                            // than captured from the bind, so a row that has moved reports where
                            // it is now.
                            SingleSelectActivity.this.onItemClick(tv, holder.getAdapterPosition());
                        }
                    });
                    // Layout params are set on every bind so each row fills the width; the height
                    // matches the setHeight call above.
                    RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp2Px(45));//45dp
                    tv.setLayoutParams(lp);
                }
            };

            // The list extra is tried as a String list, then a CharSequence list, then a
            // Parcelable list, and the first non-null one is used; any of them works because rows
            // only show toString(). If none is present, listData stays null.
            listData = getIntent().getStringArrayListExtra(EXTRA_LIST_DATA);
            if (listData == null) {
                listData = getIntent().getCharSequenceArrayListExtra(EXTRA_LIST_DATA);
            }
            if (listData == null) {
                listData = getIntent().getParcelableArrayListExtra(EXTRA_LIST_DATA);
            }
            adapter.setDataList(listData);
        }
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
    }

    @Override
    protected void setViews() {
        //界面初始化
        tvTitle.setText(Util_str.optString(getIntent().getStringExtra(EXTRA_TITLE)));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickLitener(new OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                SingleSelectActivity.this.onItemClick(view, position);
            }
        });

    }

    protected void onItemClick(View view, int pos) {
        Intent intent = new Intent();
        // Only the position is returned, so the caller maps it back to the list it sent.
        intent.putExtra(EXTRA_SELECT_POSITION, pos);
        setResult(RESULT_OK, intent);
        finish();
    }

    public void onItemLongClick(View view, int position) {
    }


    @Override
    public void onClick(View v) {

    }
}
