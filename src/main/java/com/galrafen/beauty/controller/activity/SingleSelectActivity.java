/*
 * Shows a generic single-choice list and returns the tapped row's position as a RESULT_OK result,
 * then finishes. By default it reads the items from EXTRA_LIST_DATA and draws each as a 45 dp text
 * row. A subclass can return its own adapter from onCreateAdapter and override onItemClick to
 * change the result.
 */
package com.galrafen.beauty.controller.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdero.adapter.BaseRecyclerAdapter;
import com.obdero.model.OnItemClickLitener;
import com.obdero.util.Util_str;
import com.galrafen.beauty.R;
import com.galrafen.beauty.myclass.BaseActivity;

import java.util.List;

public class SingleSelectActivity extends BaseActivity{

    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_LIST_DATA = "listData";
    public static final String EXTRA_SELECT_DATA = "selectData";
    public static final String EXTRA_SELECT_POSITION = "selectPosition";

    RecyclerView recyclerView;

    private BaseRecyclerAdapter adapter;
    private LinearLayoutManager layoutManager;

    /**
     * Raw List, because the extra may hold Strings, CharSequences or Parcelables.
     */
    protected List listData;

    @Override
    protected void findViewsById() {
        setContentView(R.layout.layout_recyclerview_title);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

    }

    /**
     * Returning null keeps the built-in text adapter. A non-null adapter skips the intent list
     * entirely and must bring its own data.
     */
    protected BaseRecyclerAdapter onCreateAdapter(){
        return null;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        adapter = onCreateAdapter();
        if(adapter == null){
            adapter = new BaseRecyclerAdapter(getActivity()) {
                @Override
                public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                    TextView tv = new TextView(getActivity());
                    tv.setHeight(dp2Px(45));
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
                    tv.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
                    tv.setTextColor(0xFF666666);
                    tv.setBackgroundResource(R.drawable.selector_shape_rect_white_gray);
                    tv.setPadding(dp2Px(15), 0, dp2Px(15), 0);
                    return new RecyclerView.ViewHolder(tv) {
                    };
                }

                @Override
                public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
                    super.onBindViewHolder(holder, position);

                    final TextView tv = (TextView) holder.itemView;
                    // Row text is the element's toString(), so Parcelable items show whatever that
                    // returns.
                    Object data = getDataList().get(position);
                    tv.setText(data.toString());

                    // The adapter's item listener set in setViews also routes to onItemClick, so
                    // both paths end in the same overridable method.
                    tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SingleSelectActivity.this.onItemClick(tv,position);
                        }
                    });

                    RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, dp2Px(45));
                    tv.setLayoutParams(lp);

                }
            };
            // The same key is tried as a String list, then a CharSequence list, then a Parcelable
            // list, and the first non-null result wins. If none is found, the adapter gets null.
            listData = getIntent().getStringArrayListExtra(EXTRA_LIST_DATA);
            if(listData == null){
                listData = getIntent().getCharSequenceArrayListExtra(EXTRA_LIST_DATA);
            }
            if(listData == null){
                listData = getIntent().getParcelableArrayListExtra(EXTRA_LIST_DATA);
            }
            adapter.setDataList(listData);
        }
        layoutManager = new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false);

    }

    @Override
    protected void setViews() {
        // The title comes from EXTRA_TITLE, passed through Util_str.optString.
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

    /**
     * The result carries only the position, not the item, so the caller maps it back to the list
     * it sent.
     */
    protected void onItemClick(View view,int pos){
        Intent intent = new Intent();
        intent.putExtra(EXTRA_SELECT_POSITION,pos);
        setResult(RESULT_OK,intent);
        finish();
    }

    @Override
    public void onClick(View v) {

    }

    public void onItemLongClick(View view,int pos){

    }

}
