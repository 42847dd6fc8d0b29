/*
 * Shows WishTheme items two to a row in a list. getCount reports rows, not items, and
 * onBindViewHolder maps row p to items 2p and 2p+1, hiding the right cell when the last row has
 * only one item. onCreateViewHolder looks the views up once and stores them as the view's tag,
 * which onBindViewHolder reads back, so a view must come from create before it is bound. Each
 * bound row gets one click listener that either opens the theme's detail page or toggles "want"
 * through Util_view.whetherWant with a ThemeFollowCallback. The image size is computed once in the
 * constructor and shared by every cell.
 */
package com.galrafen.beauty.controller.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdero.adapter.BaseListAdapter;
import com.obdero.util.Util_device;
import com.galrafen.beauty.R;
import com.galrafen.beauty.model.bean.WishTheme;
import com.galrafen.beauty.sdk.callback.ThemeFollowCallback;
import com.galrafen.beauty.util.MyApplication;
import com.galrafen.beauty.util.Util_myApp;
import com.galrafen.beauty.util.Util_skipPage;
import com.galrafen.beauty.util.Util_view;

public class ThemeAdapter extends BaseListAdapter<WishTheme> {
    /**
     * Passed unchanged to the detail page, the avatar helper and every ThemeFollowCallback built
     * here.
     */
    private int themeFrom;
    /**
     * A single LayoutParams instance shared by both image views of every row, giving square cells.
     */
    private final LinearLayout.LayoutParams layoutParams;

    public ThemeAdapter(int themeFrom) {
        this.themeFrom = themeFrom;
        // Half of the screen width left after 30dp is taken off. For example, with a 1080px screen
        // where 30dp is 90px, each cell is (1080 - 90) / 2 = 495px square.
        int width = (MyApplication.mScreenWidthPx - Util_device.dp2px(
                MyApplication.mInstance, 30)) / 2;
        layoutParams = new LinearLayout.LayoutParams(width, width);
    }

    /**
     * Returns rows, not items: 5 themes give 3 rows. A null list gives 0 rows.
     */
    @Override
    public int getCount() {
        // 一行放2组
        return mData == null ? 0 : calculateCount(mData.size(), 2);
    }

    /**
     * 计算处理后显示的数量
     *
     * @param totalCount
     *            总数
     * @param mulipleCount
     *            一行的个数
     * @return count 行数
     */
    private int calculateCount(int totalCount, int mulipleCount) {
        // Rounds the division up. For 5 and 2: 5 % 2 = 1, so rem becomes 1, and 5 / 2 + 1 = 3. A
        // mulipleCount of 0 would throw ArithmeticException.
        int rem = totalCount % mulipleCount;
        rem = rem == 0 ? 0 : 1;
        return totalCount / mulipleCount + rem;
    }

    @Override
    protected View onCreateViewHolder(int position, ViewGroup parent) {
        final ViewHolder viewHolder = new ViewHolder();

        // The row layout holds two cells, suffixed 1 for the left cell and 2 for the right cell.
        View view = Util_view.inflate(getActivity(), R.layout.item_circledetails, parent); // (一行两个的规律)
        viewHolder.iv_badge1 = (ImageView) view.findViewById(R.id.user_badge1);
        viewHolder.iv_badge2 = (ImageView) view.findViewById(R.id.user_badge2);

        viewHolder.tv_username1 = (TextView) view
                .findViewById(R.id.circledetail_username1);
        viewHolder.tv_question1 = (TextView) view
                .findViewById(R.id.circledetail_question1);
        viewHolder.tv_want1 = (TextView) view
                .findViewById(R.id.circledetail_want1);
        viewHolder.iv_avatar1 = (SimpleDraweeView) view
                .findViewById(R.id.circledetail_avatar1);
        viewHolder.iv_realimg1 = (SimpleDraweeView) view
                .findViewById(R.id.circledetail_realimg1);
        viewHolder.tv_username2 = (TextView) view
                .findViewById(R.id.circledetail_username2);
        viewHolder.tv_question2 = (TextView) view
                .findViewById(R.id.circledetail_question2);
        viewHolder.tv_want2 = (TextView) view
                .findViewById(R.id.circledetail_want2);
        viewHolder.iv_avatar2 = (SimpleDraweeView) view
                .findViewById(R.id.circledetail_avatar2);
        viewHolder.iv_realimg2 = (SimpleDraweeView) view
                .findViewById(R.id.circledetail_realimg2);
        // 控制点击效果
        viewHolder.lLayout2 = (LinearLayout) view
                .findViewById(R.id.circledetail_lLayout2);
        viewHolder.lLayout1 = (LinearLayout) view
                .findViewById(R.id.circledetail_lLayout1);

        // onBindViewHolder gets the holder back from this tag instead of looking the views up
        // again.
        view.setTag(viewHolder);
        return view;
    }

