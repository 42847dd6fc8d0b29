/*
 * Binds Recommend rows into a list whose cover image is sized to full screen width at a 3:2 ratio.
 * Each row gets a horizontal tag list with its own CircleTagAdapter. Views are inflated once per
 * row and their child views are held in a ViewHolder stored as the tag.
 */
package com.galrafen.beauty.controller.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdero.adapter.BaseListAdapter;
import com.obdero.customeview.HorizontalListView;
import com.galrafen.beauty.R;
import com.galrafen.beauty.model.bean.Recommend;
import com.galrafen.beauty.MyApplication;

import java.util.List;

public class CompilationsAdapter extends BaseListAdapter<Recommend> {

    /**
     * Built once and shared by every row's image, since all covers have the same size.
     */
    private RelativeLayout.LayoutParams layoutParams;

    public CompilationsAdapter(List<Recommend> mList) {
        super(mList);
        initParams();
    }

    /**
     * Both constructors must call initParams, or binding would set null layout params.
     */
    public CompilationsAdapter() {
        initParams();

    }

    private void initParams() {
        int compilationsWidth = MyApplication.mScreenWidthPx;
        // Example: a 1080px-wide screen gives 1080 * 2 / 3 = 720px height. Integer division drops
        // any fraction.
        int heigth = compilationsWidth * 2 / 3;
        layoutParams = new RelativeLayout.LayoutParams(compilationsWidth, heigth);
    }

    @Override
    protected View onCreateViewHolder(int position, ViewGroup parent) {
        View contentView = View.inflate(getActivity(), R.layout.item_compilations, null);
        contentView.setTag(new ViewHolder(contentView));
        return contentView;
    }

    @Override
    protected void onBindViewHolder(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = (ViewHolder) convertView.getTag();
        Recommend item = getItem(position);
        holder.ivimage.setLayoutParams(layoutParams);
        holder.ivimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // A new adapter is attached on every bind, so a recycled row does not keep the previous
        // row's tag list.
        CircleTagAdapter circleTagAdapter = new CircleTagAdapter();
        holder.lvwish.setAdapter(circleTagAdapter);

    }

    /**
     * Looks up the child views once, when the row is inflated, so binding avoids repeated
     * findViewById calls.
     */
    public class ViewHolder {
        public final TextView tvcompilationsName;
        public final TextView tvlookCcompilations;
        public final HorizontalListView lvwish;
        public final View root;
        public final SimpleDraweeView ivimage;

        public ViewHolder(View root) {
            ivimage = (SimpleDraweeView) root.findViewById(R.id.iv_image);
            tvcompilationsName = (TextView) root.findViewById(R.id.tv_compilationsName);
            tvlookCcompilations = (TextView) root.findViewById(R.id.tv_lookCcompilations);
            lvwish = (HorizontalListView) root.findViewById(R.id.lv_wish);

            this.root = root;
        }
    }

}