    @Override
    protected void onBindViewHolder(final int position, View convertView,
            ViewGroup parent) {
        final ViewHolder holder = (ViewHolder) convertView.getTag();

        // 从0角标开始,各放一个角标0和1，以后加2导入2和3
        final WishTheme theme1 = getItem(position * 2);
        WishTheme temp = null;
        // Only the last row can be half full. With 5 themes, row 2 takes item 4, and because 5 is
        // odd, temp stays null and no item 5 is read.
        if ((getCount() == position + 1)) {
            if (mData.size() % 2 == 0) {
                temp = getItem(position * 2 + 1);
            }
        } else {
            temp = getItem(position * 2 + 1);
        }
        final WishTheme theme2 = temp;
        // One listener serves all four clickable views of the row and tells them apart by view id.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) { // 点击
                switch (v.getId()) {
                case R.id.circledetail_lLayout1:
                    // The left-cell click reads the item again at click time instead of using
                    // theme1, so it opens whatever is at index 2p then.
                    WishTheme wishTheme = getItem(position * 2);
                    Util_skipPage.toDetailWish(getActivity(),
                            wishTheme.getT_id(), 1, themeFrom);
                    break;
                case R.id.circledetail_lLayout2:
                    Util_skipPage.toDetailWish(getActivity(),
                            getItem(position * 2 + 1).getT_id(), 1, themeFrom);
                    break;
                case R.id.circledetail_want1:
                    // followCallback is declared inside this case and assigned again in the next
                    // one, because all cases share one switch scope.
                    ThemeFollowCallback followCallback = new ThemeFollowCallback(
                            theme1, themeFrom);
                    Util_view.whetherWant(getActivity(), theme1,
                            holder.tv_want1,
                            R.drawable.icon_love_selected,
                            R.drawable.icon_love_normal,
                            R.drawable.shape_rectange_rounded_gray_bg,
                            R.drawable.shape_rectange_rounded_graystroke,
                            followCallback);
                    break;
                case R.id.circledetail_want2:
                    followCallback = new ThemeFollowCallback(
                            theme2, themeFrom);
                    Util_view.whetherWant(getActivity(), theme2,
                            holder.tv_want2,
                            R.drawable.icon_love_selected,
                            R.drawable.icon_love_normal,
                            R.drawable.shape_rectange_rounded_gray_bg,
                            R.drawable.shape_rectange_rounded_graystroke,
                            followCallback);
                    break;
                default:
                    break;
                }
            }
        };

        // 第一组
        holder.tv_question1.setText(theme1.getT_title());
        // The shared square params are set on each bind, because recycled rows reuse these views.
        holder.iv_realimg1.setLayoutParams(layoutParams);
        Util_view.setDraweeImage(holder.iv_realimg1, theme1.getT_imgurl());
        holder.lLayout1.setOnClickListener(onClickListener);
        holder.tv_want1.setText(theme1.getT_followcount());
        // Sets the want icon and background from theme1's follow state, with the gray icon and the
        // gray-stroke shape passed in for this view.
        Util_view.setWantState(theme1, holder.tv_want1, R.drawable.icon_love_gray, getActivity().getResources().getDrawable(R.drawable.shape_rectange_rounded_graystroke));
        // 用头像和昵称去设置圆图，badge位置
        Util_myApp.setAvatarInfo(getActivity(), new SimpleDraweeView(getActivity()), holder.tv_username1, theme1.getU_headimg(), theme1.getU_username(), theme1.getU_id(), holder.iv_badge1, theme1.getU_isdaren(), themeFrom, 1);

        // setAvatarInfo above is given a new SimpleDraweeView that is not in the layout, so the
        // visible avatar is loaded here separately.
        Util_view.setDraweeImage(holder.iv_avatar1, theme1.getU_headimg());

        // A tap on the want count goes to the circledetail_want1 case, which toggles the follow
        // for theme1.
        holder.tv_want1.setOnClickListener(onClickListener);

        // 第二组
        if (theme2 == null) {
            // INVISIBLE rather than GONE keeps the empty cell's space, so the single left cell
            // keeps half the row width.
            holder.lLayout2.setVisibility(View.INVISIBLE);
        } else {
            // Set back to VISIBLE every time, because a recycled row may have hidden its second
            // cell before.
            holder.lLayout2.setVisibility(View.VISIBLE);
            holder.tv_question2.setText(theme2.getT_title());
            holder.iv_realimg2.setLayoutParams(layoutParams);

            // 用头像和昵称去设置圆图，badge位置
            Util_myApp.setAvatarInfo(getActivity(), new SimpleDraweeView(
                    getActivity()), holder.tv_username2,
                    theme2.getU_headimg(), theme2.getU_username(),
                    theme2.getU_id(), holder.iv_badge2,
                    theme2.getU_isdaren(), themeFrom, 1);

            Util_view.setDraweeImage(holder.iv_avatar2, theme2.getU_headimg());
            Util_view.setDraweeImage(holder.iv_realimg2, theme2.getT_imgurl());

            holder.lLayout2.setOnClickListener(onClickListener);
            holder.tv_want2.setText(theme2.getT_followcount());
            Util_view.setWantState(theme2, holder.tv_want2, R.drawable.icon_love_gray, getActivity().getResources().getDrawable(R.drawable.shape_rectange_rounded_graystroke));
            holder.tv_want2.setOnClickListener(onClickListener);

        }

    }

    /**
     * Fields ending in 1 belong to the left cell and fields ending in 2 to the right cell.
     */
    static class ViewHolder { // 集中管理
        TextView tv_username1, tv_question1, tv_want1, tv_username2,
        tv_question2, tv_want2;
        SimpleDraweeView iv_avatar1, iv_realimg1, iv_avatar2, iv_realimg2;
        LinearLayout lLayout2, lLayout1;
        ImageView iv_badge1, iv_badge2;
    }
}
